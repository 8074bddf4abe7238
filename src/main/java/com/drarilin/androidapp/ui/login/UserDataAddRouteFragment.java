package com.drarilin.androidapp.ui.login;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路：我的线路
 */
public class UserDataAddRouteFragment extends TextListFragment {

	@Override
	protected void load() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<Route>>().setService(LogisticsCompanyService.class)
				.setMethod("queryRouteList").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Route>>() {
					@Override
					public void onTaskSucceed(List<Route> result) {
						List<String> rows = new ArrayList<String>();
						if (result != null) {
							for (Route r : result) {
								rows.add(city(r.getFromCode()) + " → " + city(r.getToCode()));
							}
						}
						show(rows);
					}
				})).execute();
	}
}
