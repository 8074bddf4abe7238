package com.branedor.lib.network.model;

/**
 * 用户的一项认证资料。应用不读取其中的字段，解析时只保留对象本身。
 */
public class UserAuthInfo {
}
