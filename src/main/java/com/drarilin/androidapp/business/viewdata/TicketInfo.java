/*
 * Wraps a Ticket with expand and select flags for one list row.
 */
package com.drarilin.androidapp.business.viewdata;

import com.branedor.xline.model.Ticket;

public class TicketInfo {

	public Ticket ticket;

	public boolean isExpand;
	public boolean isSelect;

}
