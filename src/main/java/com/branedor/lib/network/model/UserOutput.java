package com.branedor.lib.network.model;

/**
 * 评价人。应用不读取其中的字段，解析时只保留对象本身。
 */
public class UserOutput {
}
