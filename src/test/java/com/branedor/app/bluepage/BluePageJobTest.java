package com.branedor.app.bluepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.branedor.lib.R;
import com.branedor.lib.localmodel.LRouteTotal;
import com.branedor.xline.model.OssBluePage;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssBluePageService;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageXListActivity_;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** 专线 lines of a city (as ShopsFragment opens them): its line companies listed; one opens its company page. */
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

		public List<RoutePrice> getRouteList() {
			return Collections.singletonList(line);
		}
	}

	@Test
	public void aCitysLineCompaniesAndOneCompanysPage() throws Exception {
		CustomerJobs.signIn();
		OssBluePageService cards = RemoteInstance.getRemoteServices(OssBluePageService.class);
		cards.insertBluePage(new Card("天河快线", "00019|00289|02291", "长沙到广州天河专线"));
		cards.insertBluePage(new Card("羊城直达", "00019|00289", "长沙到广州"));
		cards.insertBluePage(new Card("京湘物流", "00001|00091", "长沙到北京"));

		// the 广州市 child of 广东省 as ShopsFragment.onChildItemClick opens it (a city: not exact)
		LRouteTotal gz = new LRouteTotal();
		gz.fromCode = "00275";
		gz.toCode = "00289";
		gz.toCityName = "广州市";
		gz.total = 2;
		Intent in = BluePageXListActivity_.intent(RuntimeEnvironment.getApplication()).parentRouteTotal(gz).isExactly(false).get();
		BluePageXListActivity_ lines = Robolectric.buildActivity(BluePageXListActivity_.class, in).setup().get();
		OrderJobs.settle();
		assertTrue(OrderJobs.texts(lines.getWindow().getDecorView()).contains("长沙市>广州市"));
		assertEquals(2, lines.adapter.getCount());
		assertEquals("天河快线", lines.adapter.getItem(0).getCompanyName());
		assertEquals("羊城直达", lines.adapter.getItem(1).getCompanyName());

		lines.adapter.getView(0, null, (ViewGroup) lines.findViewById(R.id.listView)).findViewById(R.id.tvDetail).performClick();
		BluePageDetailActivity_ page = OrderJobs.next(lines, BluePageDetailActivity_.class);
		OrderJobs.settle();
		List<String> shown = OrderJobs.texts(page.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("天河快线") && shown.contains("长沙到广州天河专线") && shown.contains("1条线路"));
	}
}
