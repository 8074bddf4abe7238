/*
 * Payment reminder tallies counting unpaid orders, orders already reminded and orders with an
 * appointed payment.
 */
package com.branedor.xline.model;

/**
 * 催款的笔数
 * 
 */
public class CargoInfoReminderTotal extends BaseModel {

    private static final long serialVersionUID = 4747762828831562087L;

    /**
     * All three counts are boxed Longs without defaults, so an unset count is null, not 0.
     */
    private Long sumNopayment;//未支付数量
    private Long sumReminderPayment;//已经催款数量
    private Long sumIsAppoint;//已经预约支付数量
    
    public Long getSumIsAppoint() {
        return sumIsAppoint;
    }
    public void setSumIsAppoint(Long sumIsAppoint) {
        this.sumIsAppoint = sumIsAppoint;
    }
    public Long getSumNopayment() {
        return sumNopayment;
    }
    public void setSumNopayment(Long sumNopayment) {
        this.sumNopayment = sumNopayment;
    }
    public Long getSumReminderPayment() {
        return sumReminderPayment;
    }
    public void setSumReminderPayment(Long sumReminderPayment) {
        this.sumReminderPayment = sumReminderPayment;
    }
    
    
}
