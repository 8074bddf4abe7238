/*
 * Holds query conditions for the waybills on one truck trip: the trip id, a checked flag, a
 * keyword, a sort order and a destination site id, all set through plain accessors.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.TicketSort;

/**
 * 车次运单查询条件
 */
public class TruckLoadingTicketCondition extends BaseModel {
	private static final long serialVersionUID = -4237308488401422409L;

	/**
	 * Primitive long, so it defaults to 0 and can never be null, unlike the boxed toSiteId and
	 * isChecked, which read null until set.
	 */
	private long truckLoadingId;

	private Boolean isChecked;

	private String keyword;

	private TicketSort ticketSort;

	private Long toSiteId;

	public long getTruckLoadingId() {
		return truckLoadingId;
	}

	public void setTruckLoadingId(long truckLoadingId) {
		this.truckLoadingId = truckLoadingId;
	}

	public Long getToSiteId() {
		return toSiteId;
	}

	public void setToSiteId(Long toSiteId) {
		this.toSiteId = toSiteId;
	}

	public TicketSort getTicketSort() {
		return ticketSort;
	}

	public void setTicketSort(TicketSort ticketSort) {
		this.ticketSort = ticketSort;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

}
