package com.branedor.xline.service;

import com.branedor.xline.model.BluePageCondition;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.UnionBluePage;

/**
 * Both condition and route may be null, per the existing parameter notes, so callers can page
 * through the blue page unfiltered.
 */
public interface UnionService {
	
	/**
	 * web前端-查询加盟蓝页
	 * @param userId
	 * @param condition: 过滤条件，可以为空
	 * @param route: 搜索线路，可以为空
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Paginator<UnionBluePage> queryUnionBluePage(long userId, BluePageCondition condition, Route route, long pageNo, long pageSize);
}
