/*
 * Requests a TruckLoadingTotal for one truck loading from the remote TruckLoadingService and keeps
 * it in result.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TruckLoadingTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public class QueryTruckLoadingTotal extends InterfaceBase {

	private long userId;

	private long truckLoadingId;

	public TruckLoadingTotal result;

	public QueryTruckLoadingTotal(Handler notifyHandler, long userId, long truckLoadingId) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// As in QueryTotal, null is sent as the third argument; the two classes differ in the
		// service method called and the total type returned.
		result = truckLoadingServie.queryTruckLoadingTotal(userId, truckLoadingId, null);
	}

}
