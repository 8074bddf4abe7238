/*
 * Follows a route price lookup from end to end. A route price is stored through the remote
 * logistics service for the signed-in account. The query screen is then driven first with no
 * cities and then with both picked through the city picker. The price screen and its correction
 * screen are checked last. Each pick starts CityPickActivity, taps through it with
 * CityPickJobTest.tap, and hands its result back to the query screen by hand, since the test
 * builds every screen itself.
 */
package com.branedor.app.routeprice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.branedor.app.citypick.CityPickActivity;
import com.branedor.app.citypick.CityPickJobTest;
import com.branedor.lib.R;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** 查报价: two cities picked, the route's price shown; 报价纠正 sends a correction. Without a city it asks for one. */
@RunWith(RobolectricTestRunner.class)
public class RoutePriceQueryJobTest {

	@Test
	public void theRoutesPriceIsShownAndACorrectionSent() throws Exception {
		// The id of the signed-in account is the line the price is saved under.
		long line = CustomerJobs.signIn().getId();
		RoutePrice price = new RoutePrice();
		Route route = new Route();
		route.setFromCode("00289");
		route.setToCode("00091");
		price.setRoute(route);
		// 20000 appears below as 200.0, the amount divided by 100 and shown with one decimal.
		price.setHeavyPrice(20000L);
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).modifyRoutePrice(line, Collections.singletonList(price));

		RoutePriceQueryActivity query = Robolectric.buildActivity(RoutePriceQueryActivity.class).setup().get();
		// Querying before any city is picked only shows a toast.
		query.findViewById(R.id.btnQuery).performClick();
		assertEquals("出发站和到达站不能为空！", OrderJobs.toast());
		pick(query, R.id.tvSiteFrom, "广东省", "广州市");
		// Beijing carries the same name at both levels, so that name is tapped twice.
		pick(query, R.id.tvSiteTo, "北京市", "北京市");
		query.findViewById(R.id.btnQuery).performClick();
		OrderJobs.settle();

		RoutePriceActivity shown = OrderJobs.next(query, RoutePriceActivity.class);
		assertEquals("200.0", ((EditText) shown.findViewById(R.id.inputPrice2)).getText().toString());
		// The title-bar action on the price screen opens the correction screen.
		shown.onTitleRightClick(null);
		RoutePriceModifyActivity modify = OrderJobs.next(shown, RoutePriceModifyActivity.class);
		((EditText) modify.findViewById(R.id.inputPrice2)).setText("180");
		modify.findViewById(R.id.btnCommit).performClick();
		assertEquals("提交成功,感谢参与,我们尽快审核", OrderJobs.toast());
	}

	/** Taps the city view, picks in the city screen it starts, and hands the pick back. */
	static void pick(RoutePriceQueryActivity query, int view, String... names) throws Exception {
		query.findViewById(view).performClick();
		// The click starts the picker; its intent is kept so the same intent can carry the result
		// back.
		Intent started = shadowOf(query).getNextStartedActivity();
		CityPickActivity pick = Robolectric.buildActivity(CityPickActivity.class, started).setup().get();
		OrderJobs.settle();
		for (String name : names) {
			CityPickJobTest.tap(pick, name);
		}
		pick.onTitleRightClick(null);
		// receiveResult delivers the picker's result intent to the query screen as if the picker
		// had finished for it.
		shadowOf(query).receiveResult(started, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}
}
