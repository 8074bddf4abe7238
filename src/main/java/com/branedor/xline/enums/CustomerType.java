package com.branedor.xline.enums;

/**
 * 客户类型
 */
public enum CustomerType {

    /**
     * The trailing semicolon ends the constant list and leaves room for members.
     */
    CargoOwner, //货主

    LineCompany, //同行客户
    ;
}
