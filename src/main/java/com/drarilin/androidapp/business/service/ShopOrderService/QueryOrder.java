/*
 * Runs a ShopOrderSearch for a user against the remote ShopOrderService and keeps one page of
 * matches as a Paginator in result. ExecuteTask forwards the user id, search, page and size in
 * that order.
 */
package com.drarilin.androidapp.business.service.ShopOrderService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.ShopOrder;
import com.branedor.xline.model.ShopOrderSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopOrderService;

public class QueryOrder extends InterfaceBase {
	private long userId;
	/**
	 * The search object is held by reference, so any edits made to it before ExecuteTask runs are
	 * what gets sent.
	 */
	private ShopOrderSearch search;
	private long page;
	private long size;
	public Paginator<ShopOrder> result;

	public QueryOrder(Handler notify, long userId, ShopOrderSearch search,
			long page, long size) {
		super(notify);
		this.userId = userId;
		this.search = search;
		this.page = page;
		this.size = size;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopOrderService shopOrderService = RemoteInstance
				.getRemoteServices(ShopOrderService.class);
		this.result = shopOrderService.queryOrder(this.userId, this.search,
				this.page, this.size);

	}

}
