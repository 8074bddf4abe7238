// Stand-in for the Baidu map SDK's PolylineOptions: describes a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width = 5;
	private int color = 0xff000000;
	private int zIndex;

	public PolylineOptions points(List<LatLng> points) {
		if (points == null || points.size() < 2)
			throw new IllegalArgumentException("points count can not less than 2");
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay create() {
		Polyline p = new Polyline();
		p.points = points;
		p.width = width;
		p.color = color;
		p.zIndex = zIndex;
		return p;
	}
}
