/*
 * Wraps a single ticket id, held as a Long that stays null until set.
 */
package com.branedor.xline.model;

public class DeleteTicketCondition extends BaseModel {

	private static final long serialVersionUID = 4044858538828523776L;

	private Long ticketId;

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

}
