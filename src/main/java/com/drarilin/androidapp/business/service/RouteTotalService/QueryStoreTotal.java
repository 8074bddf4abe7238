/*
 * Asks the remote RouteTotalService for route totals scoped to one user and one site. ExecuteTask
 * passes on the two ids given to the constructor and puts the answer in the public datas list.
 */
package com.drarilin.androidapp.business.service.RouteTotalService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.RouteTotalService;

import java.util.List;

/**
 * 查询网点计数
 * 
 */
public class QueryStoreTotal extends InterfaceBase {

	private long userId;
	private long siteId;

	public QueryStoreTotal(Handler notify, long userId, long siteId) {

		super(notify);
		this.userId = userId;
		this.siteId = siteId;
	}

	public List<RouteTotal> datas;

	@Override
	protected void ExecuteTask() throws Exception {

		RouteTotalService routeTotalService = RemoteInstance
				.getRemoteServices(RouteTotalService.class);

		// If the call throws, datas keeps its earlier value, which is null on a fresh instance.
		datas = routeTotalService.queryStoreTotal(userId, siteId);

	}

}
