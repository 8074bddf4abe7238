package com.branedor.lib.network.model;

/**
 * 用户的车辆信息。应用不读取其中的字段，解析时只保留对象本身。
 */
public class UserCarInfo {
}
