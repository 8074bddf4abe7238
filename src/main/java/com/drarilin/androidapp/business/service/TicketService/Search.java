/*
 * Runs one paged ticket search for a user against the remote TicketService, using the criteria in
 * a TicketSearch object. ExecuteTask replaces ticketList with the returned page, so the field
 * should be read only after the task has run.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class Search extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	
	public Search(Handler handler,long userId,TicketSearch ticketSearch,long page,long size)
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
    	// ticketList takes the service's return value as is, including null.
    	ticketList = remoteticket.search(userId, ticketSearch, page, size);
	}
	

}
