/*
 * Requests a TicketTotal for one truck loading from the remote TruckLoadingService and keeps it in
 * result.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TicketTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public class QueryTotal extends InterfaceBase {

	private long userId;

	private long truckLoadingId;
	
	public TicketTotal result;

	public QueryTotal(Handler notifyHandler, long userId, long truckLoadingId) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// The third argument is passed as null on every run; result stays null until this
		// assignment completes.
		result = truckLoadingServie.queryTotal(userId, truckLoadingId, null);
	}
}
