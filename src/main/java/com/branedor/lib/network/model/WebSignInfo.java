package com.branedor.lib.network.model;

/**
 * 网页下单的签收信息。应用不读取其中的字段，解析时只保留对象本身。
 */
public class WebSignInfo {
}
