/*
 * Fetches the truck loadings of a user that have a given TruckLoadingStatus from the remote
 * TruckLoadingService and keeps the list in truckLoadingList.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.TruckLoadingStatus;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

import java.util.List;

public class QueryTruckLoadingList extends InterfaceBase {

	private long userId;

	/**
	 * An enum reference, so null can be passed; it is forwarded to the service unchanged.
	 */
	private TruckLoadingStatus status;

	/**
	 * Null until ExecuteTask completes; replaced on each run.
	 */
	public List<TruckLoading> truckLoadingList;

	public QueryTruckLoadingList(Handler notifyHandler, long userId, TruckLoadingStatus status) {
		super(notifyHandler);
		this.userId = userId;
		this.status = status;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		truckLoadingList = truckLoadingServie.queryTruckLoadingList(userId, status);
	}
}
