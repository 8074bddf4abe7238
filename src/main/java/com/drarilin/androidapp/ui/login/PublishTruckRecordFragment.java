/*
 * Lists truck requests published under the current company:
 * TruckRequireService.queryAllTruckRequire runs with the company and user ids, and each record
 * becomes one text row of origin site, arrow, destination site and creation time.
 */
package com.drarilin.androidapp.ui.login;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.TruckRequire;
import com.branedor.xline.service.TruckRequireService;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布记录：本公司发布过的用车需求
 */
public class PublishTruckRecordFragment extends TextListFragment {

	@Override
	protected void load() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<PaginatorWithSum<TruckRequire, Long>>()
				.setService(TruckRequireService.class).setMethod("queryAllTruckRequire")
				.setParams(UserCache.getCompanyId(), UserCache.getUserId())
				.setCallback(new UICallBack<PaginatorWithSum<TruckRequire, Long>>() {
					@Override
					public void onTaskSucceed(PaginatorWithSum<TruckRequire, Long> result) {
						List<String> rows = new ArrayList<String>();
						// Neither a null result nor a null record list fails; both give no rows.
						if (result != null && result.getRecordList() != null) {
							for (TruckRequire r : result.getRecordList()) {
								// A missing site leaves its side blank: no origin, destination B
								// and time T give " → B  T".
								rows.add((r.getFromSite() == null ? "" : StrUtil.null2Str(r.getFromSite().getName())) + " → "
										+ (r.getToSite() == null ? "" : StrUtil.null2Str(r.getToSite().getName())) + "  "
										+ StrUtil.null2Str(r.getCreateTimeStr()));
							}
						}
						show(rows);
					}
				})).execute();
	}
}
