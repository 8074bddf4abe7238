/*
 * Bundles a Ticket with its TicketTransferPrint in one object; the accessors store and return the
 * two references unchanged, and each stays null until its setter is called.
 */
package com.branedor.xline.model;

public class TicketPrint  extends BaseModel {

	private static final long serialVersionUID = -8983981662680274441L;
	/**运单体*/
    private Ticket ticket;
    
    /**中转信息体*/
    private TicketTransferPrint ticketTransferPrint;

	public Ticket getTicket() {
		return ticket;
	}

	public void setTicket(Ticket ticket) {
		this.ticket = ticket;
	}

	public TicketTransferPrint getTicketTransferPrint() {
		return ticketTransferPrint;
	}

	public void setTicketTransferPrint(TicketTransferPrint ticketTransferPrint) {
		this.ticketTransferPrint = ticketTransferPrint;
	}

   
}
