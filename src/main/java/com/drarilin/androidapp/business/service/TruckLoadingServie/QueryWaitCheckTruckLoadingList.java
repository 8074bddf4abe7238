/*
 * Fetches a list of TruckLoading records for one user from the remote TruckLoadingService
 * wait-check query and keeps it in truckLoadingList.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.List;

public final class QueryWaitCheckTruckLoadingList extends InterfaceBase {

	private long userId;

	/**
	 * Null until ExecuteTask completes; no wrapping or filtering is applied, so it is exactly the
	 * list the service returned.
	 */
	public List<TruckLoading> truckLoadingList;

	public QueryWaitCheckTruckLoadingList(Handler notifyHandler, long userId) {
		super(notifyHandler);
		this.userId = userId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		truckLoadingList = truckLoadingServie.queryWaitCheckTruckLoadingList(userId);

	}
}
