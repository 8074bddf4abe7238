/*
 * Holds the receivable amounts of one billing record, each starting at zero, with a total that
 * getTotalAmount derives from six of the amount fields whenever the stored total is 0.
 * deliveryCargoCharge sits beside those amounts but never enters that derived sum, so changing it
 * leaves getTotalAmount unchanged.
 */
package com.branedor.xline.model;

import java.util.Date;

/**
 * 应收金额
 */
public class OpenReceivableTicket extends BaseModel {

	private static final long serialVersionUID = 74680955639619804L;

	private Date createTime;
	/** 应收提货款 */
	private Long openReceivablePickUpPay = 0L;
	/** 应收单证款 */
	private Long openReceivableOrderPay = 0L;
	/** 应收回执款 */
	private Long openReceivableReturnTicketPay = 0L;
	/** 应收货款 */
	private Long openReceivableGoodsMoneyPay = 0L;
	/** 开单中转费预付【开单业务产生的】 */
	private Long openTransferChargeMoneyPay = 0L;
	/** 应收月结款*/
	private Long openReceivableMonthlyPay = 0L;
	
	/** 可收送货费*/
	private Long deliveryCargoCharge = 0L;	
	/** 合计收入*/
	private Long totalAmount = 0L;
	

	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Long getOpenReceivableGoodsMoneyPay() {
		return openReceivableGoodsMoneyPay;
	}
	public void setOpenReceivableGoodsMoneyPay(Long openReceivableGoodsMoneyPay) {
		this.openReceivableGoodsMoneyPay = openReceivableGoodsMoneyPay;
	}
	public Long getOpenReceivablePickUpPay() {
		return openReceivablePickUpPay;
	}
	public void setOpenReceivablePickUpPay(Long openReceivablePickUpPay) {
		this.openReceivablePickUpPay = openReceivablePickUpPay;
	}
	public Long getOpenReceivableOrderPay() {
		return openReceivableOrderPay;
	}
	public void setOpenReceivableOrderPay(Long openReceivableOrderPay) {
		this.openReceivableOrderPay = openReceivableOrderPay;
	}
	public Long getOpenReceivableReturnTicketPay() {
		return openReceivableReturnTicketPay;
	}
	public void setOpenReceivableReturnTicketPay(
			Long openReceivableReturnTicketPay) {
		this.openReceivableReturnTicketPay = openReceivableReturnTicketPay;
	}
	public Long getOpenTransferChargeMoneyPay() {
		return openTransferChargeMoneyPay;
	}
	public void setOpenTransferChargeMoneyPay(Long openTransferChargeMoneyPay) {
		this.openTransferChargeMoneyPay = openTransferChargeMoneyPay;
	}
	public Long getOpenReceivableMonthlyPay() {
		return openReceivableMonthlyPay;
	}
	public void setOpenReceivableMonthlyPay(Long openReceivableMonthlyPay) {
		this.openReceivableMonthlyPay = openReceivableMonthlyPay;
	}
	public Long getDeliveryCargoCharge() {
		return deliveryCargoCharge;
	}
	public void setDeliveryCargoCharge(Long deliveryCargoCharge) {
		this.deliveryCargoCharge = deliveryCargoCharge;
	}
	public Long getTotalAmount() {
		// A null transfer charge is replaced by 0 before the sum, and the 0 is written back into
		// the field, so calling this getter can change the object's state.
		if(this.openTransferChargeMoneyPay ==null){
			this.openTransferChargeMoneyPay = 0L;
		}
		// A stored total of 0 counts as unset: with pick-up 100, order 20, return ticket 10,
		// monthly 0, goods 500 and transfer 30 the getter returns 660, while any non-zero total
		// set earlier is returned instead of the sum.
		return (this.totalAmount == 0 ? this.openReceivablePickUpPay + openReceivableOrderPay
				+ openReceivableReturnTicketPay + openReceivableMonthlyPay
				+ openReceivableGoodsMoneyPay + openTransferChargeMoneyPay
				: this.totalAmount);
	}
	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}

}
