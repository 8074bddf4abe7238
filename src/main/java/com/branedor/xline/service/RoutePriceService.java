package com.branedor.xline.service;

import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;

/**
 * Route pricing: query a route's price and upload a new one.
 */
public interface RoutePriceService {

	/**
	 * 价格接口
	 * 
	 * @param companyId
	 *            公司id
	 * @param route
	 *            路线对象
	 * @return 路线价格
	 */
	RoutePrice queryByRoute(long companyId, Route route);

	/**
	 * 上传线路价格
	 * 
	 * @param companyId
	 * @param routePrice
	 */
	void commitPrice(long companyId, RoutePrice routePrice);

}
