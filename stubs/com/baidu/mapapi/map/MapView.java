// Stand-in for the Baidu map SDK's MapView: a plain view that draws its BaiduMap's overlays on a blank ground and pans on drag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean loaded;
	private boolean zoomControls = true;
	private boolean scaleControl = true;
	private float downX, downY, lastX, lastY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		BitmapDescriptorFactory.context = context.getApplicationContext();
		map = new BaiduMap(this);
		setWillNotDraw(false);
		setClickable(true);
	}

	public final BaiduMap getMap() {
		return map;
	}

	/**
	 * Both flags are only stored; this stub draws no zoom buttons or scale bar, unlike the SDK's
	 * map view.
	 */
	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public void showScaleControl(boolean show) {
		scaleControl = show;
	}

	/**
	 * Empty in this stub, while the SDK's MapView pauses and resumes its map rendering here.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (!loaded) {
			loaded = true;
			post(new Runnable() {
				@Override
				public void run() {
					map.loaded();
				}
			});
		}
	}

	/** Degrees of longitude or latitude that one pixel spans at the map's zoom. */
	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
	}

	/** Where a point of the map lies on the view. */
	PointF toScreen(LatLng p) {
		// A flat projection: one degree of latitude spans as many pixels as one of longitude,
		// unlike the SDK's Mercator map, so points far from the centre land elsewhere.
		LatLng c = map.getMapStatus().target;
		double d = degreesPerPixel();
		return new PointF((float) (getWidth() / 2 + (p.longitude - c.longitude) / d),
				(float) (getHeight() / 2 - (p.latitude - c.latitude) / d));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		for (Overlay o : map.getOverlays()) {
			if (!o.visible)
				continue;
			if (o instanceof Polyline) {
				Polyline line = (Polyline) o;
				paint.setColor(line.color);
				paint.setStrokeWidth(line.width);
				List<LatLng> pts = line.points;
				for (int i = 1; i < pts.size(); i++) {
					PointF a = toScreen(pts.get(i - 1)), b = toScreen(pts.get(i));
					canvas.drawLine(a.x, a.y, b.x, b.y, paint);
				}
			} else if (o instanceof Marker) {
				Marker m = (Marker) o;
				PointF p = toScreen(m.position);
				if (m.icon != null && m.icon.bitmap != null && !m.icon.bitmap.isRecycled()) {
					canvas.drawBitmap(m.icon.bitmap, p.x - m.icon.bitmap.getWidth() / 2, p.y - m.icon.bitmap.getHeight(), null);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 10, paint);
				}
			}
		}
		MyLocationData me = map.getLocationData();
		if (map.isMyLocationEnabled() && me != null) {
			PointF p = toScreen(new LatLng(me.latitude, me.longitude));
			paint.setColor(Color.BLUE);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
		InfoWindow w = map.getInfoWindow();
		if (w != null && w.bitmap != null && w.bitmap.bitmap != null && w.position != null) {
			PointF p = toScreen(w.position);
			canvas.drawBitmap(w.bitmap.bitmap, p.x - w.bitmap.bitmap.getWidth() / 2, p.y + w.yOffset - w.bitmap.bitmap.getHeight(), null);
		}
	}

	/** Drags pan the map; a tap near a marker goes to the marker click listener. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touched(event);
		// Only one-finger drags and taps are handled; a second finger neither zooms nor rotates,
		// unlike the SDK.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (map.getUiSettings().scrollGestures) {
				double d = degreesPerPixel();
				LatLng c = map.getMapStatus().target;
				LatLng moved = new LatLng(c.latitude + (event.getY() - lastY) * d, c.longitude - (event.getX() - lastX) * d);
				map.setMapStatus(MapStatusUpdateFactory.newLatLng(moved));
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
				List<Overlay> list = map.getOverlays();
				for (int i = list.size() - 1; i >= 0; i--) {
					if (!(list.get(i) instanceof Marker) || !list.get(i).visible)
						continue;
					Marker m = (Marker) list.get(i);
					PointF p = toScreen(m.position);
					if (Math.abs(p.x - event.getX()) < 40 && Math.abs(p.y - event.getY()) < 60) {
						if (map.markerClicked(m))
							return true;
						break;
					}
				}
				performClick();
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
