/*
 * Fetches one page of a user's shop orders, filtered by a ShopOrderStatus, from the remote
 * ShopOrderService. The constructor fixes the filter and the paging, and ExecuteTask passes the
 * user id, status, page and size in that order, storing the returned Paginator in result.
 */
package com.drarilin.androidapp.business.service.ShopOrderService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.enums.ShopOrderStatus;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopOrderService;

public class QueryListByOrderStatus extends InterfaceBase {
	private long userId;
	private ShopOrderStatus status;
	/**
	 * page and size go to the service unchanged, and no range check happens here.
	 */
	private long page;
	private long size;
	public Paginator<ShopOrder> result;

	public QueryListByOrderStatus(Handler notify, long userId,
			ShopOrderStatus status, long page, long size) {
		super(notify);
		this.userId = userId;
		this.status = status;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopOrderService shopOrderService = RemoteInstance
				.getRemoteServices(ShopOrderService.class);
		this.result = shopOrderService.queryListByOrderStatus(this.userId,
				this.status, this.page, this.size);

	}

}
