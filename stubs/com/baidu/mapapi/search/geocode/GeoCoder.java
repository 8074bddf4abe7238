// Stand-in for the Baidu map SDK's GeoCoder: answers from the places it has been told of (each place the location stand-in reports).
package com.baidu.mapapi.search.geocode;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	/** A point farther than this from every known place has no address. */
	private static final double NEAR_METRES = 5000;
	private static final List<Place> places = new ArrayList<Place>();
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	/** Learns an address: a later reverse lookup near the point, or a lookup of the address, finds it. */
	public static void addPlace(LatLng location, String province, String city, String district, String street,
			String streetNumber, String address) {
		if (location == null)
			return;
		Place p = new Place();
		p.location = location;
		p.component.province = province;
		p.component.city = city;
		p.component.district = district;
		p.component.street = street;
		p.component.streetNumber = streetNumber;
		p.address = address;
		synchronized (places) {
			places.add(p);
		}
	}

	/** The location of a known place in the city whose address holds the given one, or null. */
	public static LatLng find(String city, String address) {
		if (TextUtils.isEmpty(address))
			return null;
		synchronized (places) {
			for (int i = places.size() - 1; i >= 0; i--) {
				Place p = places.get(i);
				boolean inCity = TextUtils.isEmpty(city) || city.equals(p.component.city)
						|| (p.address != null && p.address.contains(city));
				if (inCity && p.address != null && p.address.contains(address))
					return p.location;
			}
		}
		return null;
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		GeoCodeResult r = new GeoCodeResult();
		r.address = option.address;
		r.location = find(option.city, option.address);
		r.error = r.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		if (listener != null)
			listener.onGetGeoCodeResult(r);
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		r.location = option.location;
		Place best = null;
		double bestDistance = NEAR_METRES;
		if (option.location != null) {
			synchronized (places) {
				for (Place p : places) {
					double d = RouteLine.distance(p.location, option.location);
					if (d <= bestDistance) {
						best = p;
						bestDistance = d;
					}
				}
			}
		}
		if (best == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.address = best.address;
			r.addressDetail = best.component;
		}
		if (listener != null)
			listener.onGetReverseGeoCodeResult(r);
		return true;
	}

	public void destroy() {
		listener = null;
	}

	private static class Place {
		LatLng location;
		String address;
		final ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
	}
}
