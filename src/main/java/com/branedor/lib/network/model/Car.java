package com.branedor.lib.network.model;

/**
 * 车型（getCarType返回的列表项）。应用不读取其中的字段，解析时只保留对象本身。
 */
public class Car {
}
