/*
 * Fetches the gross profit for the user under the condition. It makes the same remote call as
 * CountGrossProfit but stores the answer in result.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillProfit;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class GrossProfit extends InterfaceBase {

	private long userId;

	private CommonCondition condition;

	public BillProfit result;

	public GrossProfit(Handler notifyHandler, long userId, CommonCondition condition) {
		super(notifyHandler);
		this.userId = userId;
		this.condition = condition;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// result stays null until this call returns.
		result = billService.countGrossProfit(userId, condition);

	}
}
