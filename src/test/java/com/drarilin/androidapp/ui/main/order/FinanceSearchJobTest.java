/*
 * A Robolectric test that finds a waybill by its number on the finance search screen, changes its
 * insurance fee in FinaceModifyTicketActivity and reads the saved TicketPrice back from
 * TicketService. The cargo payment is collected first, so the check that paymentForCargo stays
 * 20000 shows the save keeps fields the editor does not show.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 财务改单: the waybill of that number (its cargo payment collected) opens in the fee editor; the corrected insurance fee
 * is saved, and the cargo payment, which the editor does not show, keeps its value.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceSearchJobTest {

	@Test
	public void waybillOfTheNumberIsCorrected() throws Exception {
		OrderJobs.signIn("13710000010");
		long ticket = FinanceJobs.waybill("CW301", PaymentType.OrderPay, 5000, 0, 0, 20000, 0);
		FinanceJobs.collectCargo(ticket);

		FinanceSearchActivity search = Robolectric.buildActivity(FinanceSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edit_ticke_num)).setText("CW301");
		search.searchTicket(null);
		// searchTicket answers on a background RPC task, so the test waits for the editor's intent
		// instead of reading it at once.
		OrderJobs.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		Intent editor = shadowOf(search).peekNextStartedActivity();
		// With 0 as the default, a missing KEY_TICKET_ID extra fails the comparison.
		assertEquals(ticket, editor.getLongExtra("KEY_TICKET_ID", 0));
		FinaceModifyTicketActivity form = OrderJobs.next(search, FinaceModifyTicketActivity.class);
		// The typed 6 is saved as 600, as the assert below shows: amounts are stored multiplied by
		// 100.
		OrderJobs.fee(form.getWindow().getDecorView(), "insuranceFee").setText("6");
		form.findViewById(R.id.btn_finishCargo).performClick();

		assertEquals("修改运单成功", OrderJobs.toast());
		TicketPrice saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketPrice();
		assertEquals(Long.valueOf(600), saved.getInsuranceFee());
		assertEquals(Long.valueOf(20000), saved.getPaymentForCargo());
	}
}
