/*
 * Fetches one page of per-month profit totals of the given type for the user, narrowed by the
 * condition. The page is kept in result.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.BillProfitType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.DateTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class CountProfitMonthly extends InterfaceBase {
	
	private long userId;

	private BillProfitType profitType;

	private CommonCondition condition;

	private long page;

	private long size;

	public Paginator<DateTotal> result;
	
	public CountProfitMonthly(Handler notifyHandler, long userId,BillProfitType profitType,CommonCondition condition,long page,long size) {
		super(notifyHandler);
		this.userId = userId;
		this.profitType = profitType;
		this.condition = condition;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);
		
		// Page and size go to the server as given, so their range rules are the server's. A failed
		// run leaves result null.
		result = billService.countProfitMonthly(userId, profitType, condition, page, size);
	}
}
