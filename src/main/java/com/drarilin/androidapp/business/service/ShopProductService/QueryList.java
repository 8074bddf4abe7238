/*
 * Fetches a list of ShopProduct entries for a user from the remote ShopProductService, paged by
 * the page and size given to the constructor. ExecuteTask passes the user id, page and size in
 * that order.
 */
package com.drarilin.androidapp.business.service.ShopProductService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopProductService;

import java.util.List;

/**
 * 
 * Description: 获取商品列表
 * 
 */
public class QueryList extends InterfaceBase {
	private long userId;
	private long page;
	private long size;

	public QueryList(Handler notify, long userId, long page, long size) {
		super(notify);
		this.userId = userId;
		this.page = page;
		this.size = size;
	}

	/**
	 * A plain List rather than a Paginator, so no paging data comes back with it; null until
	 * ExecuteTask returns normally.
	 */
	public List<ShopProduct> result;

	@Override
	protected void ExecuteTask() throws Exception {
		ShopProductService shopProductService = RemoteInstance
				.getRemoteServices(ShopProductService.class);
		this.result = shopProductService
				.queryList(this.userId, this.page, this.size);

	}

}
