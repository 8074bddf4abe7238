/*
 * Creates a truck loading from a truck id and a Route via the remote TruckLoadingService and keeps
 * the returned id in loadingId.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Route;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public class CreateTruckLoading extends InterfaceBase {

	private long userId;

	/**
	 * Boxed Long, unlike userId, so a caller may pass null and it is forwarded to the service as
	 * is.
	 */
	private Long truckId;

	private Route route;

	/**
	 * Holds 0 until ExecuteTask completes.
	 */
	public long loadingId;

	public CreateTruckLoading(Handler notifyHandler, long userId,
			Long truckId, Route route) {
		super(notifyHandler);
		this.userId = userId;
		this.truckId = truckId;
		this.route = route;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		loadingId = truckLoadingServie.createTruckLoading(userId, truckId, route);
	}
}
