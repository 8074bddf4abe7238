/*
 * Groups one handler id with a list of ticket ids.
 */
package com.branedor.xline.model;

import java.util.List;

public class BatchInfo extends BaseModel {

	private static final long serialVersionUID = -2883285889725312113L;

	private Long handleUserId;

	private List<Long> ticketIdList;

	public Long getHandleUserId() {
		return handleUserId;
	}

	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}

	/**
	 * Returns the stored list itself, not a copy, so caller edits change this object's contents.
	 */
	public List<Long> getTicketIdList() {
		return ticketIdList;
	}

	public void setTicketIdList(List<Long> ticketIdList) {
		this.ticketIdList = ticketIdList;
	}

}
