package com.drarilin.androidapp.ui.main.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** City delivery (好配送): the trucks near the sender on the map, the start point to send from, a place search. */
@RunWith(RobolectricTestRunner.class)
public class DeliverJobTest {

	private static String city;

	@Before
	public void twoDriversNearby() throws Exception {
		city = citydelivery.CityDelivery.start();
		driverIsAt("driver-a", "28.2280", "112.9390", "岳麓区麓山南路2号");
		driverIsAt("driver-b", "28.1960", "112.9780", "天心区解放西路8号");
		BDLocation here = new BDLocation();
		here.setLatitude(28.2270);
		here.setLongitude(112.9400);
		LocationClient.setLocation(RuntimeEnvironment.getApplication(), here);
		MainJobs.signIn(MainJobs.registered("配送发货"));
	}

	@Test
	public void trucksNearbyAndTheStartPointOpenTheSendPage() throws Exception {
		DeliverActivity map = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), DeliverActivity.class));
		final TextView start = (TextView) map.findViewById(R.id.txt_center);
		MainJobs.waitFor(() -> start.getText().length() > 0);
		assertEquals("从 岳麓区麓山南路2号 发货", start.getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		MainJobs.waitFor(() -> mapView.getMap().getOverlays().size() >= 2);
		assertEquals(2, mapView.getMap().getOverlays().size());

		MainJobs.click(map.findViewById(R.id.linear_center));
		Intent send = MainJobs.nextStarted(map);
		assertEquals(SenderActivity.class.getName(), send.getComponent().getClassName());
		assertEquals(city + "/sender/real/car/full", send.getStringExtra("intent_url"));
		assertEquals("岳麓区麓山南路2号", ((Address) send.getSerializableExtra("response.intent.data")).address);
	}

	@Test
	public void searchAPlaceAndPickIt() throws Exception {
		LocationSearchPage search = MainJobs.open(new Intent(RuntimeEnvironment.getApplication(), LocationSearchPage.class)
				.putExtra("key.intent_title", "发货"));
		((EditText) search.findViewById(R.id.edit_keyword)).setText("解放西路");
		final ListView list = (ListView) search.findViewById(R.id.listView);
		MainJobs.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = MainJobs.drawnRows(list).get(0);
		assertTrue(MainJobs.texts(row).contains("天心区解放西路8号"));

		int at = list.getPositionForView(row);
		list.performItemClick(row, at, list.getItemIdAtPosition(at));
		Utils.PoiInfo picked = (Utils.PoiInfo) shadowOf(search).getResultIntent().getSerializableExtra("response.data.poi");
		assertEquals(28.1960, picked.lat, 1e-6);
		assertEquals("天心区解放西路8号", picked.address);
		assertTrue(search.isFinishing());
	}

	/** A driver's app reports where he is. */
	private static void driverIsAt(String token, String lat, String lng, String address) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(city + "/location/imHere.action").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("token", token);
		String form = "lat=" + lat + "&lng=" + lng + "&city=" + URLEncoder.encode("长沙市", "UTF-8") + "&address="
				+ URLEncoder.encode(address, "UTF-8");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
