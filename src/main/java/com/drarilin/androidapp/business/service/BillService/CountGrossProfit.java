/*
 * Asks the server for the gross profit of the user's bills that match the condition. The answer is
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
 * 毛利润
 * @package com.drarilin.androidapp.business.service.BillService
 * @fileName CountGrossProfit.java
 */
public class CountGrossProfit extends InterfaceBase {

	private long userId;
	
	private CommonCondition condition;

	public BillProfit billProfit;

	
	/**
	 * The billProfit passed in is kept on failure and replaced by the server's object on success.
	 */
	public CountGrossProfit(Handler notifyHandler, long userId,CommonCondition condition,BillProfit billProfit) {
		super(notifyHandler);
		this.userId = userId;
		this.condition = condition;
		this.billProfit = billProfit;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		billProfit = billService.countGrossProfit( userId, condition);

	}
}
