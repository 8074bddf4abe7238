/*
 * Fetches one page of close-site bills with their linked truck data for a subject under a
 * condition, with a total. The page is stored in result.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class SearchCloseSiteBillWithMyTruckBySubject extends InterfaceBase {

	private long userId;

	/**
	 * Boxed, so a null subject id is allowed and reaches the server unchanged.
	 */
	private Long subjectId;

	private CommonCondition condition;

	private long page;

	private long size;

	public PaginatorWithTotal<BillWithMyTruck> result;

	public SearchCloseSiteBillWithMyTruckBySubject(Handler notifyHandler, long userId, Long subjectId,
			CommonCondition condition, long page, long size) {
		super(notifyHandler);
		this.userId = userId;
		this.subjectId = subjectId;
		this.condition = condition;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		BillService billService = RemoteInstance.getRemoteServices(BillService.class);

		// Page and size are not checked here; a failed call leaves result null.
		result = billService.searchCloseSiteBillWithMyTruckBySubject(userId, subjectId, condition, page, size);
	}
}
