// Stand-in for the Baidu map SDK's MapStatus: where the map looks (centre point and zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
	public final LatLng target;
	public final float zoom;
	/**
	 * Rotation and overlook are kept, but this stub's MapView always draws the map flat and
	 * north-up; the SDK turns and tilts it.
	 */
	public final float rotate;
	public final float overlook;

	MapStatus(LatLng target, float zoom, float rotate, float overlook) {
		this.target = target;
		this.zoom = zoom;
		this.rotate = rotate;
		this.overlook = overlook;
	}

	public static final class Builder {
		private LatLng target;
		private float zoom = 12;
		private float rotate;
		private float overlook;

		public Builder() {
		}

		public Builder(MapStatus status) {
			target = status.target;
			zoom = status.zoom;
			rotate = status.rotate;
			overlook = status.overlook;
		}

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = Math.max(3, Math.min(21, zoom));
			return this;
		}

		public Builder rotate(float rotate) {
			this.rotate = rotate;
			return this;
		}

		public Builder overlook(float overlook) {
			this.overlook = overlook;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, rotate, overlook);
		}
	}
}
