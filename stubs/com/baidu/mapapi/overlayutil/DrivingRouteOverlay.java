// Stand-in for the Baidu map demo's DrivingRouteOverlay: draws a driving route as a line with start and end markers.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private RouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(RouteLine route) {
		this.route = route;
	}

	/**
	 * Draws a single line through the route's way points plus start and end markers; the Baidu
	 * demo's overlay also draws a node marker at each step.
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (route == null)
			return list;
		list.add(new PolylineOptions().points(route.getWayPoints()).width(10).color(Color.argb(178, 0, 78, 255)));
		list.add(new MarkerOptions().position(route.getStarting()).icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_start.png")).zIndex(10));
		list.add(new MarkerOptions().position(route.getTerminal()).icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_end.png")).zIndex(10));
		return list;
	}
}
