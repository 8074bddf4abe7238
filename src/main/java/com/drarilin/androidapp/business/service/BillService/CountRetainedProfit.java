/*
 * Asks the server for the retained profit of the user's bills under the condition. The answer is
 * stored in billProfit.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillProfit;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

/**
 * 留存利润
 * @package com.drarilin.androidapp.business.service.BillService
 * @fileName CountRetainedProfit.java
 */
public class CountRetainedProfit extends InterfaceBase {

	private long userId;
	
	private CommonCondition condition;

	public BillProfit billProfit;

	
	/**
	 * The caller's billProfit is only a starting value: success replaces it with the server's
	 * object, and failure leaves it as passed.
	 */
	public CountRetainedProfit(Handler notifyHandler, long userId,CommonCondition condition,BillProfit billProfit) {
		super(notifyHandler);
		this.userId = userId;
		this.condition = condition;
		this.billProfit = billProfit;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		billProfit = billService.countRetainedProfit(userId, condition);
		

	}
}
