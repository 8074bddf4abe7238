/*
 * Declares one lookup that returns the list of routes for a logistics company id.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.OssRoute;

import java.util.List;

public interface OssRouteService {
	
	/**
	 * 根据物流公司id查询线路
	 * 
	 * @param companyId
	 * @return
	 */
	public List<OssRoute> queryRouteListByCompanyId(long companyId);
}
