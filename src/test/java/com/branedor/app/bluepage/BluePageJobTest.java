/*
 * Robolectric test that inserts three line cards through the remote service, sets the located
 * city, and walks the 专线 tab from the province list to one city's companies and then to one
 * company's page. Card overrides the getters that the screens read, so each card shows fixed boss
 * data and exactly one route.
 */
package com.branedor.app.bluepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.lib.R;
import com.branedor.xline.model.OssBluePage;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssBluePageService;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageXListActivity_;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** 运力圈's 专线 tab: a destination city of the lines from the set city opens its line companies; one opens its company page. */
@RunWith(RobolectricTestRunner.class)
public class BluePageJobTest {

	/** A card the operator entered, with one line from 长沙 (codes as the city database's full codes). */
	public static class Card extends OssBluePage {
		private final String companyName, introduction;
		private final RoutePrice line = new RoutePrice();

		Card(String companyName, String toFullCode, String introduction) {
			this.companyName = companyName;
			this.introduction = introduction;
			Route route = new Route();
			// Every card starts from the same code; only the destination passed in differs.
			route.setFromCode("00018|00275");
			route.setToCode(toFullCode);
			line.setRoute(route);
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getBossName() {
			return "钱七";
		}

		public String getBossPhone() {
			return "13900000000";
		}

		public String getIntroduction() {
			return introduction;
		}

		/**
		 * Each card has one route, which is why the company page is expected to show 1条线路.
		 */
		public List<RoutePrice> getRouteList() {
			return Collections.singletonList(line);
		}
	}

	@Test
	public void aCitysLineCompaniesAndOneCompanysPage() throws Exception {
		CustomerJobs.signIn();
		OssBluePageService cards = RemoteInstance.getRemoteServices(OssBluePageService.class);
		// The first two destinations share the prefix 00019|00289, one with an extra segment, and
		// the test expects both counted in one city row as (2); the third card is not expected in
		// that city's list.
		cards.insertBluePage(new Card("天河快线", "00019|00289|02291", "长沙到广州天河专线"));
		cards.insertBluePage(new Card("羊城直达", "00019|00289", "长沙到广州"));
		cards.insertBluePage(new Card("京湘物流", "00001|00091", "长沙到北京"));

		// 运力圈's 专线 tab, its city set to the located one (长沙市): the 广州市 child of the 广东省 row it drew
		BDLocation here = new BDLocation();
		here.setProvince("湖南省");
		here.setCity("长沙市");
		// The location is set before the main screen is built, so the picker's current-city button
		// can show it.
		LocationClient.setLocation(RuntimeEnvironment.getApplication(), here);
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(com.drarilin.androidapp.R.id.button1));
		// Clears the intents recorded so far, so nextStarted below returns the one from the
		// location tap.
		MainJobs.forgetStarted(main);
		MainJobs.click(main.findViewById(com.drarilin.androidapp.R.id.tvLocation));
		Intent pick = MainJobs.nextStarted(main);
		LocationSetActivity city = MainJobs.open(pick);
		TextView located = (TextView) city.findViewById(R.id.btnCurCity);
		MainJobs.waitFor(() -> "长沙市".equals(located.getText().toString()));
		located.performClick();
		// Robolectric does not deliver activity results on its own, so the picker's result intent
		// is handed to main as it would be on finish.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		ViewPager tabs = (ViewPager) main.findViewById(com.drarilin.androidapp.R.id.pager);
		ListView provinces = (ListView) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView();
		// A one-element array lets the lambda, which may capture only effectively final locals,
		// store the row it finds.
		View[] gd = new View[1];
		MainJobs.waitFor(() -> (gd[0] = MainJobs.drawnRow(provinces, "广州市(2)")) != null); // 广东省's row, opened with its cities
		assertTrue(OrderJobs.texts(gd[0]).contains("广东省(2)"));
		// Taps the first cell of the first row in the expanded table, which is expected to open
		// the 长沙市>广州市 list checked below.
		MainJobs.click(((ViewGroup) ((ViewGroup) gd[0].findViewById(R.id.tableExpand)).getChildAt(0)).getChildAt(0));
		BluePageXListActivity_ lines = MainJobs.open(MainJobs.nextStarted(main));
		assertTrue(OrderJobs.texts(lines.getWindow().getDecorView()).contains("长沙市>广州市"));
		List<View> rows = MainJobs.drawnRows((AbsListView) lines.findViewById(R.id.listView));
		// Exactly the two cards bound for that city are drawn, in the order they were inserted.
		assertEquals(2, rows.size());
		assertTrue(OrderJobs.texts(rows.get(0)).contains("天河快线"));
		assertTrue(OrderJobs.texts(rows.get(1)).contains("羊城直达"));

		rows.get(0).findViewById(R.id.tvDetail).performClick();
		BluePageDetailActivity_ page = OrderJobs.next(lines, BluePageDetailActivity_.class);
		// Lets pending loads finish before the page's texts are read.
		OrderJobs.settle();
		List<String> shown = OrderJobs.texts(page.getWindow().getDecorView());
		// The text list is used as the failure message, so a miss shows what the page displayed.
		assertTrue(shown.toString(), shown.contains("天河快线") && shown.contains("长沙到广州天河专线") && shown.contains("1条线路"));
	}
}
