/*
 * Serializable wrapper adding expand and select flags to a Ticket for list display.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.xline.model.Ticket;

import java.io.Serializable;

public class TicketSel implements Serializable {
	public Ticket ticket;
	public boolean isExpand;
	public boolean isSelect;

	public TicketSel(Ticket ticket) {
		super();
		this.ticket = ticket;
	}

}
