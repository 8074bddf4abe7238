// Stand-in for the Baidu map SDK's BaiduMap: the map shown by a MapView, holding its status and overlay objects.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	/** The SDK's default view before the app moves the map: the centre of Beijing. */
	private MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).zoom(12).build();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private final MapView view;
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private boolean trafficEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;
	private OnMapTouchListener touchListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public final Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		changed();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
		changed();
	}

	/** The overlays on the map, lowest z-index first. */
	public final List<Overlay> getOverlays() {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		java.util.Collections.sort(list, new java.util.Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return a.zIndex - b.zIndex;
			}
		});
		return list;
	}

	public final void clear() {
		for (Overlay o : overlays)
			o.map = null;
		overlays.clear();
		infoWindow = null;
		changed();
	}

	public final MapStatus getMapStatus() {
		return status;
	}

	public final void setMapStatus(MapStatusUpdate update) {
		if (update != null) {
			status = update.apply(status, view.getWidth(), view.getHeight());
			changed();
		}
	}

	public final void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * This stub applies the change at once and ignores the duration; the SDK animates the map to
	 * the new status over that time.
	 */
	public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		changed();
	}

	public final void hideInfoWindow() {
		infoWindow = null;
		changed();
	}

	public final InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		changed();
	}

	public final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * The configuration's custom marker and direction flag are never drawn by this stub's MapView,
	 * which always shows a plain blue dot.
	 */
	public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		changed();
	}

	public final MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	/** Shows the point; in FOLLOWING mode the map also moves to it. */
	public final void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		if (data != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING)
			status = new MapStatus.Builder(status).target(new LatLng(data.latitude, data.longitude)).build();
		changed();
	}

	public final MyLocationData getLocationData() {
		return myLocationData;
	}

	/**
	 * This stub only stores the flag and does not redraw; no traffic layer is drawn, unlike the
	 * SDK, which shows live traffic on the map.
	 */
	public final void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public final boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (callback != null && view.loaded)
			view.post(new Runnable() {
				@Override
				public void run() {
					loaded();
				}
			});
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public final void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	void loaded() {
		if (loadedCallback != null)
			loadedCallback.onMapLoaded();
	}

	void touched(MotionEvent event) {
		if (touchListener != null)
			touchListener.onTouch(event);
	}

	/** Hands a tap on a marker to the listener; true when it took the tap. */
	boolean markerClicked(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	void changed() {
		view.postInvalidate();
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}
}
