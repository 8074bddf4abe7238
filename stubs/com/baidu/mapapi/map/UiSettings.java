// Stand-in for the Baidu map SDK's UiSettings: which gestures the map view answers.
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean scrollGestures = true;
	/**
	 * Only scrollGestures is read by this stub's MapView; the other flags change nothing, unlike
	 * the SDK.
	 */
	boolean zoomGestures = true;
	boolean overlookingGestures = true;
	boolean rotateGestures = true;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		scrollGestures = zoomGestures = overlookingGestures = rotateGestures = enabled;
	}
}
