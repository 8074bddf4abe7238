/*
 * Searches products for a user through the remote ShopProductService with a ShopProductSearch. It
 * pages by a page size and a start id instead of a page number, and puts the matches in the public
 * result list.
 */
package com.drarilin.androidapp.business.service.ShopProductService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.model.ShopProductSearch;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ShopProductService;

import java.util.List;

public class QueryProduct extends InterfaceBase {

	private long userId;
	private ShopProductSearch search;
	private long pagesize;
	private long startid;
	public List<ShopProduct> result;

	public QueryProduct(Handler notify, long userid, ShopProductSearch search,
			long pagesize, long startid) {
		super(notify);
		userId = userid;
		this.pagesize = pagesize;
		this.startid = startid;
		this.search = search;
	}

	@Override
	protected void ExecuteTask() throws Exception {
		ShopProductService shopProductService = RemoteInstance
				.getRemoteServices(ShopProductService.class);
		// The constructor takes pagesize before startid, and this call keeps that order. Both are
		// long, so arguments swapped at a call site would still compile.
		result = shopProductService.queryProduct(this.userId, this.search,
				this.pagesize, this.startid);

	}

}
