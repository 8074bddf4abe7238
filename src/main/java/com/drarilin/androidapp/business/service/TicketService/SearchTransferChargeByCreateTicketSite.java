/*
 * Calls the remote TicketService's searchTransferChargeByCreateTicketSite for one page of tickets
 * for a user, with the criteria in a TicketSearch object, and keeps the returned page in
 * ticketList.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchTransferChargeByCreateTicketSite extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	
	public SearchTransferChargeByCreateTicketSite(Handler handler,long userId,TicketSearch ticketSearch,long page,long size,Paginator<Ticket> ticketList)
	{
		super(handler);
		this.userId = userId;
		this.ticketSearch = ticketSearch;
		this.page = page;
		this.size = size;
		// ticketList holds the page given to the constructor before the task runs. ExecuteTask
		// replaces it with the service's result, and a call that throws leaves it in place.
		this.ticketList = ticketList;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
    	ticketList = remoteticket.searchTransferChargeByCreateTicketSite(userId, ticketSearch, page, size);
	}
	

}
