/*
 * Requests one page of tickets from the remote TicketService's wait-transfer query for a user at a
 * site, then wraps each record both as a TicketSel and as a TicketFirstLetter. ticketList is set
 * first and the two lists are built from it, so all three public fields are meaningful only after
 * ExecuteTask has run.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.drarilin.androidapp.business.vo.TicketSel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;

public class QueryWaitTransfer extends InterfaceBase {
	private long userId;
	private long siteId;
	private long page;
	private long size;

	public Paginator<Ticket> ticketList;
	public ArrayList<TicketSel> ticketSelList;
	public ArrayList<TicketFirstLetter> ticketFirstLetter;

	public QueryWaitTransfer(Handler handler, long userId, long siteId, long page, long size) {
		super(handler);
		this.userId = userId;
		this.siteId = siteId;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
		ticketList = remoteticket.queryWaitTransfer(userId,siteId, page, size);

		// The list is empty rather than null when the page or its records are missing; otherwise
		// it has one TicketSel per record, in order.
		ticketSelList = new ArrayList<TicketSel>();
		if (ticketList != null && ticketList.getRecords() != null) {
			for (Ticket ticket : ticketList.getRecords()) {
				ticketSelList.add(new TicketSel(ticket));
			}
		}
		// This list uses the same guard, so it matches ticketSelList in length and order.
		ticketFirstLetter = new ArrayList<TicketFirstLetter>();
		if (ticketList != null && ticketList.getRecords() != null) {
			for (Ticket ticket : ticketList.getRecords()) {
				ticketFirstLetter.add(new TicketFirstLetter(ticket));
			}
		}
	}

}
