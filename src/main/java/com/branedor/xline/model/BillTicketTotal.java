/*
 * Invoice totals holder that splits receivables and payables each into all, closed and open
 * buckets, with a count and an amount for every bucket. All twelve fields are boxed Longs with no
 * defaults, so each reads null until set, and code that adds them must handle null first. The
 * class does no arithmetic itself. Whoever fills it supplies every value, and nothing here
 * enforces that all equals closed plus open.
 */
package com.branedor.xline.model;

/**
 * 开票金额统计包括已开票金额和未开票金额
 */
public class BillTicketTotal extends BaseModel {

    private static final long serialVersionUID = 7748926938648997973L;
    
    
    private Long allReceivableNumber;  //所有应收数量
    /**
     * Amounts are Long, so only whole numbers fit; fractional money values must be scaled to an
     * integer unit before being stored here.
     */
    private Long allReceivableAmount;  //所有应收金额
    
    /**
     * Closed receivables are the ones already invoiced; for example, 10 receivables of which 6 are
     * invoiced give closeReceivableNumber 6 and, if filled consistently, openReceivableNumber 4.
     */
    private Long closeReceivableNumber;  //已开票应收数量
    private Long closeReceivableAmount;  //已开票应收金额
    
    private Long  openReceivableNumber;  //未开票应收数量
    private Long  openReceivableAmount;  //未开票应收金额
    
    private Long allPayableNumber;  //所有应付数量
    private Long allPayableAmount;  //所有应付金额
    
    /**
     * Mirrors the receivable side, but closed here means a ticket has been received for the
     * payable rather than issued.
     */
    private Long closePayableNumber;  //已收票应付数量
    private Long closePayableAmount;  //已收票应付金额
    
    private Long  openPayableNumber;     //未收票应付数量
    private Long  openPayableAmount;     //未收票应付金额
    
    
    public Long getAllReceivableNumber() {
        return allReceivableNumber;
    }
    public void setAllReceivableNumber(Long allReceivableNumber) {
        this.allReceivableNumber = allReceivableNumber;
    }
    public Long getAllReceivableAmount() {
        return allReceivableAmount;
    }
    public void setAllReceivableAmount(Long allReceivableAmount) {
        this.allReceivableAmount = allReceivableAmount;
    }
    public Long getCloseReceivableNumber() {
        return closeReceivableNumber;
    }
    public void setCloseReceivableNumber(Long closeReceivableNumber) {
        this.closeReceivableNumber = closeReceivableNumber;
    }
    public Long getCloseReceivableAmount() {
        return closeReceivableAmount;
    }
    public void setCloseReceivableAmount(Long closeReceivableAmount) {
        this.closeReceivableAmount = closeReceivableAmount;
    }
    public Long getOpenReceivableNumber() {
        return openReceivableNumber;
    }
    public void setOpenReceivableNumber(Long openReceivableNumber) {
        this.openReceivableNumber = openReceivableNumber;
    }
    public Long getOpenReceivableAmount() {
        return openReceivableAmount;
    }
    public void setOpenReceivableAmount(Long openReceivableAmount) {
        this.openReceivableAmount = openReceivableAmount;
    }
    public Long getAllPayableNumber() {
        return allPayableNumber;
    }
    public void setAllPayableNumber(Long allPayableNumber) {
        this.allPayableNumber = allPayableNumber;
    }
    public Long getAllPayableAmount() {
        return allPayableAmount;
    }
    public void setAllPayableAmount(Long allPayableAmount) {
        this.allPayableAmount = allPayableAmount;
    }
    public Long getClosePayableNumber() {
        return closePayableNumber;
    }
    public void setClosePayableNumber(Long closePayableNumber) {
        this.closePayableNumber = closePayableNumber;
    }
    public Long getClosePayableAmount() {
        return closePayableAmount;
    }
    public void setClosePayableAmount(Long closePayableAmount) {
        this.closePayableAmount = closePayableAmount;
    }
    public Long getOpenPayableNumber() {
        return openPayableNumber;
    }
    public void setOpenPayableNumber(Long openPayableNumber) {
        this.openPayableNumber = openPayableNumber;
    }
    public Long getOpenPayableAmount() {
        return openPayableAmount;
    }
    public void setOpenPayableAmount(Long openPayableAmount) {
        this.openPayableAmount = openPayableAmount;
    }
}
