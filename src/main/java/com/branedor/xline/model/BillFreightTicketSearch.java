/*
 * Filters for freight tickets awaiting payment: a time range, a TicketSort, a ticket payment
 * status, a PaymentType and a site id. Each is a nullable reference with no default, and the class
 * only stores and returns them.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketSort;

import java.util.Date;

/**
 * 待支付运输票
 * 
 */
public class BillFreightTicketSearch extends BaseModel {

	private static final long serialVersionUID = 5953018906536350208L;

	/**
	 * Stored as given; no ordering between startTime and endTime is enforced here.
	 */
	private Date startTime;
	private Date endTime;
	private TicketSort ticketSort;
	private PaymentStatus ticketPayStatus;
	/**
	 * A separate enum from ticketPayStatus (PaymentType here, PaymentStatus there), so the two
	 * filters are set separately.
	 */
	private PaymentType paymentType;
	private Long siteId;

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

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
