/*
 * Filters for advance-payment tickets: a time range, a TicketSort, the issuing site id and an
 * advance payment status of type PaymentStatus. Each field is a nullable reference with no
 * default. The class only stores and returns them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;

import java.util.Date;

/**
 * 待支付预付款
 * 
 */
public class BillAdvanceTicketSearch extends BaseModel {

	private static final long serialVersionUID = -4542839718085151200L;

	/**
	 * Start and end are stored independently. Nothing here checks that startTime comes first or
	 * fills in a default range.
	 */
	private Date startTime;
	private Date endTime;
	private TicketSort ticketSort;
	private Long createSiteId;// 出票站点
	/**
	 * Uses the same PaymentStatus enum as the freight ticket search, but this field filters the
	 * advance payment.
	 */
	private PaymentStatus advancePayStatus;

	public Long getCreateSiteId() {
		return createSiteId;
	}

	public void setCreateSiteId(Long createSiteId) {
		this.createSiteId = createSiteId;
	}

	public PaymentStatus getAdvancePayStatus() {
		return advancePayStatus;
	}

	public void setAdvancePayStatus(PaymentStatus advancePayStatus) {
		this.advancePayStatus = advancePayStatus;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

}
