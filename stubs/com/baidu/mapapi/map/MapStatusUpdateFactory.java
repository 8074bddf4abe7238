// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: builds the status changes that BaiduMap applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(final MapStatus status) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				MapStatus.Builder b = new MapStatus.Builder(status);
				if (status.target == null)
					b.target(current.target);
				return b.build();
			}
		};
	}

	public static MapStatusUpdate newLatLng(final LatLng target) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus.Builder(current).target(target).build();
			}
		};
	}

	public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus.Builder(current).target(target).zoom(zoom).build();
			}
		};
	}

	public static MapStatusUpdate zoomTo(final float zoom) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				return new MapStatus.Builder(current).zoom(zoom).build();
			}
		};
	}

	/** Centres the box and takes the largest zoom at which the whole box fits the view. */
	public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
		return new MapStatusUpdate() {
			@Override
			MapStatus apply(MapStatus current, int width, int height) {
				if (bounds == null)
					return current;
				// Degrees of latitude and longitude get the same pixel span here, with no Mercator
				// stretch as in the SDK's projection, so the fitted zoom can differ from the
				// SDK's.
				double dLng = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
				double dLat = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6);
				double w = width > 0 ? width : 256, h = height > 0 ? height : 256;
				// at zoom z one pixel spans 360 / (256 * 2^z) degrees
				double z = Math.min(Math.log(w * 360 / (256 * dLng)), Math.log(h * 360 / (256 * dLat))) / Math.log(2);
				return new MapStatus.Builder(current).target(bounds.getCenter()).zoom((float) Math.floor(z)).build();
			}
		};
	}
}
