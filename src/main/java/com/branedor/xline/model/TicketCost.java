/*
 * Pairs a Ticket with a Cost object, both held by reference and null until set; there is no
 * ID-based link between them here.
 */
package com.branedor.xline.model;

/** 
 * @Description:运单表与费用关联对象
 */
public class TicketCost extends BaseModel{
	private static final long serialVersionUID = 2301711485309669766L;
	
	private Ticket ticket;
	
	private Cost ticketCost;

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public Cost getTicketCost() {
		return ticketCost;
	}

	public void setTicketCost(Cost ticketCost) {
		this.ticketCost = ticketCost;
	}
}
