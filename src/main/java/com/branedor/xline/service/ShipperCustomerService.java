/*
 * Declares one customer totals query taking a logistics company id, a ShipperCustomerSearch, an
 * int timeType and a user id, and returning a list of ShipperCustomerTotal.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.ShipperCustomerSearch;
import com.branedor.xline.model.ShipperCustomerTotal;

import java.util.List;

/*** 货主客户查询统计*/
public interface ShipperCustomerService {

	public List<ShipperCustomerTotal> searchCustomer(long logisticsCompanyId,  ShipperCustomerSearch search, int timeType, long userId);
	
}
