/*
 * Maps six PaymentType constants to display labels for the payment methods. getTypeName is the
 * only lookup, and it goes from type to label.
 */
package com.drarilin.androidapp.ui.main.bill;

import com.branedor.xline.enums.PaymentType;

/**
 * 付款方式
 */
public enum EnumPaymentType {

    GoodsMoneyPay(PaymentType.GoodsMoneyPay, "扣付"),
    MonthlyPay(PaymentType.MonthlyPay, "月结"),
    OrderPay(PaymentType.OrderPay, "现付"),
    PickUpPay(PaymentType.PickUpPay, "提付"),
    ReturnTicketPay(PaymentType.ReturnTicketPay, "回单"),
    TwicePay(PaymentType.TwicePay, "两笔付");

    private PaymentType type;
    private String typeName;

    private EnumPaymentType(PaymentType type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    /**
     * Checks each constant by identity. It returns null when type is null or is any PaymentType
     * without an entry here.
     */
    public static String getTypeName(PaymentType type) {
        for (EnumPaymentType pay : EnumPaymentType.values()) {
            if (pay.type == type) return pay.typeName;
        }
        return null;

    }


}
