/*
 * Runs one paged payment-for-cargo search for a user against the remote TicketService, combining
 * TicketSearch criteria with a PaymentForCargoSearchStatus filter. The returned page is stored in
 * ticketList once ExecuteTask has run.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.PaymentForCargoSearchStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class SearchPaymentForCargo extends InterfaceBase{

	private long userId;
	private TicketSearch ticketSearch;
	/**
	 * The status is passed to the service as given, placed between the criteria and the paging
	 * values. A null status is not checked here.
	 */
	private PaymentForCargoSearchStatus status;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;
	
	public SearchPaymentForCargo(Handler handler,long userId,TicketSearch ticketSearch,
			PaymentForCargoSearchStatus status,long page,long size)
	{
		super(handler);
		this.userId = userId;
		this.ticketSearch = ticketSearch;
		this.status = status;
		this.page = page;
		this.size = size;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
		ticketList = remoteticket.searchPaymentForCargo(userId, ticketSearch, status, page, size);
	}
	

}
