/*
 * Holds a waybill's state across its separate stages in independent enum fields, read and written
 * only through plain getters and setters with no checks between them. Nothing ties one field to
 * another, so any combination of values can be stored, including combinations that contradict each
 * other, and keeping the stages consistent is left to the code that fills the object. Every field
 * starts null, and a getter returns null for any stage that has not been set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.BackTicketStatus;
import com.branedor.xline.enums.PayCargoStatus;
import com.branedor.xline.enums.PaymentForCargoStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.ReceiveCargoStatus;
import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TicketStatus;

/**
 *  运单详细状态
 *
 */
public class TicketDetailStatus extends BaseModel{
    /**
     * When instances go through Java serialization, this value is compared on reading, so changing
     * it makes earlier serialized forms of the class fail to load.
     */
    private static final long serialVersionUID = -7677457328070439861L;
    /**
     * 运单状态
     */
    private TicketStatus ticketStatus;
    /**
     * 提货状态
     */
    private ReceiveCargoStatus receiveCargoStatus;
    /**
     * 提货付款状态
     */
    private PayCargoStatus payCargoStatus;
    /**
     * 签收状态
     */
    private SignReceiptStatus signReceiptStatus;
    
    /**
     * This and five other fields share the PaymentStatus type, so the compiler cannot catch a
     * value stored in the wrong one; each is kept only in its own field.
     */
    private PaymentStatus ticketPayStatus;
    
    /**
     * Typed with PaymentForCargoStatus rather than PaymentStatus, so its values come from a
     * different set than the other payment fields.
     */
    private PaymentForCargoStatus paymentForGoodsStatus;
    
    private BackTicketStatus backTicketStatus;

    private PaymentStatus advancePayStatus;
    
    /**
     * transferPayStatus and transferReceiveStatus are independent fields; setting one never
     * changes the other.
     */
    private PaymentStatus transferPayStatus;
    private PaymentStatus transferReceiveStatus;
    /**
     * Likewise for fromSitePayStatus and toSitePayStatus: each setter writes only its own field.
     */
    private PaymentStatus fromSitePayStatus;
    private PaymentStatus toSitePayStatus;
    
    

    public ReceiveCargoStatus getReceiveCargoStatus() {
        return receiveCargoStatus;
    }

    public void setReceiveCargoStatus(ReceiveCargoStatus receiveCargoStatus) {
        this.receiveCargoStatus = receiveCargoStatus;
    }

    public PayCargoStatus getPayCargoStatus() {
        return payCargoStatus;
    }

    public void setPayCargoStatus(PayCargoStatus payCargoStatus) {
        this.payCargoStatus = payCargoStatus;
    }

    public SignReceiptStatus getSignReceiptStatus() {
        return signReceiptStatus;
    }

    public void setSignReceiptStatus(SignReceiptStatus signReceiptStatus) {
        this.signReceiptStatus = signReceiptStatus;
    }

    public TicketStatus getTicketStatus() {
        return ticketStatus;
    }
    public void setTicketStatus(TicketStatus ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public PaymentStatus getTicketPayStatus() {
        return ticketPayStatus;
    }

    public void setTicketPayStatus(PaymentStatus ticketPayStatus) {
        this.ticketPayStatus = ticketPayStatus;
    }

    public PaymentForCargoStatus getPaymentForGoodsStatus() {
        return paymentForGoodsStatus;
    }

    public void setPaymentForGoodsStatus(PaymentForCargoStatus paymentForGoodsStatus) {
        this.paymentForGoodsStatus = paymentForGoodsStatus;
    }

    public BackTicketStatus getBackTicketStatus() {
        return backTicketStatus;
    }

    public void setBackTicketStatus(BackTicketStatus backTicketStatus) {
        this.backTicketStatus = backTicketStatus;
    }

    public PaymentStatus getAdvancePayStatus() {
        return advancePayStatus;
    }

    public void setAdvancePayStatus(PaymentStatus advancePayStatus) {
        this.advancePayStatus = advancePayStatus;
    }

    public PaymentStatus getTransferPayStatus() {
        return transferPayStatus;
    }

    public void setTransferPayStatus(PaymentStatus transferPayStatus) {
        this.transferPayStatus = transferPayStatus;
    }

    public PaymentStatus getTransferReceiveStatus() {
        return transferReceiveStatus;
    }

    public void setTransferReceiveStatus(PaymentStatus transferReceiveStatus) {
        this.transferReceiveStatus = transferReceiveStatus;
    }

    public PaymentStatus getFromSitePayStatus() {
        return fromSitePayStatus;
    }

    public void setFromSitePayStatus(PaymentStatus fromSitePayStatus) {
        this.fromSitePayStatus = fromSitePayStatus;
    }

    public PaymentStatus getToSitePayStatus() {
        return toSitePayStatus;
    }

    /**
     * Like every setter here, stores the value as given; passing null puts the stage back to
     * unset.
     */
    public void setToSitePayStatus(PaymentStatus toSitePayStatus) {
        this.toSitePayStatus = toSitePayStatus;
    }
}
