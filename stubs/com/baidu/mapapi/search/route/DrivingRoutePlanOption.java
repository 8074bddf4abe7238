// Stand-in for the Baidu map SDK's DrivingRoutePlanOption: from, pass-by and to points of a driving route.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;
	final List<PlanNode> passBy = new ArrayList<PlanNode>();

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> nodes) {
		passBy.clear();
		if (nodes != null)
			passBy.addAll(nodes);
		return this;
	}
}
