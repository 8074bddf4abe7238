/*
 * Holds the criteria for a ticket search that, unlike the other two search classes, has no date
 * range, keyword or customer id: ticket payment status, payment type, departure and dispatch site
 * ids, payment-for-cargo status, sort order and an inner-site collection flag. Every setter stores
 * its argument unchanged, and every instance field starts null.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;

/** *通过送货上门 单车转运 差额，查询运单 实体 */
public class TicketSearchBySelf  extends BaseModel implements ITicketSearch{
	
	/**
	 * Java serialization uses this to match stored instances to this class.
	 */
	private static final long serialVersionUID = -366129850637224255L;
	
	/** 运单收款状态 */
	private PaymentStatus ticketPayStatus;   
	/** 开单方式 */
	private PaymentType paymentType;   
	/** 出发站ID */
	private Long fromSiteId;
	/** 派车站ID */
	private Long toSiteId;
	/** 代收款状态 */
	private PaymentForCargoSearchStatus paymentForCargoSearchStatus;  
	/** 运单排序方式 */
	private TicketSort ticketSort; 
    /** 是否检索站内代收款记录 */
	private Boolean isSearchInnerPaymentForCargo;

	public PaymentStatus getTicketPayStatus() {
		return ticketPayStatus;
	}
	public void setTicketPayStatus(PaymentStatus ticketPayStatus) {
		this.ticketPayStatus = ticketPayStatus;
	}
	public PaymentType getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}
	public Long getFromSiteId() {
		return fromSiteId;
	}
	public void setFromSiteId(Long fromSiteId) {
		this.fromSiteId = fromSiteId;
	}
	public Long getToSiteId() {
		return toSiteId;
	}
	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}
	public PaymentForCargoSearchStatus getPaymentForCargoSearchStatus() {
		return paymentForCargoSearchStatus;
	}
	public void setPaymentForCargoSearchStatus(
			PaymentForCargoSearchStatus paymentForCargoSearchStatus) {
		this.paymentForCargoSearchStatus = paymentForCargoSearchStatus;
	}
	@Override
	public TicketSort getTicketSort() {
		return ticketSort;
	}
	@Override
	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}
	/**
	 * Returns the boxed flag as stored, or null when it was never set; unboxing it in a condition
	 * then throws NullPointerException.
	 */
	public Boolean getIsSearchInnerPaymentForCargo() {
		return isSearchInnerPaymentForCargo;
	}
	public void setIsSearchInnerPaymentForCargo(Boolean isSearchInnerPaymentForCargo) {
		this.isSearchInnerPaymentForCargo = isSearchInnerPaymentForCargo;
	}
}
