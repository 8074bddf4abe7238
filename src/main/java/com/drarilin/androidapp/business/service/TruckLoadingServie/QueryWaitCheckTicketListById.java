/*
 * Fetches the tickets of one truck loading at a site from the remote TruckLoadingService and
 * builds a TicketFirstLetter for each ticket.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.vo.TicketFirstLetter;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.ArrayList;
import java.util.List;

public final class QueryWaitCheckTicketListById extends InterfaceBase {

	private long userId;
	private long siteId;

	private long truckLoadingId;

	public List<Ticket> result;
	public List<TicketFirstLetter> ticketFirstLetter;

	/**
	 * Takes truckLoadingId before siteId, unlike the field order but the same as the service call,
	 * so the two long arguments must be passed in that order.
	 */
	public QueryWaitCheckTicketListById(Handler notifyHandler, long userId, long truckLoadingId, long siteId) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
		this.siteId = siteId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		result = truckLoadingServie.queryWaitCheckTicketListById(userId, truckLoadingId, siteId);
		// Always assigned a fresh list, so it is empty rather than null when the service returns
		// null; with 4 tickets it holds 4 entries in the same order as result.
		ticketFirstLetter = new ArrayList<TicketFirstLetter>();
		if (result != null){
			for(Ticket t : result){
				ticketFirstLetter.add(new TicketFirstLetter(t));
			}
		}
	}
}
