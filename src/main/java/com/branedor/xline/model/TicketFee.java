/*
 * Fee record holding only a ticketCode string, which is null until set.
 */
package com.branedor.xline.model;

public class TicketFee extends BaseModel {

	private static final long serialVersionUID = -1811246197116920239L;

	private String ticketCode;

	public String getTicketCode() {
		return ticketCode;
	}

	public void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

}
