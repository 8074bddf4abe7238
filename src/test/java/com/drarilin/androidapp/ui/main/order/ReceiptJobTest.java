package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branedor.xline.enums.SignReceiptStatus;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.ManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 回单管理: the receipts not back are counted; one is marked back, in the list or on its detail. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptJobTest {

	@Test
	public void receiptNotBackIsMarkedBack() throws Exception {
		OrderJobs.signIn("13710000011");
		long ticket = OrderJobs.waybill("金一", "魏二", 5000, true);
		OrderJobs.waybill("陶三", "姜四", 6000, false);

		ReceiptTicketStateActivity notBack = notBackList();
		// both tabs have the same views: the "not back" tab's
		notBack.tab1Fragment.getView().findViewById(R.id.tvSelectedAll).performClick();
		OrderJobs.button(notBack, "已回").performClick();

		assertEquals("操作成功", OrderJobs.toast());
		assertEquals(SignReceiptStatus.Received, receiptOf(ticket));
	}

	@Test
	public void notBackRowOpensItsReceiptWhichIsSavedBack() throws Exception {
		OrderJobs.signIn("13710000012");
		long ticket = OrderJobs.waybill("金五", "魏六", 5000, true);

		ReceiptTicketStateActivity notBack = notBackList();
		MainJobs.clickRow(notBack.tab1Fragment.xlistView, MainJobs.drawnRows(notBack.tab1Fragment.xlistView).get(0));
		ReceiptDetailActivity detail = MainJobs.open(MainJobs.nextStarted(notBack));
		assertTrue(detail.rb_no_back.isChecked());
		assertEquals(RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode(),
				detail.tvOrderNumber.getText().toString());

		detail.rb_back.performClick();
		OrderJobs.button(detail, "保存").performClick();
		MainJobs.toastIs("保存成功");
		assertEquals(SignReceiptStatus.Received, receiptOf(ticket));
	}

	/** 回单管理 (the 管理 tab's grid) counts the one receipt not back; its row opens the 未回 list. */
	private static ReceiptTicketStateActivity notBackList() throws Exception {
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(R.id.button4));
		MainJobs.click(((ManagerFragment) main.getFocusedFragment()).getView().findViewById(R.id.item9));
		ReceiptManageActivity receipts = MainJobs.open(MainJobs.nextStarted(main));
		assertTrue(OrderJobs.texts(receipts.findViewById(R.id.layout_ticket)).contains("1票"));
		receipts.findViewById(R.id.layout_ticket).findViewById(R.id.rl_out).performClick();
		return OrderJobs.next(receipts, ReceiptTicketStateActivity.class);
	}

	private static SignReceiptStatus receiptOf(long ticket) {
		return RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getStatus().getSignReceiptStatus();
	}
}
