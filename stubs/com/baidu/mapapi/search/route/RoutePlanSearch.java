// Stand-in for the Baidu map SDK's RoutePlanSearch: a driving route is the given points joined in order (no road network here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult r = new DrivingRouteResult();
		List<LatLng> points = new ArrayList<LatLng>();
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		nodes.addAll(option.passBy);
		nodes.add(option.to);
		for (PlanNode n : nodes) {
			if (n == null || n.location == null) {
				points = null;
				break;
			}
			points.add(n.location);
		}
		if (points == null)
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		else
			r.routeLines.add(new DrivingRouteLine(points));
		// The listener hears the result before drivingSearch returns, on the calling thread. The
		// Baidu SDK answers a search later, from its own search.
		if (listener != null)
			listener.onGetDrivingRouteResult(r);
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
