// Stand-in for the Baidu location SDK's LocationClient: reports the location kept in the "baidu_location" preferences (set by a setting or a test).
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/** Preferences file holding the device's location: latitude, longitude, province, city, district, street, streetNumber, addrStr, radius. */
	public static final String PREFS = "baidu_location";
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = read(context);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** Sets the device's location, as a setting would; each client reports it from then on. */
	public static void setLocation(Context context, BDLocation l) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("latitude", String.valueOf(l.getLatitude()))
				.putString("longitude", String.valueOf(l.getLongitude()))
				.putFloat("radius", l.getRadius())
				.putString("province", l.getProvince()).putString("city", l.getCity())
				.putString("district", l.getDistrict()).putString("street", l.getStreet())
				.putString("streetNumber", l.getStreetNumber()).putString("addrStr", l.getAddrStr())
				.commit();
	}

	/** The location set, or an empty fix (no coordinates, no address) when none is. */
	static BDLocation read(Context context) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		BDLocation l = new BDLocation();
		if (!p.contains("latitude"))
			return l;
		l.setLatitude(Double.parseDouble(p.getString("latitude", "0")));
		l.setLongitude(Double.parseDouble(p.getString("longitude", "0")));
		l.setRadius(p.getFloat("radius", 0));
		l.setProvince(p.getString("province", null));
		l.setCity(p.getString("city", null));
		l.setDistrict(p.getString("district", null));
		l.setStreet(p.getString("street", null));
		l.setStreetNumber(p.getString("streetNumber", null));
		l.setAddrStr(p.getString("addrStr", null));
		GeoCoder.addPlace(new LatLng(l.getLatitude(), l.getLongitude()), l.getProvince(), l.getCity(),
				l.getDistrict(), l.getStreet(), l.getStreetNumber(), l.getAddrStr());
		return l;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			this.option = option;
	}

	/** Starts reporting on the main thread: once, then every scan span while started. */
	public void start() {
		if (started)
			return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}
}
