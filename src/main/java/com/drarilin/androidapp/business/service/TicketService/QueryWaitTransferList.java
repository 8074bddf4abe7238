/*
 * Holds a user id, a site id and paging values for a wait-transfer list query, with ticketList as
 * the public slot for a result page. Running the task leaves ticketList null unless a caller
 * assigns it.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class QueryWaitTransferList extends InterfaceBase{

	private long userId;
	private long siteId;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;//待中转列表信息
	
	/**
	 * Values are stored as given; no range check is made on page or size.
	 */
	public QueryWaitTransferList(Handler handler,long userId,long siteId,long page,long size)
	{
		super(handler);
		this.userId = userId;
		this.siteId = siteId;
		this.page = page;
		this.size = size;
	}
	
	@Override
	protected void ExecuteTask() throws Exception {
		// Only obtains the service; no query is issued and ticketList stays unset
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
	}
	

}
