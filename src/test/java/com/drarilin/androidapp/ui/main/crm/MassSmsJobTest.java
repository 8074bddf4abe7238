/*
 * Runs the mass SMS screen from the customer list's 群发 button. The checks go in order: no text,
 * then no recipients, then a confirm dialog that counts the texts, and finally a refusal for lack
 * of balance.
 */
package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 群发 of the customer list: a text to all customers is counted per phone against the SMS left, and refused short. */
@RunWith(RobolectricTestRunner.class)
public class MassSmsJobTest {

	@Test
	public void aTextToAllCustomersIsCountedAgainstTheSmsLeft() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("曹发货", "严收货", 1000);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.button(list, "群发").performClick();
		// The screen is started as the generated subclass, so the next-activity lookup uses that
		// class.
		CustomerSendMassMsgAct mass = OrderJobs.next(list, CustomerSendMassMsgAct_.class);

		// sendMsg is called directly with a null view, since its argument is not needed here.
		mass.sendMsg(null);
		assertEquals("请输入短信内容", OrderJobs.toast());
		OrderJobs.type(mass, R.id.et_msg, "本周六停运一天");
		mass.sendMsg(null);
		assertEquals(" 请选择接收短信的客户", OrderJobs.toast());

		// Ticking the selection makes the waybill's two customers the recipients.
		mass.findViewById(R.id.selected).performClick();
		mass.sendMsg(null);
		OrderJobs.settle();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// One waybill's shipper and consignee make two texts against the 0 left.
		assertEquals("短信剩余0条，本次将发送2条，确认发送？", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("剩余短信不足，请充值。", OrderJobs.toast());
	}
}
