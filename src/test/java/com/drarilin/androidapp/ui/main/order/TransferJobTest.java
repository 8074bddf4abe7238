package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.OssBluePage;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.RoutePrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssBluePageService;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** 转单中转: the waybills waiting by route, one transferred to a carrier, its transfer's detail; 匹配的专线 lists the operator's card of the route. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

	private long first;

	@Before
	public void twoWaybillsInStore() {
		OrderJobs.signIn("13710000008");
		first = OrderJobs.waybill("吕一", "施二", 5000);
		OrderJobs.waybill("张三", "孔四", 6000);
	}

	@Test
	public void waybillsWaitingForTransferAreListedByRoute() throws Exception {
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		List<String> shown = OrderJobs.texts(work.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("2票"));

		String listed = OrderJobs.texts(route(work).getWindow().getDecorView()).toString();
		assertTrue(listed, listed.contains("施二") && listed.contains("孔四"));
	}

	@Test
	public void waybillIsTransferredToTheChosenCarrier() throws Exception {
		OrderJobs.carrier("顺达物流");
		TransitDetailActivity detail = OrderJobs.transfer("施二", "30"); // the first waybill's


		String shown = OrderJobs.texts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("顺达物流") && shown.contains("30元"));
		assertEquals(TicketStatus.Transfered, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), first).getStatus().getTicketStatus());
	}

	@Test
	public void matchingLinesShowTheOperatorsCardOfTheRoute() throws Exception {
		RemoteInstance.getRemoteServices(OssBluePageService.class).insertBluePage(new OssBluePage() {
			public String getCompanyName() {
				return "穗京专线";
			}

			public List<RoutePrice> getRouteList() {
				RoutePrice line = new RoutePrice();
				line.setRoute(new Route("00019|00289", "00001|00091")); // 广州 to 北京, the waybill's route
				return Collections.singletonList(line);
			}
		});
		OrderTransitInfoActivity form = OrderJobs.transferForm("施二");
		form.findViewById(R.id.btn_more).performClick(); // no carrier yet: 更多
		SelectCarrierLineNoAllianceActivity_ lines = OrderJobs.next(form, SelectCarrierLineNoAllianceActivity_.class);
		WalletJobs.withText(lines.getWindow().getDecorView(), "匹配的专线").performClick();
		OrderJobs.settle();
		ListView matched = (ListView) ((FragmentPagerAdapter) ((ViewPager) lines.findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView().findViewById(R.id.xlistView);
		assertEquals("穗京专线", ((TextView) MainJobs.drawnRows(matched).get(0).findViewById(R.id.tvName)).getText().toString());
	}

	/** The waybills of the first route listed on 转单中转, as its row opens them. */
	private static OrderTransitBillOperationActivity_ route(OrderTransitActivity work) throws Exception {
		OrderJobs.settle();
		MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).get(0).performClick();
		return OrderJobs.next(work, OrderTransitBillOperationActivity_.class);
	}
}
