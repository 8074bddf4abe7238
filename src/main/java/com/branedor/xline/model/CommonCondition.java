/*
 * Carries a fromDate and a toDate with one site id, each nullable and settable alone.
 */
package com.branedor.xline.model;

import java.util.Date;

public class CommonCondition extends BaseModel {

	private static final long serialVersionUID = -4426931989329408350L;

	/**
	 * fromDate is not checked against toDate, so an inverted range is kept.
	 */
	private Date fromDate;

	private Long siteId;

	private Date toDate;

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

}
