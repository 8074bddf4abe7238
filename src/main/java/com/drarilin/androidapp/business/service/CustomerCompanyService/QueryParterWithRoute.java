/*
 * Task that queries, through the remote CustomerCompanyService, the partner companies on the same
 * route given origin and destination city codes, and stores the returned page of Company records
 * in result.
 */
package com.drarilin.androidapp.business.service.CustomerCompanyService;

import android.os.Handler;

import com.drarilin.androidapp.business.InterfaceBase;
import com.branedor.xline.model.Company;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerCompanyService;

/**
 * <p>合作公司查询
 *     查询相同线路的合作公司</p>
 */
public class QueryParterWithRoute extends InterfaceBase {
	/** input */
	private long userId;
    private String fromCode;
    private String toCode;
	private long page;
	private long size;
	/** output */
	public Paginator<Company> result;
	
	/**
	 *  合作公司查询
	 *    查询相同线路的合作公司
	 * @param notifyHandler
	 * @param userId
	 * @param fromCode     始发城市code
	 * @param toCode       目的地城市code
	 * @param page         分页的页码（从1开始）
	 * @param size         每页的大小
	 */
	public QueryParterWithRoute(Handler notifyHandler,long userId,String fromCode,String toCode,long page,long size) {
		super(notifyHandler);
		this.userId = userId;
		this.fromCode = fromCode;
		this.toCode = toCode;
		this.page = page;
		this.size = size;
	}
	@Override
	protected void ExecuteTask() throws Exception {
		CustomerCompanyService customerCompanyService = RemoteInstance.getRemoteServices(CustomerCompanyService.class);
		// page and size go to the service unchecked: unlike the Search tasks, a page below 1 is
		// not raised to 1 here, so the service alone decides what page 0 returns.
		result = customerCompanyService.queryParterWithRoute(userId, fromCode, toCode, page, size);
		
	}
}
