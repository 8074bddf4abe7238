package com.drarilin.androidapp.ui.main.dedicatedline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;

import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** 线路报价: my line's routes are listed; a route's prices are set and saved. */
@RunWith(RobolectricTestRunner.class)
public class RoutePriceListJobTest {

	@Test
	public void aRoutesPricesAreSetAndSaved() throws Exception {
		CustomerJobs.signIn();
		LogisticsCompanyService company = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
		company.modifyRoutePrice(UserCache.getUserId(), Arrays.asList(route("00289", "00091"), route("00289", "00092")));

		RoutePriceListActivity list = Robolectric.buildActivity(RoutePriceListActivity_.class).setup().get();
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
		assertEquals(15000L, (long) saved.get(0).getHeavyPrice());
		assertNull(saved.get(1).getHeavyPrice());
	}

	private static RoutePrice route(String from, String to) {
		RoutePrice price = new RoutePrice();
		price.setRoute(new Route());
		price.getRoute().setFromCode(from);
		price.getRoute().setToCode(to);
		return price;
	}
}
