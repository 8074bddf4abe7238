/*
 * A record of one amount review for a waybill. It holds the ticket id, the receivable amount as a
 * Long, the creating and handling users, the action time, the review time and the PaymentScene.
 * The accessors store and return references as given. The Date fields are mutable objects, so
 * changing a Date after passing it in also changes this record.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentScene;

import java.util.Date;

/**
 * @description: 金额审核
 */
public class MoneyCheck extends BaseModel {

    private static final long serialVersionUID = -4799996581577682349L;

    /**
     * 运单编号
     */
    private Long ticketId;

    /**
     * 应收金额
     */
    private Long amount;

    /**
     * 创建人
     */
    private User byUser;

    /**
     * 处理人
     */
    private User handleUser;

    /**
     * 动作时间
     */
    private Date actTime;

    /**
     * 审核时间
     */
    private Date checkTime;

    /**
     * 收款方式
     */
    private PaymentScene paymentScene;

    public Long getTicketId() {
        return ticketId;
    }

    public void setTicketId(Long ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * The amount is a plain Long. No unit conversion or sign check happens here, and it may be
     * null.
     */
    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public User getByUser() {
        return byUser;
    }

    public void setByUser(User byUser) {
        this.byUser = byUser;
    }

    public User getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(User handleUser) {
        this.handleUser = handleUser;
    }

    public Date getActTime() {
        return actTime;
    }

    public void setActTime(Date actTime) {
        this.actTime = actTime;
    }

    /**
     * checkTime is stored independently of actTime. Nothing here makes the review time come after
     * the action time.
     */
    public Date getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public PaymentScene getPaymentScene() {
        return paymentScene;
    }

    public void setPaymentScene(PaymentScene paymentScene) {
        this.paymentScene = paymentScene;
    }
}
