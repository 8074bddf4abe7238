// Stand-in for the Baidu map SDK's RouteLine: a planned route, as the points it passes from start to end.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {
	private final List<LatLng> points;

	public RouteLine(List<LatLng> points) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
	}

	public LatLng getStarting() {
		return points.get(0);
	}

	public LatLng getTerminal() {
		return points.get(points.size() - 1);
	}

	/** Start, the places passed by in order, then the end. */
	public List<LatLng> getWayPoints() {
		return points;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double r = Math.PI / 180, lat1 = a.latitude * r, lat2 = b.latitude * r;
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((b.longitude - a.longitude) * r / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
