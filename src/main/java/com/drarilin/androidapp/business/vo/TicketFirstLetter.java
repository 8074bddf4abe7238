/*
 * Wraps a Ticket for a list, resolving its route's from and to codes to city names once, at
 * construction.
 */
package com.drarilin.androidapp.business.vo;

import com.branedor.lib.db.city.CityDbManager;
import com.branedor.xline.model.Ticket;

import java.io.Serializable;

public class TicketFirstLetter implements Serializable {
	public Ticket ticket;
	public String firstLetter;
	public String fromName;
	public String toName;
	public boolean isExpand;
	public boolean isSelect;

	public TicketFirstLetter(Ticket ticket) {
		super();
		this.ticket = ticket;
		// The ticket and its route must be non-null, or these lookups throw; firstLetter is left
		// null for the caller.
		fromName = CityDbManager.getInstance().getCityName(ticket.getRoute().getFromCode());
		toName = CityDbManager.getInstance().getCityName(ticket.getRoute().getToCode());
	}

}
