package citydelivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the city delivery (好配送) HTTP API that CityDistributionApi calls (a server that can't be had).
 *
 * Start it with {@code citydelivery.CityDelivery.start();}: it listens on 127.0.0.1 at the port of
 * {@code city_distribution_url} in /properties/system.properties (idempotent; a second start, e.g. from another
 * Robolectric class loader, reuses the server already listening). Requests are form posts (with the headers token,
 * clientType); each answer is {"success":..,"state":..,"message":..,"data":..}. It keeps in memory what drivers send:
 * - /location/imHere.action: the driver (his token) is at lat, lng, address, city;
 * - /location/cartype/all: every driver's place (CarLocation: userId, lat, lng, arrow);
 * - /location/geocoding.action (latlng "lat,lng"): the address a driver sent from the nearest place (PoiAddress);
 * - /location/placeSuggestion.action (query): the places drivers sent whose address holds the words (PoiAddress);
 * - /sender/order/receipt/state/app/4.action: the receipts waiting for the sender, none here (orders are made on the
 *   service's web pages, which this stand-in does not serve).
 * Anything else fails with "暂不支持". Nothing is canned: what comes back was sent first.
 */
public class CityDelivery {

	private static String url;
	/** The drivers' last places, by token. */
	private static final Map<String, JSONObject> places = new LinkedHashMap<String, JSONObject>();

	public static synchronized String start() {
		if (url == null) {
			url = backend.Backend.listen("city_distribution_url", "citydelivery", CityDelivery::serve);
		}
		return url;
	}

	private static void serve(HttpExchange exchange) {
		JSONObject reply = new JSONObject(true);
		try {
			Map<String, String> form = new LinkedHashMap<String, String>();
			for (String pair : backend.Backend.read(exchange).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String token = String.valueOf(exchange.getRequestHeaders().getFirst("token"));
			Object data;
			synchronized (places) {
				data = answer(exchange.getRequestURI().getPath(), token, form);
			}
			reply.put("success", true);
			reply.put("state", 1);
			reply.put("message", "");
			reply.put("data", data);
		} catch (Exception e) {
			reply.put("success", false);
			reply.put("state", 0);
			reply.put("message", e.getMessage());
		}
		backend.Backend.reply(exchange, JSON.toJSONString(reply));
	}

	private static Object answer(String path, String token, Map<String, String> form) {
		if (path.endsWith("/location/imHere.action")) {
			JSONObject place = new JSONObject();
			place.put("userId", token);
			place.put("lat", form.get("lat"));
			place.put("lng", form.get("lng"));
			place.put("arrow", form.get("arrow"));
			place.put("address", form.get("address"));
			place.put("city", form.get("city"));
			places.put(token, place);
			return "";
		}
		if (path.endsWith("/location/cartype/all")) {
			JSONArray cars = new JSONArray();
			for (JSONObject place : places.values()) {
				JSONObject car = new JSONObject();
				car.put("userId", place.get("userId"));
				car.put("lat", place.get("lat"));
				car.put("lng", place.get("lng"));
				car.put("arrow", place.get("arrow"));
				cars.add(car);
			}
			return cars;
		}
		if (path.endsWith("/location/geocoding.action")) {
			String[] at = String.valueOf(form.get("latlng")).split(",");
			double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
			JSONObject nearest = null;
			double best = Double.MAX_VALUE;
			for (JSONObject place : places.values()) {
				double d = Math.pow(Double.parseDouble(place.getString("lat")) - lat, 2)
						+ Math.pow(Double.parseDouble(place.getString("lng")) - lng, 2);
				if (d < best) {
					best = d;
					nearest = place;
				}
			}
			if (nearest == null) {
				throw new IllegalStateException("无法解析该位置");
			}
			return poi(nearest, at[0], at[1]);
		}
		if (path.endsWith("/location/placeSuggestion.action")) {
			JSONArray found = new JSONArray();
			String query = String.valueOf(form.get("query"));
			for (JSONObject place : places.values()) {
				if (String.valueOf(place.get("address")).contains(query)) {
					found.add(poi(place, place.getString("lat"), place.getString("lng")));
				}
			}
			return found;
		}
		if (path.endsWith("/sender/order/receipt/state/app/4.action")) {
			return new JSONArray();
		}
		throw new IllegalStateException("暂不支持");
	}

	private static JSONObject poi(JSONObject place, String lat, String lng) {
		JSONObject poi = new JSONObject();
		poi.put("lat", lat);
		poi.put("lng", lng);
		poi.put("address", place.get("address"));
		poi.put("notes", place.get("city"));
		poi.put("city", place.get("city"));
		return poi;
	}
}
