/*
 * Pairs one BluePage with the list of RoutePrice routes attached to it. The list field has no
 * initializer, so getUnionRouteList returns null until setUnionRouteList is called.
 */
package com.branedor.xline.model;

import java.util.List;

/**
 * 联T单
 */
public class UnionBluePage extends BaseModel {

	private static final long serialVersionUID = 4997899409479612853L;

	private BluePage bluePage; // 蓝单
	private List<RoutePrice> unionRouteList; // 挂靠的路线的列表

	public BluePage getBluePage() {
		return bluePage;
	}

	public void setBluePage(BluePage bluePage) {
		this.bluePage = bluePage;
	}

	public List<RoutePrice> getUnionRouteList() {
		return unionRouteList;
	}

	public void setUnionRouteList(List<RoutePrice> unionRouteList) {
		this.unionRouteList = unionRouteList;
	}
}
