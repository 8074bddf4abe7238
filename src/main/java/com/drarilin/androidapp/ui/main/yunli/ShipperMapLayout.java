/*
 * Extends the driver map with driver and shipper markers built from a PositionInfo, plus address
 * pop-ups that say whose position a tapped marker shows. setPositionInfo places the markers,
 * reverse-geocodes the driver's point and fits the view to the points. markerClick records the
 * tapped marker and reverse-geocodes its point. showMarkerPop then picks its wording by comparing
 * clickMarker with shipperMarker. Fitting the view runs on a worker thread that waits until the
 * base class's isFinishLoad flag turns true.
 */
package com.drarilin.androidapp.ui.main.yunli;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.html5.domain.PositionInfo;
import com.branedor.driver.view.DriverMapLayout;

/**
 * Map Layout
 * 
 */
public class ShipperMapLayout extends DriverMapLayout {

	/**
	 * Markers added by setPositionInfo; each stays null when its position is absent from the info.
	 */
	private Marker driverMarker;
	private Marker shipperMarker;
	/**
	 * Last marker tapped; showMarkerPop compares it with shipperMarker to choose the pop-up text.
	 */
	private Marker clickMarker;
	/**
	 * When non-null, the location button refits the view to these points instead of using the base
	 * behaviour.
	 */
	private PositionInfo positionInfo;

	public ShipperMapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShipperMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShipperMapLayout(Context context) {
		super(context);
	}

	/**
	 * Stores the tapped marker before starting the reverse geocode of its point, so the resulting
	 * address can be matched to that marker. Returning true marks the click as handled.
	 */
	@Override
	protected boolean markerClick(Marker marker) {
		clickMarker = marker;
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(marker.getPosition()));

		return true;
	}

	@Override
	protected void showMarkerPop(String address, LatLng ll) {
		Button view;
		// Example: after a tap on the shipper marker, clickMarker equals shipperMarker and the
		// my-location string is used. After setPositionInfo's own geocode of the driver point,
		// clickMarker is null or another marker, so the text reads as the driver's position.
		// Without a shipper marker, the bare address is shown.
		if (shipperMarker != null) {
			if (shipperMarker.equals(clickMarker)) {
				view = getMarkerPop(getContext().getString(R.string.zxr_my_location, address));
			} else {
				view = getMarkerPop("司机在" + address);
			}
		} else {
			view = getMarkerPop(address);
		}

		// The Button is rendered to a bitmap and shown at the given point with a y offset of -10.
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -10, null);

		baiduMap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected Button getMarkerPop(String describe) {
		Button markerPop = new Button(getContext());
		markerPop.setBackgroundResource(R.drawable.yl_shipper_pop);
		markerPop.setTextColor(getResources().getColor(R.color.white));
		markerPop.setText(describe);
		return markerPop;
	}

	/**
	 * Keeps the info, then adds a car marker for the driver and a logistics marker for the
	 * shipper, each only where its position is present. It then geocodes the driver point and fits
	 * the view. A null argument clears the field and draws nothing.
	 */
	public void setPositionInfo(PositionInfo positionInfo) {
		this.positionInfo = positionInfo;

		if (positionInfo != null) {
			PositionInfo.Position driver = positionInfo.driver;
			PositionInfo.Position shipper = positionInfo.shipper;

			final LatLng driverLL = driver != null ? new LatLng(driver.latitude, driver.longitude) : null;
			final LatLng shipperLL = shipper != null ? new LatLng(shipper.latitude, shipper.longitude) : null;

			if (driver != null) {
				OverlayOptions ooA = new MarkerOptions().position(driverLL).icon(BitmapDescriptorFactory.fromResource(R.drawable.zxr_icon_car));
				driverMarker = (Marker) baiduMap.addOverlay(ooA);
			}

			if (shipper != null) {
				OverlayOptions ooB = new MarkerOptions().position(shipperLL).icon(BitmapDescriptorFactory.fromResource(R.drawable.zxr_logistics_p));
				shipperMarker = (Marker) baiduMap.addOverlay(ooB);
			}

			if (driverLL != null) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(driverLL));
			}
			zoomToPositionSpan();
		}
	}

	/**
	 * Only the location button is handled, and other clicks are ignored. That button uses the base
	 * behaviour until position info has been set.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zxr_btn_location) {
			if (positionInfo == null) {
				super.onClick(v);
			} else {
				zoomToPositionSpan();
			}
		}
	}

	/**
	 * Requires positionInfo to be non-null; both callers check this first. The bounds include
	 * whichever of the two points exist.
	 */
	private void zoomToPositionSpan() {
		final PositionInfo positionInfo = this.positionInfo;

		PositionInfo.Position driver = positionInfo.driver;
		PositionInfo.Position shipper = positionInfo.shipper;

		final LatLng driverLL = driver != null ? new LatLng(driver.latitude, driver.longitude) : null;
		final LatLng shipperLL = shipper != null ? new LatLng(shipper.latitude, shipper.longitude) : null;

		final LatLngBounds.Builder builder = new LatLngBounds.Builder();

		if (driverLL != null) {
			builder.include(driverLL);
		}
		if (shipperLL != null) {
			builder.include(shipperLL);
		}

		// 等待地图加载完成后再调整显示范围
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls every 100 ms on the worker thread until the base class marks the map as
				// loaded, then moves the map to the built bounds.
				synchronized (isFinishLoad) {
					try {
						while (!isFinishLoad) {
							Thread.sleep(100);
						}

						baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
