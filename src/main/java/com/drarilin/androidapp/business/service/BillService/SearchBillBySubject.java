/*
 * Fetches one page of the user's bills for a subject under a condition, with a total. The page is
 * stored in result.
 */
package com.drarilin.androidapp.business.service.BillService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Bill;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.BillService;

public class SearchBillBySubject extends InterfaceBase {

	private long userId;

	/**
	 * A boxed Long, so a null subject id can be passed through to the server as is.
	 */
	private Long subjectId;

	private CommonCondition condition;

	private long page;

	private long size;

	public PaginatorWithTotal<Bill> result;

	public SearchBillBySubject(Handler notifyHandler, long userId, Long subjectId, CommonCondition condition,
			long page, long size) {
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
		// Page and size are forwarded unchanged; result stays null on failure.
		result = billService.searchBillBySubject(userId, subjectId, condition, page, size);
	}

}
