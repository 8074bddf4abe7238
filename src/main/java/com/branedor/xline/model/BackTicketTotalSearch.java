/*
 * Smaller variant of the ticket search fields: a start and end time plus an origin and a
 * destination Site, all nullable and set independently.
 */
package com.branedor.xline.model;

import java.util.Date;

public class BackTicketTotalSearch extends BaseModel {

	private static final long serialVersionUID = -4607118991164213007L;

	/**
	 * No check ties endTime to startTime, so an end before the start is stored as given.
	 */
	private Date endTime;

	private Site fromSite;

	private Date startTime;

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

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Site getToSite() {
		return toSite;
	}

	public void setToSite(Site toSite) {
		this.toSite = toSite;
	}

}
