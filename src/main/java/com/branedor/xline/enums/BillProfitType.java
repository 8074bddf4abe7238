package com.branedor.xline.enums;

/**
 * 账单计入方式
 */
public enum BillProfitType {
    /**
     * Three mutually exclusive ways a bill enters profit. Only NonProfit leaves it out.
     */
    GrossProfit,      //毛利
    RetainedProfit,   //留利
    NonProfit;        //不计入利润
}
