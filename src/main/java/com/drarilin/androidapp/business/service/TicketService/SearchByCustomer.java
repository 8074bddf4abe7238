/*
 * Runs one paged ticket search by customer for a user against the remote TicketService, using a
 * TicketSearchByCustomer criteria object. The returned page is stored in the public ticketList
 * field once ExecuteTask has run.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearchByCustomer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchByCustomer extends InterfaceBase {
	private long userId;
	private TicketSearchByCustomer ticketSearchByCustomer;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;

	public SearchByCustomer(Handler handler, long userId, TicketSearchByCustomer ticketSearchByCustomer, long page, long size) {
		super(handler);
		this.userId = userId;
		this.ticketSearchByCustomer = ticketSearchByCustomer;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance
				.getRemoteServices(TicketService.class);
		// The result is assigned as returned, so ticketList is null if the service returns null.
		// If the call throws, ticketList stays unchanged because the assignment never happens.
		ticketList = remoteticket.searchByCustomer(userId, ticketSearchByCustomer, page, size);
	}

}
