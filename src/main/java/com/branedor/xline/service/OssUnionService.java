/*
 * Declares union operations keyed by a company id: modifying a union's route list, removing a
 * union, and adding several companies by id in one call.
 */
package com.branedor.xline.service;

import com.branedor.xline.model.Route;

import java.util.List;

public interface OssUnionService {
	
	public void modifyUnionRoute(long companyId, long unionId, List<Route> routes);
	
	public void remove(long companyId, long unionId);
	
	public void batchAdd(long companyId, List<Long> companyIds);

}
