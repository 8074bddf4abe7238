package com.branedor.xline.enums;

/**
 * 常用联系人类型
 *
 */
public enum ContactType {

    /**
     * ordinal() gives Shippers 0 and Consignees 1.
     */
    Shippers,   //-发货人

    Consignees  //-收货人

}
