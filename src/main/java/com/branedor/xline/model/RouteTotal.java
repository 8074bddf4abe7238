/*
 * Pairs a Route with a boxed Long total and a LocationLevelDefine level through plain accessors;
 * all three start null, so readers of total must handle null before unboxing.
 */
package com.branedor.xline.model;

import com.branedor.xline.enums.LocationLevelDefine;

public class RouteTotal extends BaseModel {

	private static final long serialVersionUID = 9029290208198113983L;

	private Route route;
	private Long total;
	private LocationLevelDefine level;

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public LocationLevelDefine getLevel() {
		return level;
	}

	public void setLevel(LocationLevelDefine level) {
		this.level = level;
	}

}
