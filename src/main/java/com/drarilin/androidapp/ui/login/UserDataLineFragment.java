/*
 * Lists the heavy-cargo price of each route from queryRoutePriceList, one row each, in the form
 * "from → to  重货<price>元/kg".
 */
package com.drarilin.androidapp.ui.login;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路数据：各线路报价
 */
public class UserDataLineFragment extends TextListFragment {

	@Override
	protected void load() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<RoutePrice>>().setService(LogisticsCompanyService.class)
				.setMethod("queryRoutePriceList").setParams(UserCache.getUserId()).setCallback(new UICallBack<List<RoutePrice>>() {
					@Override
					public void onTaskSucceed(List<RoutePrice> result) {
						List<String> rows = new ArrayList<String>();
						if (result != null) {
							for (RoutePrice r : result) {
								// Each RoutePrice is expected to have a route; the price passes
								// through UnitTransformUtil.cent2unit before it is shown.
								rows.add(city(r.getRoute().getFromCode()) + " → " + city(r.getRoute().getToCode()) + "  重货" + UnitTransformUtil.cent2unit(r.getHeavyPrice()) + "元/kg");
							}
						}
						show(rows);
					}
				})).execute();
	}
}
