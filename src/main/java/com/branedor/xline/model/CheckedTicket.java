/*
 * Wraps one Ticket reference, which stays null until setTicket is called.
 */
package com.branedor.xline.model;

public class CheckedTicket extends BaseModel {

	private static final long serialVersionUID = -3620318930886029232L;

	private Ticket ticket;

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

}
