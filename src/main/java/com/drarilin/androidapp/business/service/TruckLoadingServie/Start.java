/*
 * Asks the remote TruckLoadingService to start one truck loading for a user; nothing is returned
 * or stored.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public class Start extends InterfaceBase {

	private long userId;

	private long truckLoadingId;

	public Start(Handler notifyHandler, long userId, long truckLoadingId) {
		super(notifyHandler);
		this.userId = userId;
		this.truckLoadingId = truckLoadingId;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie=RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// A failure shows up only as an exception thrown out of ExecuteTask.
		truckLoadingServie.start(userId, truckLoadingId);
	}
}
