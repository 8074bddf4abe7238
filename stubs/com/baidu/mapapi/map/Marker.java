// Stand-in for the Baidu map SDK's Marker: a picture pinned at a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		if (map != null)
			map.changed();
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		if (map != null)
			map.changed();
	}

	public boolean isDraggable() {
		return draggable;
	}
}
