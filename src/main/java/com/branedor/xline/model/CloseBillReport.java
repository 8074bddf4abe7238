/*
 * Holds the receivable and payable amounts that remain after a close, each in its own Long field.
 * The receivable side is split by charge kind and by payment mode, the payable side by charge
 * kind, and each side has its own total field. Every value starts null and is only stored and
 * returned; no method here adds the parts into the totals or compares them.
 */
package com.branedor.xline.model;

public class CloseBillReport extends BaseModel{

    /**
     * Serialization id for this class; keep it fixed so that stored or sent instances can still be
     * read.
     */
    private static final long serialVersionUID = 2185384382685955553L;
    //结账后应收运费
  private Long closeReceivableTransferCharge;
  //结账后应收代收货款货款（所有客户合计）
  private Long closeReceivableDeliveryCargoCharge;
  //结账后应收托运单金额
  private Long closeReceivableBill;
  //实际全部付款（应收）
  private Long closeReceivableTotal;
  //结账后到付款
  private Long closeReceivableOrderPay;
  //结账后自提付款
  private Long closeReceivablePickUpPay;
  //结账后预收月结款
  private Long closeReceivableMonthlyPay;
  //结账后预收返款
  private Long closeReceivableReturnTicketPay;
  //结账后预收货款货款
  private Long closeReceivableGoodsMoneyPay;
  //结账后应收风险保障金
  private Long closeReceivableCargoInfo;
  //结账后应收应收佣金
  private Long closeReceivableCommission;
  //结账后应付运费
  private Long closePayableTransferCharge;
  //结账后应付预付款
  private Long closePayableAdvance;
  //结账后应付货款货款（所有客户合计）
  private Long closePayDeliveryCargoCharge;
  //结账后应付托运单金额
  private Long closePayableBill;
  //结账后应付货物金额
  private Long closePayableCargoInfo;
  //应付合计
  private Long closePayableTotal;
    
    
    
    
    
    /**
     * This field's name starts with closePay rather than closePayable like its siblings, and its
     * accessors use that same spelling, so any code that binds properties by name must use
     * getClosePayDeliveryCargoCharge as written.
     */
    public Long getClosePayDeliveryCargoCharge() {
        return closePayDeliveryCargoCharge;
    }
    public void setClosePayDeliveryCargoCharge(Long closePayDeliveryCargoCharge) {
        this.closePayDeliveryCargoCharge = closePayDeliveryCargoCharge;
    }
    /**
     * The OrderPay, PickUpPay, MonthlyPay, ReturnTicketPay and GoodsMoneyPay accessors that follow
     * hold one receivable figure per payment mode; each is a separate field and not a view of
     * closeReceivableTotal.
     */
    public Long getCloseReceivableOrderPay() {
        return closeReceivableOrderPay;
    }
    public void setCloseReceivableOrderPay(Long closeReceivableOrderPay) {
        this.closeReceivableOrderPay = closeReceivableOrderPay;
    }
    public Long getCloseReceivablePickUpPay() {
        return closeReceivablePickUpPay;
    }
    public void setCloseReceivablePickUpPay(Long closeReceivablePickUpPay) {
        this.closeReceivablePickUpPay = closeReceivablePickUpPay;
    }
    public Long getCloseReceivableMonthlyPay() {
        return closeReceivableMonthlyPay;
    }
    public void setCloseReceivableMonthlyPay(Long closeReceivableMonthlyPay) {
        this.closeReceivableMonthlyPay = closeReceivableMonthlyPay;
    }
    public Long getCloseReceivableReturnTicketPay() {
        return closeReceivableReturnTicketPay;
    }
    public void setCloseReceivableReturnTicketPay(Long closeReceivableReturnTicketPay) {
        this.closeReceivableReturnTicketPay = closeReceivableReturnTicketPay;
    }
    public Long getCloseReceivableGoodsMoneyPay() {
        return closeReceivableGoodsMoneyPay;
    }
    public void setCloseReceivableGoodsMoneyPay(Long closeReceivableGoodsMoneyPay) {
        this.closeReceivableGoodsMoneyPay = closeReceivableGoodsMoneyPay;
    }
    public Long getCloseReceivableCargoInfo() {
        return closeReceivableCargoInfo;
    }
    public void setCloseReceivableCargoInfo(Long closeReceivableCargoInfo) {
        this.closeReceivableCargoInfo = closeReceivableCargoInfo;
    }
    public Long getCloseReceivableCommission() {
        return closeReceivableCommission;
    }
    public void setCloseReceivableCommission(Long closeReceivableCommission) {
        this.closeReceivableCommission = closeReceivableCommission;
    }
    public Long getCloseReceivableBill() {
        return closeReceivableBill;
    }
    public void setCloseReceivableBill(Long closeReceivableBill) {
        this.closeReceivableBill = closeReceivableBill;
    }
    public Long getCloseReceivableDeliveryCargoCharge() {
        return closeReceivableDeliveryCargoCharge;
    }
    public void setCloseReceivableDeliveryCargoCharge(Long closeReceivableDeliveryCargoCharge) {
        this.closeReceivableDeliveryCargoCharge = closeReceivableDeliveryCargoCharge;
    }
    /**
     * Returns the stored figure as it is, with no fallback like CloseBill's balance, so it stays
     * null when never set even if every receivable part has a value.
     */
    public Long getCloseReceivableTotal() {
        return closeReceivableTotal;
    }
    public void setCloseReceivableTotal(Long closeReceivableTotal) {
        this.closeReceivableTotal = closeReceivableTotal;
    }
    /**
     * The payable accessors start here and do not follow the order of the field list; the order
     * has no effect on behaviour.
     */
    public Long getClosePayableAdvance() {
        return closePayableAdvance;
    }
    public void setClosePayableAdvance(Long closePayableAdvance) {
        this.closePayableAdvance = closePayableAdvance;
    }
    public Long getClosePayableTransferCharge() {
        return closePayableTransferCharge;
    }
    public void setClosePayableTransferCharge(Long closePayableTransferCharge) {
        this.closePayableTransferCharge = closePayableTransferCharge;
    }
    public Long getClosePayableCargoInfo() {
        return closePayableCargoInfo;
    }
    public void setClosePayableCargoInfo(Long closePayableCargoInfo) {
        this.closePayableCargoInfo = closePayableCargoInfo;
    }
    public Long getClosePayableBill() {
        return closePayableBill;
    }
    public void setClosePayableBill(Long closePayableBill) {
        this.closePayableBill = closePayableBill;
    }
    /**
     * Like the receivable total, this payable total is never derived, so setting only the parts
     * leaves it null until it is set directly.
     */
    public Long getClosePayableTotal() {
        return closePayableTotal;
    }
    public void setClosePayableTotal(Long closePayableTotal) {
        this.closePayableTotal = closePayableTotal;
    }
    /**
     * The receivable transfer-charge accessors come last although that field is declared first;
     * they still read and write only that field.
     */
    public Long getCloseReceivableTransferCharge() {
        return closeReceivableTransferCharge;
    }
    public void setCloseReceivableTransferCharge(Long closeReceivableTransferCharge) {
        this.closeReceivableTransferCharge = closeReceivableTransferCharge;
    }
  
  
}
