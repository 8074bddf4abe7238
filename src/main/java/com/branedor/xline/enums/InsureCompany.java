package com.branedor.xline.enums;

/**
 * 保险分类
 */
public enum InsureCompany {
    /**
     * Single constant, so values() has length 1.
     */
    PICC        //中国人民保险 (PICC——people insurance company of china)

}
