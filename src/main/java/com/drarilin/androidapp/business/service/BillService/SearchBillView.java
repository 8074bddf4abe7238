/*
 * Fetches per-subject totals of the user's bills of one bill type under a condition. The result is
 * a paginator with a total, stored in result. No page or size is sent, so the paging of that
 * answer is set by the server.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.BillType;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.model.SubjectTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

/**
 * 显示分类流水单和合计
 * 
 * @package com.drarilin.androidapp.business.service.BillService
 * @fileName SearchBillView.java
 */
public class SearchBillView extends InterfaceBase {

	private long userId;

	private BillType billType;

	private CommonCondition condition;

	public PaginatorWithTotal<SubjectTotal> result;

	@Override
	protected void ExecuteTask() throws Exception {

		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// billType and condition are passed as given; null values are not checked here.
		result = billService.searchBillView(userId, billType, condition);

	}

	public SearchBillView(Handler notifyHandler, long userId, BillType billType, CommonCondition condition) {
		super(notifyHandler);
		this.userId = userId;
		this.billType = billType;
		this.condition = condition;
	}

}
