/*
 * Holds a user id, a route and paging values for a by-route ticket query, with ticketList as the
 * public slot for a result page. Running the task leaves ticketList null unless a caller assigns
 * it.
 */
package com.drarilin.androidapp.business.service.TicketService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;

public class QueryWaitLoadingByRoute extends InterfaceBase{
	private long userId;
	private Route route;
	private long page;
	private long size;
	public Paginator<Ticket> ticketList;//待装车货物信息
	/**
	 * Page and size are stored as given, with no range check.
	 */
	public QueryWaitLoadingByRoute(Handler notifyHandler,long userId, Route route, long page, long size) {
		super(notifyHandler);
		this.userId = userId;
		this.route = route;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		// Only obtains the service; no query is issued and ticketList stays unset
		TicketService remoteticket = RemoteInstance.getRemoteServices(TicketService.class);
	}
	

}
