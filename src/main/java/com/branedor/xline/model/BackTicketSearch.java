/*
 * Mutable holder for a time window, an origin and a destination Site, a handler id, a keyword, a
 * sign-receipt status and a ticket sort, each with a plain getter and setter pair. Every field
 * starts null and stays null until its setter runs, so readers must treat null as unset.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.enums.TicketSort;
import java.util.Date;

public class BackTicketSearch extends BaseModel {

	private static final long serialVersionUID = -3354050322436622369L;

	/**
	 * Kept as the caller's Date instance, so later changes to that Date show through getEndTime.
	 */
	private Date endTime;

	private Site fromSite;

	private Long handleUserId;

	private String keyword;

	private SignReceiptStatus signReceiptStatus;

	private Date startTime;

	private TicketSort ticketSort;

	private Site toSite;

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
	 * Returns the boxed Long, which is null when unset; unboxing it to long then throws
	 * NullPointerException.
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

	public SignReceiptStatus getSignReceiptStatus() {
		return signReceiptStatus;
	}

	public void setSignReceiptStatus(SignReceiptStatus signReceiptStatus) {
		this.signReceiptStatus = signReceiptStatus;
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

}
