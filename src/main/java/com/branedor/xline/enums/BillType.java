package com.branedor.xline.enums;

/**
 * 账单类型
 */
public enum BillType {
    /**
     * The direction of a bill. Amounts are not signed by this type.
     */
    Income,     //收入
    Expenditure     //支出
}
