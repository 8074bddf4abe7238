/*
 * Creates a truck loading on the remote TruckLoadingService from an UploadTruckLoading and stores
 * the returned id in loadingId.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public final class Create extends InterfaceBase {

	private long userId;

	private UploadTruckLoading truckLoading;

	/**
	 * Stays 0 until ExecuteTask completes; if the remote call throws it keeps its previous value,
	 * so read it only after a successful run.
	 */
	public long loadingId;

	public Create(Handler notifyHandler, long userId, UploadTruckLoading truckLoading) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoading = truckLoading;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		loadingId = truckLoadingServie.create(userId, truckLoading);
	}

}
