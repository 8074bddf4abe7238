/*
 * Charge on a ticket made of an amount, the ticketId it belongs to, and a handleUserId. All three
 * are nullable Longs with no range checks, so a null or negative amount is stored as given.
 */
package com.branedor.xline.model;

public class TicketCharge extends BaseModel {

	private static final long serialVersionUID = -3268168139828243698L;

	private Long amount;

	private Long handleUserId;

	private Long ticketId;

	public Long getAmount() {
		return amount;
	}

	public void setAmount(Long amount) {
		this.amount = amount;
	}

	public Long getHandleUserId() {
		return handleUserId;
	}

	public void setHandleUserId(Long handleUserId) {
		this.handleUserId = handleUserId;
	}

	public Long getTicketId() {
		return ticketId;
	}

	public void setTicketId(Long ticketId) {
		this.ticketId = ticketId;
	}

}
