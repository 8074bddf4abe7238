/*
 * Runs one paged commission search for a user against the remote TicketService with the criteria
 * in a TicketSearch object. ExecuteTask replaces ticketList with the returned page.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchCommission extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	/**
	 * No initial page is taken here, so ticketList starts as null and gets a value only when the
	 * task assigns the service's result.
	 */
	public SearchCommission(Handler handler,long userId,TicketSearch ticketSearch,long page,long size)
	{
		super(handler);
		this.userId = userId;
		this.ticketSearch = ticketSearch;
		this.page = page;
		this.size = size;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
		ticketList = remoteticket.searchCommission(userId, ticketSearch, page, size);
	}
	

}
