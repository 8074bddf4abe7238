package com.drarilin.androidapp.ui.main.yunli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.driver.R;
import com.branedor.driver.YunLiOrderMapActivity;
import com.branedor.driver.YunLiWebViewActivity;
import com.branedor.driver.javascript.JsAppObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The shipper's capacity web app and its page bridge: the driver's position and route on the map, the page's
 * title-bar button; and the driver module's own page host.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipperWebJobTest {

	private static final String ROUTE = "{\"data\":[{\"lat\":\"28.19\",\"lon\":\"112.97\"},{\"lat\":\"28.25\",\"lon\":\"113.05\"},"
			+ "{\"lat\":\"30.59\",\"lon\":\"114.30\"}]}";

	@Test
	public void thePageShowsTheDriverAndHisRouteOnTheMap() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企"));
		ShipperWebViewActivity web = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		JsAppObj page = page(web, R.id.zxr_to_next_web_view);

		page.rightBtnFun("{\"btnText\":\"全部订单\",\"btnAction\":\"htmlObj.all()\"}");
		MainJobs.settle();
		assertTrue(MainJobs.texts(web.getWindow().getDecorView()).contains("全部订单"));

		Method viewLocation = page.getClass().getMethod("viewLocation", String.class, String.class);
		viewLocation.setAccessible(true);
		viewLocation.invoke(page, "{\"driver\":{\"latitude\":28.20,\"longitude\":112.98},\"shipper\":{\"latitude\":28.23,\"longitude\":113.02}}", "77");
		WatchDriverLocationActivity where = MainJobs.open(MainJobs.nextStarted(web));
		List<Overlay> overlays = map(where).getOverlays();
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof Marker && overlays.get(1) instanceof Marker);

		page.showDriverRoute(ROUTE, "77");
		DriverRouteActivity route = MainJobs.open(MainJobs.nextStarted(web));
		MainJobs.waitFor(() -> map(route).getOverlays().size() == 3);
		overlays = map(route).getOverlays();
		assertEquals(1, count(overlays, Polyline.class));
		assertEquals(3, ((Polyline) first(overlays, Polyline.class)).getPoints().size());
	}

	@Test
	public void theDriverShowsOnTheMapWhenThePageSendsNoShipperPosition() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企四"));
		ShipperWebViewActivity web = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		JsAppObj page = page(web, R.id.zxr_to_next_web_view);

		Method viewLocation = page.getClass().getMethod("viewLocation", String.class, String.class);
		viewLocation.setAccessible(true);
		viewLocation.invoke(page, "{\"driver\":{\"latitude\":28.20,\"longitude\":112.98}}", "78");
		WatchDriverLocationActivity where = MainJobs.open(MainJobs.nextStarted(web));
		List<Overlay> overlays = map(where).getOverlays();
		assertEquals(1, overlays.size());
		assertTrue(overlays.get(0) instanceof Marker);
	}

	@Test
	public void theDriverModulesPagesOpenTheNextPageAndTheRoute() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企二"));
		ShipperWebViewActivity shipper = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		page(shipper, R.id.zxr_to_next_web_view).showDriverRoute(ROUTE, "77");
		DriverRouteActivity route = MainJobs.open(MainJobs.nextStarted(shipper));
		page(route, R.id.zxr_webView).showDriverRoute(ROUTE, "9"); // the route map's page hands on to the driver module's
		YunLiOrderMapActivity orderMap = MainJobs.open(MainJobs.nextStarted(route));
		String pages = UrlManager.getEnvironment().getHtmlDomain() + "/statics/mapsupport/driver/";
		page(orderMap, R.id.zxr_webView).goNextPage("我的订单", pages + "myOrder.html");
		YunLiWebViewActivity web = MainJobs.open(MainJobs.nextStarted(orderMap));
		JsAppObj page = page(web, R.id.zxr_to_next_web_view);

		page.goNextPage("订单详情", pages + "trail.html?truckRequireId=9");
		Intent next = MainJobs.nextStarted(web);
		assertEquals(YunLiWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("订单详情", next.getStringExtra("title"));

		page.showDriverRoute(ROUTE, "9");
		YunLiOrderMapActivity map = MainJobs.open(MainJobs.nextStarted(web));
		assertTrue(MainJobs.texts(map.getWindow().getDecorView()).contains("行车轨迹"));
	}

	@Test
	public void thePageOpensTheOrderDetailOnTheMap() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企六"));
		ShipperWebViewActivity web = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		page(web, R.id.zxr_to_next_web_view).intentCallDriverDetail("9");
		MainJobs.settle();
		ShipperMapActivity map = MainJobs.open(MainJobs.nextStarted(web));
		String loaded = shadowOf((WebView) map.findViewById(R.id.zxr_webView)).getLastLoadedUrl();
		assertTrue(loaded, loaded.endsWith("shipper/adrArt.html?truckRequireId=9"));
	}

	@Test
	public void theDriverModulesPageOpensTheOrderDetailOnTheMap() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企五"));
		ShipperWebViewActivity shipper = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		page(shipper, R.id.zxr_to_next_web_view).showDriverRoute(ROUTE, "77");
		DriverRouteActivity route = MainJobs.open(MainJobs.nextStarted(shipper));
		page(route, R.id.zxr_webView).showDriverRoute(ROUTE, "9");
		YunLiOrderMapActivity orderMap = MainJobs.open(MainJobs.nextStarted(route));
		page(orderMap, R.id.zxr_webView).goNextPage("我的订单", UrlManager.getEnvironment().getHtmlDomain() + "/statics/mapsupport/driver/myOrder.html");
		YunLiWebViewActivity web = MainJobs.open(MainJobs.nextStarted(orderMap));

		page(web, R.id.zxr_to_next_web_view).intentCallDriverDetail("9");
		MainJobs.settle();
		YunLiOrderMapActivity map = MainJobs.open(MainJobs.nextStarted(web));
		String loaded = shadowOf((WebView) map.findViewById(R.id.zxr_webView)).getLastLoadedUrl();
		assertTrue(loaded, loaded.endsWith("adrArt.html?truckRequireId=9"));
	}

	@Test
	public void thePagesDialogOpensFromTheBridgeThreadAndAnswersThePage() throws Exception {
		MainJobs.signIn(MainJobs.registered("一车一企三"));
		ShipperWebViewActivity web = MainJobs.open(MainJobs.homeTile("dakaCompany"));
		WebView webView = (WebView) web.findViewById(R.id.zxr_to_next_web_view);
		JsAppObj page = page(web, R.id.zxr_to_next_web_view);

		Thread bridge = new Thread(() -> page.callappDialog("{\"title\":\"取消订单\",\"con\":\"确定取消该订单？\"}"));
		bridge.start(); // the page's calls arrive on the web view's bridge thread
		bridge.join();
		MainJobs.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		List<String> texts = MainJobs.texts(dialog.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("取消订单") && texts.contains("确定取消该订单？"));

		MainJobs.click(dialog.getWindow().getDecorView().findViewById(R.id.zxr_btn_right));
		MainJobs.settle();
		assertTrue(!dialog.isShowing());
		assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("action\\u0022\\u003atrue")); // sendData('{"action":true, ...}')
	}

	/** The bridge the page in that web view of the screen calls. */
	private static JsAppObj page(Activity screen, int webView) {
		return (JsAppObj) shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface("jsAppObj");
	}

	private static BaiduMap map(ShipperMapActivity screen) {
		return ((MapView) screen.driverMapLayout.findViewById(com.branedor.driver.R.id.zxr_mapView)).getMap();
	}

	private static int count(List<Overlay> overlays, Class<?> type) {
		int n = 0;
		for (Overlay o : overlays) {
			n += type.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	private static Overlay first(List<Overlay> overlays, Class<?> type) {
		for (Overlay o : overlays) {
			if (type.isInstance(o)) {
				return o;
			}
		}
		return null;
	}
}
