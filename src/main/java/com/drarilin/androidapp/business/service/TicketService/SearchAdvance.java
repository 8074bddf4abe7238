/*
 * Runs one paged advanced ticket search for a user against the remote TicketService with the
 * criteria in a TicketSearch object, and stores the returned page in ticketList.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchAdvance extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	
	public SearchAdvance(Handler handler,long userId,TicketSearch ticketSearch,long page,long size,Paginator<Ticket> ticketList)
	{
		super(handler);
		this.userId = userId;
		this.ticketSearch = ticketSearch;
		this.page = page;
		this.size = size;
		// ticketList holds the page passed in until ExecuteTask runs. The task then overwrites it
		// with the service's result, even if that result is null.
		this.ticketList =ticketList;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
		ticketList = remoteticket.searchAdvance(userId, ticketSearch, page, size);
	}
	

}
