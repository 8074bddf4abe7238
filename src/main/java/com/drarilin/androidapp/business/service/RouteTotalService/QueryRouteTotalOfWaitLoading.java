/*
 * Fetches route totals for one user from the remote RouteTotalService. The constructor stores the
 * user id, and ExecuteTask, overridden from InterfaceBase, fills the public datas list.
 */
package com.drarilin.androidapp.business.service.RouteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.RouteTotalService;

import java.util.List;

/**
 * 查询待装车计数
 * 
 */
public class QueryRouteTotalOfWaitLoading extends InterfaceBase {

	private long userId;

	public QueryRouteTotalOfWaitLoading(Handler notify, long userId) {

		super(notify);
		this.userId = userId;
	}

	/**
	 * Stays null until ExecuteTask returns normally, so read it only after that.
	 */
	public List<RouteTotal> datas;

	@Override
	protected void ExecuteTask() throws Exception {

		RouteTotalService routeTotalService = RemoteInstance
				.getRemoteServices(RouteTotalService.class);
		datas = routeTotalService.queryRouteTotalOfWaitLoading(userId);
	}

}
