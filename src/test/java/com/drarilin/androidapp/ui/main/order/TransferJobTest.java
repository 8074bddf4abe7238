package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 转单中转: the waybills waiting by route, one transferred to a carrier, its transfer's detail. */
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

	/** The waybills of the first route listed on 转单中转, as its row opens them. */
	private static OrderTransitBillOperationActivity_ route(OrderTransitActivity work) throws Exception {
		OrderJobs.settle();
		MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).get(0).performClick();
		return OrderJobs.next(work, OrderTransitBillOperationActivity_.class);
	}
}
