// Stand-in for the Baidu map demo's OverlayManager: puts a group of overlays on a BaiduMap and takes them off again.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null)
			for (OverlayOptions o : options)
				overlays.add(mBaiduMap.addOverlay(o));
	}

	public final void removeFromMap() {
		for (Overlay o : overlays)
			o.remove();
		overlays.clear();
	}

	/** Moves and zooms the map so that all of this group's overlays show. */
	public void zoomToSpan() {
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (Overlay o : overlays) {
			if (o instanceof Marker)
				b.include(((Marker) o).getPosition());
			else if (o instanceof Polyline)
				for (LatLng p : ((Polyline) o).getPoints())
					b.include(p);
		}
		LatLngBounds bounds = b.build();
		if (bounds != null)
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
	}

	/** True when the marker is one of this group's. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return overlays.contains(marker);
	}
}
