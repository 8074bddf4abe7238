/*
 * Loads the current user's trucks from MyTruckService.queryTruckList and shows them through the
 * inherited show method as text rows of plate number, two spaces, then owner name.
 */
package com.drarilin.androidapp.ui.login;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.service.MyTruckService;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆信息：我的车辆
 */
public class PublishTruckInfoFragment extends TextListFragment {

	@Override
	protected void load() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<MyTruck>>().setService(MyTruckService.class)
				.setMethod("queryTruckList").setParams(UserCache.getUserId(), null).setCallback(new UICallBack<List<MyTruck>>() {
					@Override
					public void onTaskSucceed(List<MyTruck> result) {
						List<String> rows = new ArrayList<String>();
						// A null result gives an empty row list instead of failing.
						if (result != null) {
							for (MyTruck r : result) {
								rows.add(StrUtil.null2Str(r.getPlateNumber()) + "  " + StrUtil.null2Str(r.getOwnerName()));
							}
						}
						show(rows);
					}
				})).execute();
	}
}
