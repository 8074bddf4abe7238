package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 回单管理: the receipts not back are counted; one is marked back. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptJobTest {

	@Test
	public void receiptNotBackIsMarkedBack() throws Exception {
		OrderJobs.signIn("13710000011");
		long ticket = OrderJobs.waybill("金一", "魏二", 5000, true);
		OrderJobs.waybill("陶三", "姜四", 6000, false);

		ReceiptManageActivity receipts = Robolectric.buildActivity(ReceiptManageActivity.class).setup().get();
		OrderJobs.settle();
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains("1票"));

		receipts.findViewById(R.id.layout_ticket).findViewById(R.id.rl_out).performClick();
		ReceiptTicketStateActivity notBack = OrderJobs.next(receipts, ReceiptTicketStateActivity.class);
		// both tabs have the same views: the "not back" tab's
		notBack.tab1Fragment.getView().findViewById(R.id.tvSelectedAll).performClick();
		OrderJobs.button(notBack, "已回").performClick();

		assertEquals("操作成功", OrderJobs.toast());
		assertEquals(SignReceiptStatus.Received, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), ticket).getStatus().getSignReceiptStatus());
	}
}
