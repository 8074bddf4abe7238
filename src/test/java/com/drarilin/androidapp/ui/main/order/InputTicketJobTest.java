package com.drarilin.androidapp.ui.main.order;

import static com.drarilin.androidapp.ui.main.order.OrderJobs.fee;
import static com.drarilin.androidapp.ui.main.order.OrderJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.TicketDetail;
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

/** 开单: the form adds the fees of the freight rule, saves the waybill and opens it; a missing consignee is named. */
@RunWith(RobolectricTestRunner.class)
public class InputTicketJobTest {

	private InputTicketActivity form;

	@Before
	public void openForm() throws Exception {
		OrderJobs.signIn("13710000001");
		// the form shows three fees; the freight is the sum of two of them
		OrderJobs.feeItems(Arrays.asList("freight", "insuranceFee", "cargoValue"), Arrays.asList("freight", "insuranceFee"));
		form = Robolectric.buildActivity(InputTicketActivity.class).setup().get();
		OrderJobs.settle();
		type(form, R.id.editSender, "张三");
		type(form, R.id.editSenderPhone, "13800000001");
		type(form, R.id.editCargoName, "家具");
		type(form, R.id.editCargoNumber, "2");
		fee(form.getWindow().getDecorView(), "freight").setText("100");
		fee(form.getWindow().getDecorView(), "insuranceFee").setText("5");
		fee(form.getWindow().getDecorView(), "cargoValue").setText("3000");
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(R.id.rbPaymentTypeByCash);
		((RadioGroup) form.findViewById(R.id.rgTakeType)).check(R.id.rbTaketypeSelf);
	}

	@Test
	public void savedWaybillOpensInItsDetail() throws Exception {
		assertEquals("105.00", ((TextView) form.findViewById(R.id.tv_total_expense)).getText().toString());
		type(form, R.id.editReceiver, "李四");
		type(form, R.id.editReceiverPhone, "13900000002");

		form.findViewById(R.id.btn_finish_detail).performClick();
		OrderJobs.settle();

		assertEquals("开单成功", OrderJobs.toast());
		Intent detail = shadowOf(form).getNextStartedActivity();
		assertEquals(BillDetailFlipActivity.class.getName(), detail.getComponent().getClassName());
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), detail.getLongExtra("click_item_id", 0));
		assertEquals("李四", saved.getConsignee().getName());
		assertEquals(OrderJobs.to.getId(), saved.getToSite().getId());
		assertEquals(Long.valueOf(10500), saved.getTicketPrice().getFreight());
		assertEquals(Long.valueOf(300000), saved.getTicketPrice().getCargoValue());
		assertEquals(PaymentType.OrderPay, saved.getTicketPrice().getPaymentType());
	}

	@Test
	public void missingConsigneeIsNamedAndNothingIsSaved() throws Exception {
		form.findViewById(R.id.btn_finish_detail).performClick();
		OrderJobs.settle();

		assertEquals("请填写收货人", OrderJobs.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
