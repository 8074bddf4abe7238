/*
 * Filter values for a ticket transfer search: a date range, a keyword, a site id and one
 * PaymentStatus each for paying and for receiving. Unlike TicketSearchBySupplier, it takes a
 * single status per side rather than a list.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import java.util.Date;

public class TicketTransferCondition extends BaseModel {

	private static final long serialVersionUID = 3786542063919587606L;

	private Date endTime;

	private String keyword;

	/**
	 * Pay and receive status are independent; either may be null while the other is set.
	 */
	private PaymentStatus payStatus;

	private PaymentStatus receiveStatus;

	private Long siteId;

	private Date startTime;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public PaymentStatus getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(PaymentStatus payStatus) {
		this.payStatus = payStatus;
	}

	public PaymentStatus getReceiveStatus() {
		return receiveStatus;
	}

	public void setReceiveStatus(PaymentStatus receiveStatus) {
		this.receiveStatus = receiveStatus;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

}
