/*
 * Robolectric tests of the waybill form's save-time checks. filledForm() signs in a fresh account,
 * makes freight the only fee item and fills every field except the payment type, which each test
 * picks. A refused save must show its toast and start no activity; an accepted one opens the
 * detail, whose click_item_id extra leads to the saved TicketPrice.
 */
package com.drarilin.androidapp.ui.main.order;

import static com.drarilin.androidapp.ui.main.order.OrderJobs.fee;
import static com.drarilin.androidapp.ui.main.order.OrderJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The waybill form's checks: a two-way payment's parts make up the freight; a waybill number has at most 15 characters. */
@RunWith(RobolectricTestRunner.class)
public class InputTicketRulesTest {

	private InputTicketActivity form;

	@Before
	public void filledForm() throws Exception {
		OrderJobs.signIn("13710000014");
		// Freight is the only fee shown and the only one summed, so the freight typed below is the
		// whole total.
		OrderJobs.feeItems(Arrays.asList("freight"), Arrays.asList("freight"));
		form = Robolectric.buildActivity(InputTicketActivity.class).setup().get();
		// The form loads its fee items over RPC; settle() must come first so fee() can find the
		// freight input by its tag.
		OrderJobs.settle();
		type(form, R.id.editSender, "毛一");
		type(form, R.id.editSenderPhone, "13800000011");
		type(form, R.id.editReceiver, "邵二");
		type(form, R.id.editReceiverPhone, "13900000012");
		type(form, R.id.editCargoName, "茶叶");
		type(form, R.id.editCargoNumber, "4");
		fee(form.getWindow().getDecorView(), "freight").setText("100");
		((RadioGroup) form.findViewById(R.id.rgTakeType)).check(R.id.rbTaketypeSelf);
	}

	@Test
	public void twoWayPartsMustMakeUpTheFreight() throws Exception {
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(R.id.rbPaymentTypeTwoTimes);
		View decor = form.getWindow().getDecorView();
		// The parts 60 + 30 make 90 against a freight of 100, so the first save must be refused.
		fee(decor, "fromFreight").setText("60");
		fee(decor, "toFreight").setText("30");
		form.findViewById(R.id.btn_finish_detail).performClick();
		assertEquals("两笔付费用必须等于合计运费", OrderJobs.toast());
		// No started activity means nothing was saved and the detail was not opened.
		assertNull(shadowOf(form).getNextStartedActivity());

		// Raising the second part to 40 gives 60 + 40 = 100; the same form is saved again without
		// refilling.
		fee(decor, "toFreight").setText("40");
		form.findViewById(R.id.btn_finish_detail).performClick();
		assertEquals("开单成功", OrderJobs.toast());
		Intent detail = shadowOf(form).getNextStartedActivity();
		TicketPrice saved = RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), detail.getLongExtra("click_item_id", 0)).getTicketPrice();
		// Typed amounts come back multiplied by 100: 60 as 6000 and 40 as 4000.
		assertEquals(Long.valueOf(6000), saved.getFromFreight());
		assertEquals(Long.valueOf(4000), saved.getToFreight());
	}

	@Test
	public void waybillNumberOfSixteenIsRefused() throws Exception {
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(R.id.rbPaymentTypeByCash);
		// Sixteen characters, one over the limit of 15 that the toast names.
		type(form, R.id.edit_ticke_num, "1234567890123456");
		form.findViewById(R.id.btn_finish_detail).performClick();
		assertEquals("运单号不能超过15位", OrderJobs.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
