/*
 * Runs one paged insurance-fee search for a user against the remote TicketService with the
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

public class SearchInsuranceFee extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	
	public SearchInsuranceFee(Handler handler,long userId,TicketSearch ticketSearch,long page,long size,Paginator<Ticket> ticketList)
	{
		super(handler);
		this.userId = userId;
		this.ticketSearch = ticketSearch;
		this.page = page;
		this.size = size;
		// Seeds ticketList with the caller's page so the field has a value before the task runs.
		// ExecuteTask replaces it with the service's result, null included, unless the remote call
		// throws.
		this.ticketList =ticketList;
	}
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
		ticketList = remoteticket.searchInsuranceFee(userId, ticketSearch, page, size);
	}
	

}
