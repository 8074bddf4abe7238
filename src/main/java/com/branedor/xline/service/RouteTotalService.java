/*
 * Declares route and store total queries for a company: totals waiting for loading, totals for a
 * deliver store waiting for signature, general store totals, and totals driven by a
 * NeedTransferTicketSearch.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.RouteTotal;

import java.util.List;

public interface RouteTotalService {
	
	/**
	 * 统计待装车分拣到站数据
	 * 
	 * @param companyId
	 */
	List<RouteTotal> queryRouteTotalOfWaitLoading(long companyId);
	
	/**
	 * 待签收统计历史查询
	 * 
	 * @param companyId
	 */
	List<RouteTotal> queryStoreTotalForWaitSign(long companyId, long deliverStoreId);

	/**
	 * Takes the same arguments as queryStoreTotalForWaitSign above.
	 */
	List<RouteTotal> queryStoreTotal(long companyId, long deliverStoreId);

	/**
	 * 待分拣统计历史查询
	 * 
	 * @param companyId
	 *            公司id
	 * @return 统计信息
	 */
	List<RouteTotal> queryNeedTransferStoreTotal(long companyId, NeedTransferTicketSearch search);

}
