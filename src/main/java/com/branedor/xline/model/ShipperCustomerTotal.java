/*
 * Extends ShipperCustomerSearch with a primitive ticketCount, which reads as 0 rather than null
 * when never set.
 */
package com.branedor.xline.model;

public class ShipperCustomerTotal extends ShipperCustomerSearch{

	private static final long serialVersionUID = 4692111783583460166L;
	private long ticketCount;

	public long getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(long ticketCount) {
		this.ticketCount = ticketCount;
	}
	
}
