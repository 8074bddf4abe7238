// Stand-in for the Baidu map SDK's Overlay: one object drawn on a BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;
	boolean visible = true;
	Bundle extraInfo;

	public void remove() {
		if (map != null)
			map.removeOverlay(this);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (map != null)
			map.changed();
	}

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
