/*
 * Lists the company's sites from querySiteList, one row per site with city, name and phone
 * separated by two spaces.
 */
package com.drarilin.androidapp.ui.login;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉送：各网点
 */
public class UserDataDeliveryFragment extends TextListFragment {

	@Override
	protected void load() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class)
				.setMethod("querySiteList").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> result) {
						List<String> rows = new ArrayList<String>();
						// A null result gives an empty list, so the empty view shows.
						if (result != null) {
							for (Site r : result) {
								// The location code is turned into a city name by
								// TextListFragment.city.
								rows.add(city(r.getLocationCode()) + "  " + StrUtil.null2Str(r.getName()) + "  " + StrUtil.null2Str(r.getPhone()));
							}
						}
						show(rows);
					}
				})).execute();
	}
}
