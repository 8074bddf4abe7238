/*
 * Extends the ticket search field set with a payment status and a third Site for transfer,
 * alongside origin, destination, handler id, keyword, time window and sort. All nine fields are
 * nullable wrappers or references with plain accessors and no validation.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.TicketSort;
import java.util.Date;

public class BillTicketSearch extends BaseModel {

	private static final long serialVersionUID = 2458346493366492472L;

	/**
	 * endTime and startTime are not compared, so an inverted window is kept as given.
	 */
	private Date endTime;

	private Site fromSite;

	private Long handleUserId;

	private String keyword;

	private PaymentStatus paymentStatus;

	private Date startTime;

	private TicketSort ticketSort;

	private Site toSite;

	/**
	 * Independent of fromSite and toSite; nothing prevents it from referencing the same Site as
	 * either.
	 */
	private Site transferSite;

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Site getFromSite() {
		return fromSite;
	}

	public void setFromSite(Site fromSite) {
		this.fromSite = fromSite;
	}

	/**
	 * Boxed Long: null means unset, and unboxing a null value throws NullPointerException.
	 */
	public Long getHandleUserId() {
		return handleUserId;
	}

	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public PaymentStatus getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(PaymentStatus paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

	public Site getTransferSite() {
		return transferSite;
	}

	public void setTransferSite(Site transferSite) {
		this.transferSite = transferSite;
	}

}
