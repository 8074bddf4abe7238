/*
 * Before each test, starts a city-delivery server, posts two drivers' positions to it, fixes the
 * phone's location and signs in. The map test waits for the start label and the truck overlays,
 * then taps the start and checks the intent that opens the send page. The search test types a
 * keyword and takes the single hit back as the screen's result. The last test moves the drivers
 * and the sender to another city, drags the map and expects 确认 to be refused. city must be set
 * first, because driverIsAt builds its URL from it.
 */
package com.drarilin.androidapp.ui.main.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.framwork.Commom.Utils;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static org.robolectric.Shadows.shadowOf;

/** City delivery (好配送): the trucks near the sender on the map, the start point to send from (not in a city it does not reach), a place search. */
@RunWith(RobolectricTestRunner.class)
public class DeliverJobTest {

	private static String city;

	@Before
	public void twoDriversNearby() throws Exception {
		city = citydelivery.CityDelivery.start();
		driverIsAt("driver-a", "28.2280", "112.9390", "长沙市", "岳麓区麓山南路2号");
		driverIsAt("driver-b", "28.1960", "112.9780", "长沙市", "天心区解放西路8号");
		// The sender is 0.001° from driver-a on each axis (about 150 m) and about 0.03° from
		// driver-b on each axis, several kilometres away; the start label later shows driver-a's
		// address.
		senderIsAt(28.2270, 112.9400);
		MainJobs.signIn(MainJobs.registered("配送发货"));
	}

	@Test
	public void trucksNearbyAndTheStartPointOpenTheSendPage() throws Exception {
		DeliverActivity map = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), DeliverActivity.class));
		final TextView start = (TextView) map.findViewById(R.id.txt_center);
		MainJobs.waitFor(() -> start.getText().length() > 0);
		assertEquals("从 岳麓区麓山南路2号 发货", start.getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		// One overlay per posted driver is expected, so the wait ends at two and the assert then
		// pins the count.
		MainJobs.waitFor(() -> mapView.getMap().getOverlays().size() >= 2);
		assertEquals(2, mapView.getMap().getOverlays().size());

		MainJobs.click(map.findViewById(R.id.linear_center));
		Intent send = MainJobs.nextStarted(map);
		assertEquals(SenderActivity.class.getName(), send.getComponent().getClassName());
		// The send page is told to load the full-car sender path, built on the same server base
		// URL.
		assertEquals(city + "/sender/real/car/full", send.getStringExtra("intent_url"));
		assertEquals("岳麓区麓山南路2号", ((Address) send.getSerializableExtra("response.intent.data")).address);
	}

	@Test
	public void searchAPlaceAndPickIt() throws Exception {
		LocationSearchPage search = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), LocationSearchPage.class)
				.putExtra("key.intent_title", "发货"));
		((EditText) search.findViewById(R.id.edit_keyword)).setText("解放西路");
		final ListView list = (ListView) search.findViewById(R.id.listView);
		// Only driver-b's address contains 解放西路, so exactly one match is awaited.
		MainJobs.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = MainJobs.drawnRows(list).get(0);
		assertTrue(MainJobs.texts(row).contains("天心区解放西路8号"));

		int at = list.getPositionForView(row);
		// performItemClick needs a position and an id; both are read for the drawn row, so the
		// click matches what the adapter holds there.
		list.performItemClick(row, at, list.getItemIdAtPosition(at));
		Utils.PoiInfo picked = (Utils.PoiInfo) shadowOf(search).getResultIntent().getSerializableExtra("response.data.poi");
		assertEquals(28.1960, picked.lat, 1e-6);
		assertEquals("天心区解放西路8号", picked.address);
		assertTrue(search.isFinishing());
	}

	/** Where the sender's phone locates him. */
	private static void senderIsAt(double lat, double lng) {
		BDLocation here = new BDLocation();
		here.setLatitude(lat);
		here.setLongitude(lng);
		LocationClient.setLocation(RuntimeEnvironment.getApplication(), here);
	}

	/** 发货地 dragged to on the map in a city the service does not reach (the drivers are there now) is refused on 确认. */
	@Test
	public void startPointDraggedToACityNotServedIsRefused() throws Exception {
		// Reusing the driver-a and driver-b tokens reports the same drivers again, now in 武汉市, and
		// the sender stands on driver-a's point, so the picker opens on driver-a's address.
		driverIsAt("driver-a", "30.5928", "114.3055", "武汉市", "江汉区解放大道1号");
		driverIsAt("driver-b", "30.5928", "114.3085", "武汉市", "江汉区解放大道9号");
		senderIsAt(30.5928, 114.3055);
		Address start = new Address();
		start.title = "发货地";
		SelectAdrMapActivity map = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), SelectAdrMapActivity.class)
				.putExtra(SelectAdrMapActivity.KEY_INTENT_DATA, start).putExtra("fromIndex", SelectAdrMapActivity.FROMSEARCH));
		final TextView place = (TextView) map.findViewById(R.id.tv_addr_name);
		MainJobs.waitFor(() -> "江汉区解放大道1号".equals(place.getText().toString()));

		View mapView = map.findViewById(R.id.bmapView); // the finger drags it 300 pixels to the left
		// The touch moves from x=300 to x=0 over 20 ms; the map then centres on driver-b's
		// address, 0.003° of longitude to the east.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 200, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 200, 0));
		MainJobs.waitFor(() -> "江汉区解放大道9号".equals(place.getText().toString()));
		assertEquals("江汉区解放大道9号", place.getText().toString());
		MainJobs.click(map.findViewById(R.id.bt_ok));

		// The new point is in 武汉市, so 确认 must give this toast and leave the screen open.
		MainJobs.toastIs("暂不支持此发货地");
		assertFalse(map.isFinishing());
	}

	/** A driver's app reports where he is. */
	private static void driverIsAt(String token, String lat, String lng, String cityName, String address) throws Exception {
		// One POST per report, with the driver's token in a header and a form body; the city and
		// address are URL-encoded as UTF-8, and any reply other than 200 fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(city + "/location/imHere.action").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("token", token);
		String form = "lat=" + lat + "&lng=" + lng + "&city=" + URLEncoder.encode(cityName, "UTF-8") + "&address="
				+ URLEncoder.encode(address, "UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
