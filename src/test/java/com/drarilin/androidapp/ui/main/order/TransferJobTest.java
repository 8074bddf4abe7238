/*
 * Robolectric tests of the transfer work screen, each starting from the same sign-in and two
 * stored waybills. The tests cover the waiting-waybill count, each route row's count against the
 * waybills its page lists, a transfer to a named carrier checked on screen and on the server, and
 * a stored operator card found under matching lines. route opens a route row's waybill page by its
 * drawn index. madeOnForm saves a waybill through the real input form, so the route test also
 * covers waybills made by hand.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.ManagerFragment;
import com.drarilin.androidapp.ui.main.business.BusinessJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** 转单中转: the waybills waiting by route, each route row listing what it counts, one transferred to a carrier, its transfer's detail; 匹配的专线 lists the operator's card of the route. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

	/**
	 * Id of the first waybill made before each test, read back to check its server status after a
	 * transfer.
	 */
	private long first;

	@Before
	public void twoWaybillsInStore() {
		// Every test runs as this user with these two waybills already stored.
		OrderJobs.signIn("13710000008");
		first = OrderJobs.waybill("吕一", "施二", 5000);
		OrderJobs.waybill("张三", "孔四", 6000);
	}

	@Test
	public void waybillsWaitingForTransferAreListedByRoute() throws Exception {
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		List<String> shown = OrderJobs.texts(work.getWindow().getDecorView());
		// Both waybills from the setup wait for transfer, so the count reads two.
		assertTrue(shown.toString(), shown.contains("2票"));

		// Row 0 is the first drawn route; its page must list both consignees.
		String listed = OrderJobs.texts(route(work, 0).getWindow().getDecorView()).toString();
		assertTrue(listed, listed.contains("施二") && listed.contains("孔四"));
	}

	@Test
	@Config(qualifiers = "h1200dp") // a screen tall enough to draw every waybill a route lists
	public void eachRouteRowListsTheWaybillsItCounts() throws Exception {
		OrderJobs.feeItems(Collections.singletonList("freight"), Collections.singletonList("freight")); // the form's fee to type
		madeOnForm("钱五", "湖北省", "武汉市");
		madeOnForm("孙六", "湖北省", "武汉市");
		madeOnForm("李七"); // no consignee city: a route without destination
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(R.id.button4));
		MainJobs.click(((ManagerFragment) main.getFocusedFragment()).getView().findViewById(R.id.item4)); // 转单中转
		OrderTransitActivity work = MainJobs.open(MainJobs.nextStarted(main));
		// drawnRows counts only drawn rows, which is why the tall screen qualifier is set on this
		// test.
		int routes = MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).size();
		assertEquals(3, routes); // the two waybills made before too
		for (int i = 0; i < routes; i++) {
			// Rows are fetched again each pass because opening a route page may redraw the list.
			View row = MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).get(i);
			String counted = ((TextView) row.findViewById(R.id.tvNumber)).getText().toString();
			OrderTransitBillOperationActivity_ listed = route(work, i);
			// A row's count text must equal its page's drawn rows plus "票"; for example, two
			// listed waybills must read "2票".
			assertEquals(OrderJobs.texts(row).toString(), counted,
					MainJobs.drawnRows((ListView) listed.findViewById(R.id.listView)).size() + "票");
		}
	}

	@Test
	public void waybillIsTransferredToTheChosenCarrier() throws Exception {
		OrderJobs.carrier("顺达物流");
		// The charge is typed in yuan, so the detail is expected to show "30元".
		TransitDetailActivity detail = OrderJobs.transfer("施二", "30"); // the first waybill's


		String shown = OrderJobs.texts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("顺达物流") && shown.contains("30元"));
		// The server, not just the screen, must hold the first waybill as transferred.
		assertEquals(TicketStatus.Transfered, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), first).getStatus().getTicketStatus());
	}

	@Test
	public void matchingLinesShowTheOperatorsCardOfTheRoute() throws Exception {
		// The card is an anonymous subclass whose getters return the company name and a single
		// route.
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
		// Page 1 of the pager holds the matching-lines fragment; its list is reached through the
		// adapter's item view.
		ListView matched = (ListView) ((FragmentPagerAdapter) ((ViewPager) lines.findViewById(R.id.viewPager)).getAdapter()).getItem(1).getView().findViewById(R.id.xlistView);
		assertEquals("穗京专线", ((TextView) MainJobs.drawnRows(matched).get(0).findViewById(R.id.tvName)).getText().toString());
	}

	/** The waybills of that route (its row's place) listed on 转单中转, as its row opens them. */
	private static OrderTransitBillOperationActivity_ route(OrderTransitActivity work, int row) throws Exception {
		// Pending loads are run first so the route list is drawn before a row is taken by index.
		OrderJobs.settle();
		MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).get(row).performClick();
		return OrderJobs.next(work, OrderTransitBillOperationActivity_.class);
	}

	/** A waybill to that consignee saved on 开单 (the home tab's tile), his city (province, city) picked if given. */
	private static void madeOnForm(String consignee, String... city) throws Exception {
		InputTicketActivity form = MainJobs.open(MainJobs.homeTile("inputTicket"));
		OrderJobs.type(form, R.id.editSender, "周一");
		OrderJobs.type(form, R.id.editSenderPhone, "13800000001");
		OrderJobs.type(form, R.id.editReceiver, consignee);
		OrderJobs.type(form, R.id.editReceiverPhone, "13900000002");
		// Only the first two varargs are read, as province then city; with none given, no
		// consignee address is picked.
		if (city.length > 0) {
			BusinessJobs.pickCity(form, R.id.editReceiverAddress, city[0], city[1]);
		}
		OrderJobs.type(form, R.id.editCargoName, "家具");
		OrderJobs.type(form, R.id.editCargoNumber, "2");
		// The fee field is found by the key "freight", the same item set as the form's fee just
		// before the forms are filled.
		OrderJobs.fee(form.getWindow().getDecorView(), "freight").setText("100");
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(R.id.rbPaymentTypeByCash);
		((RadioGroup) form.findViewById(R.id.rgTakeType)).check(R.id.rbTaketypeSelf);
		form.findViewById(R.id.btn_finish_detail).performClick();
		// The toast is the only check that the save went through before the next form opens.
		assertEquals("开单成功", OrderJobs.toast());
	}
}
