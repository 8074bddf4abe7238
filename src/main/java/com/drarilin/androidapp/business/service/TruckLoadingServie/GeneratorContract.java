/*
 * Sends a Contract for a user to the remote TruckLoadingService generatorContract call; any return
 * value is not kept.
 */
package com.drarilin.androidapp.business.service.TruckLoadingServie;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Contract;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TruckLoadingService;

public class GeneratorContract extends InterfaceBase {

	private long userId;

	private Contract contract;

	public GeneratorContract(Handler notifyHandler, long userId,
			Contract contract) {
		super(notifyHandler);
		this.userId = userId;
		this.contract = contract;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		TruckLoadingService truckLoadingServie = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		// Any exception from the remote call propagates out of ExecuteTask, as its throws clause
		// allows.
		truckLoadingServie.generatorContract(userId, contract);
	}
}
