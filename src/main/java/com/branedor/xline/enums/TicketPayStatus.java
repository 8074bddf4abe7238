package com.branedor.xline.enums;

/**
 * 用来标识是否已经支付给运力方
 */
public enum TicketPayStatus {

    /**
     * ordinal() gives NotPay 0 and Paid 1.
     */
    NotPay,		    //未支付

    Paid		    //已支付

}
