/*
 * Describes one ticket that has been transferred, with the supplier it went to, the amounts
 * received and paid, a separate status for each side, the transfer time and a cargo-information
 * status. It is a flat view that keeps transferId rather than a TicketTransfer object.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;

import java.util.Date;

/**
 * 
 * 已中转的补录单
 * 
 */
public class TransferedTicket extends BaseModel {

    private static final long serialVersionUID = -7744319724909747958L;
    private Ticket ticket;
    private SupplierCompany supplier;
    /**
     * receiveAmount and payAmount are independent; nothing here relates them to each other or to
     * the ticket's own charges.
     */
    private Long receiveAmount;
    private Long payAmount;
    /**
     * Only the id of the transfer record is kept, so its other fields need a separate lookup.
     */
    private Long transferId;
    /**
     * 收款状态
     */
    private PaymentStatus receiveStatus;
    /**
     * 付款状态
     */
    private PaymentStatus payStatus;
    /**
     * 中转时间
     */
    private Date transferTime;

    /**
     * 货物信息状态
     */
    private String cargoInfoStatus;

    /**
     * Held as a free String rather than an enum like the payment statuses, so any value is
     * accepted.
     */
    public String getCargoInfoStatus() {
        return cargoInfoStatus;
    }

    public void setCargoInfoStatus(String cargoInfoStatus) {
        this.cargoInfoStatus = cargoInfoStatus;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public SupplierCompany getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierCompany supplier) {
        this.supplier = supplier;
    }

    public Long getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(Long receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    public PaymentStatus getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(PaymentStatus receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public PaymentStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(PaymentStatus payStatus) {
        this.payStatus = payStatus;
    }

    public Date getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(Date transferTime) {
        this.transferTime = transferTime;
    }

    public Long getTransferId() {
        return transferId;
    }

    public void setTransferId(Long transferId) {
        this.transferId = transferId;
    }

}
