/*
 * Runs one paged freight-raising search for a user against the remote TicketService with the
 * criteria in a TicketSearch object, and keeps the returned page in ticketList.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.TicketCost;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchFreightRaising extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	/**
	 * Typed as a PaginatorWithTotal of TicketCost, the same shape as the discount search. It
	 * starts null and is replaced when ExecuteTask runs.
	 */
	public PaginatorWithTotal<TicketCost> ticketList;
	
	public SearchFreightRaising(Handler handler,long userId,TicketSearch ticketSearch,long page,long size)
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
    	ticketList = remoteticket.searchFreightRaising(userId, ticketSearch, page, size);
	}
	

}
