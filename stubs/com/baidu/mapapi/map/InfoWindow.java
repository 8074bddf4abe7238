// Stand-in for the Baidu map SDK's InfoWindow: a popup shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final BitmapDescriptor bitmap;
	final View view;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.bitmap = bitmap;
		this.view = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	/**
	 * MapView in this stub draws only bitmap info windows, so a window made from a view never
	 * appears, unlike the SDK.
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.bitmap = null;
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public LatLng getPosition() {
		return position;
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
