/*
 * Collects search criteria: a keyword, a time range, a CargoStatus and a TicketSort order. Each is
 * left null when not set.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.CargoStatus;
import com.branedor.xline.enums.TicketSort;
import java.util.Date;

public class LogisticsCheckSearch extends BaseModel {

	private static final long serialVersionUID = 2032167907316308177L;

	private CargoStatus cargoStatus;

	/**
	 * Nothing here checks that startTime precedes endTime, and either bound may be null on its
	 * own.
	 */
	private Date endTime;

	private String keyword;

	private Date startTime;

	/**
	 * An enum reference, so null is a possible value alongside its constants.
	 */
	private TicketSort ticketSort;

	public CargoStatus getCargoStatus() {
		return cargoStatus;
	}

	public void setCargoStatus(CargoStatus cargoStatus) {
		this.cargoStatus = cargoStatus;
	}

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

}
