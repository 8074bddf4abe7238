/*
 * Tests of the route price screens (线路报价): routes are either written straight through
 * LogisticsCompanyService or chosen on the app's route screens, priced on RoutePriceActivity, then
 * checked against the saved prices or the list's state icons. quotes opens the price list from the
 * company screen; site and route build the server records the tests need.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 线路报价: my line's routes are listed; a route's prices are set and saved; the routes saved on the reopened 线路资料
 * screen are listed too, a route priced before keeping its price.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePriceListJobTest {

	@Test
	public void aRoutesPricesAreSetAndSaved() throws Exception {
		CustomerJobs.signIn();
		LogisticsCompanyService company = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
		// Two routes from one origin code to two destinations, neither priced yet.
		company.modifyRoutePrice(UserCache.getUserId(), Arrays.asList(route("00289", "00091"), route("00289", "00092")));

		RoutePriceListActivity list = Robolectric.buildActivity(RoutePriceListActivity_.class).setup().get();
		// settle lets the list's load answer before its rows are counted.
		OrderJobs.settle();
		ListView routes = (ListView) list.findViewById(R.id.listview);
		assertEquals(2, MainJobs.drawnRows(routes).size());
		MainJobs.clickRow(routes, MainJobs.drawnRows(routes).get(0));
		RoutePriceActivity prices = OrderJobs.next(list, RoutePriceActivity_.class);

		ListView goods = (ListView) prices.findViewById(R.id.listview);
		((EditText) MainJobs.drawnRows(goods).get(0).findViewById(R.id.et_price)).setText("150");
		prices.save(null);
		assertEquals("添加价格成功", OrderJobs.toast());

		List<RoutePrice> saved = company.queryRoutePriceList(UserCache.getUserId());
		// "150" is stored in cents: 150 × 100 = 15000.
		assertEquals(15000L, (long) saved.get(0).getHeavyPrice());
		// The second route was never opened, so its heavy price stays null.
		assertNull(saved.get(1).getHeavyPrice());
	}

	@Test
	public void routesSavedOnTheRouteDataScreenAreListedWithTheirPrices() throws Exception {
		// A freshly registered user, so no routes exist yet.
		UserDetail me = MainJobs.signIn(MainJobs.registered("陈九"));
		// Two sites, only 北京站 starting trucks; appending the user's id makes the names differ
		// between users.
		site(me, "北京站", "00091", true);
		site(me, "天津站", "00092", false);
		MainActivity main = MainJobs.mainScreen();
		// forgetStarted drops what button5 started, so the nextStarted below returns only what
		// layCompanyHead opens.
		MainJobs.click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		MainJobs.click(main.getFocusedFragment().getView().findViewById(R.id.layCompanyHead));
		Activity shop = MainJobs.open(MainJobs.nextStarted(main));

		// 线路资料 the first time: a route chosen in its dialog, then priced on 线路报价
		ShadowAlertDialog.reset();
		MainJobs.click(shop.findViewById(R.id.layRoutes));
		MainJobs.open(MainJobs.nextStarted(shop));
		// The dialog is shown after the screen opens, hence the wait.
		MainJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		MainJobs.drawnRows((ListView) dialog.findViewById(R.id.lv_line)).get(0).findViewById(R.id.cb_line).performClick();
		MainJobs.click(dialog.findViewById(R.id.btn_confirm));
		MainJobs.toastIs("设置线路成功");
		ListView routes = quotes(shop);
		View chosen = MainJobs.drawnRows(routes).get(0);
		// The chosen row's texts are kept to recognise the priced route among the rows listed
		// later.
		List<String> priced = MainJobs.texts(chosen);
		MainJobs.clickRow(routes, chosen);
		// The list's context is the price list screen that started the price screen.
		RoutePriceActivity prices = OrderJobs.next((Activity) routes.getContext(), RoutePriceActivity_.class);
		for (View row : MainJobs.drawnRows((ListView) prices.findViewById(R.id.listview))) {
			((EditText) row.findViewById(R.id.et_price)).setText("150");
		}
		MainJobs.click(WalletJobs.withText(prices.getWindow().getDecorView(), "保存"));
		MainJobs.toastIs("添加价格成功");

		// 线路资料 again: every route ticked on its route screen and saved
		MainJobs.forgetStarted(shop);
		MainJobs.click(shop.findViewById(R.id.layRoutes));
		Activity again = MainJobs.open(MainJobs.nextStarted(shop));
		List<View> lines = MainJobs.drawnRows((ListView) again.findViewById(R.id.lv_line));
		// At least two lines, so the list afterwards holds more routes than the one priced.
		assertTrue(lines.size() >= 2);
		for (View line : lines) {
			line.findViewById(R.id.cb_line).performClick();
		}
		MainJobs.click(OrderJobs.button(again, "保存"));
		MainJobs.toastIs("线路保存成功");

		List<View> listed = MainJobs.drawnRows(quotes(shop));
		// One listed route for each line on the route screen.
		assertEquals(lines.size(), listed.size());
		for (View row : listed) {
			// getCreatedFromResId tells which drawable resource the state icon was set from.
			int state = shadowOf(((ImageView) row.findViewById(R.id.img_price_state)).getDrawable()).getCreatedFromResId();
			// The route priced before shows ico_check_yes; every other route shows price_add.
			assertEquals(MainJobs.texts(row).equals(priced) ? R.drawable.ico_check_yes : R.drawable.price_add, state);
		}
	}

	/** 我的专线's 线路报价: its list of routes. */
	private static ListView quotes(Activity shop) throws Exception {
		// Cleared so nextStarted returns the price list screen.
		MainJobs.forgetStarted(shop);
		MainJobs.click(shop.findViewById(R.id.tvQuotedprice));
		return (ListView) MainJobs.open(MainJobs.nextStarted(shop)).findViewById(R.id.listview);
	}

	private static void site(UserDetail me, String name, String locationCode, boolean startsTrucks) {
		Site site = new Site();
		site.setName(name + me.getId());
		site.setLocationCode(locationCode);
		site.setIsStartTruckSite(startsTrucks);
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(me.getId(), site);
	}

	/**
	 * Only the two codes are set; no price is filled in.
	 */
	private static RoutePrice route(String from, String to) {
		RoutePrice price = new RoutePrice();
		price.setRoute(new Route());
		price.getRoute().setFromCode(from);
		price.getRoute().setToCode(to);
		return price;
	}
}
