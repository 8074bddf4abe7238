/*
 * Fetches a list of RouteTotal entries for a user from the remote SupplierCompanyService into the
 * public result field. The Handler goes to InterfaceBase in the constructor.
 */
package com.drarilin.androidapp.business.service.SupplierCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.SupplierCompanyService;

import java.util.List;

/**
 * 返回货源的线路统计
 */
public class QueryRouteTotal extends InterfaceBase{

	private long userId;
	public List<RouteTotal> result;

	public QueryRouteTotal(Handler notifyHandler, long userId) {
		super(notifyHandler) ;
		this.userId = userId;
	}

	@Override
	protected void ExecuteTask() throws Exception {

		SupplierCompanyService service = RemoteInstance
				.getRemoteServices(SupplierCompanyService.class);
		// result holds the reply as returned, null included, and is replaced on every run.
		result = service.queryRouteTotal(userId);

	}
}
