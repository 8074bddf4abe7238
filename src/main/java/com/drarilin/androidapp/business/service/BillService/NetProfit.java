/*
 * Fills result with the object from the server's retained-profit call for the user and condition.
 * This is the same call that CountRetainedProfit makes.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillProfit;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class NetProfit extends InterfaceBase {

	private long userId;

	private CommonCondition condition;

	public BillProfit result;

	public NetProfit(Handler notifyHandler, long userId, CommonCondition condition) {
		super(notifyHandler);
		this.userId = userId;
		this.condition = condition;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// result stays null if the call throws.
		result = billService.countRetainedProfit(userId, condition);

	}
}
