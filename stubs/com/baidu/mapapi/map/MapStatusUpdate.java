// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status, applied by BaiduMap.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {
	/** Gives the status after this change, for a map whose view is width x height pixels. */
	abstract MapStatus apply(MapStatus current, int width, int height);
}
