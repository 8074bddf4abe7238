/*
 * Opens the SMS screen from a customer row's call button and checks what it shows and refuses. The
 * customer's name and phone are filled in, and a new account has 0 texts left. The checks run in a
 * fixed order: an empty text is refused first, and only then the missing balance.
 */
package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 短信 of a customer row: the customer's phone is offered; an empty text and too few SMS left are refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSendMsgJobTest {

	@Test
	public void theCustomersPhoneIsOfferedAndASendNeedsTextAndSmsLeft() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("孙发货", "周收货", 2000);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		ListView all = CustomerListJobTest.page(list, 0);
		// layCall on the shipper's drawn row opens CustomerSendMsgAct.
		MainJobs.drawnRow(all, "孙发货").findViewById(R.id.layCall).performClick();
		CustomerSendMsgAct send = OrderJobs.next(list, CustomerSendMsgAct.class);

		assertEquals("孙发货", ((TextView) send.findViewById(R.id.tvCustomerTicketNumber)).getText().toString());
		// Only the phone's prefix is checked, not the full number.
		assertTrue(((TextView) send.findViewById(R.id.tvPhone1)).getText().toString().startsWith("138"));
		// A freshly signed-in account has no texts left.
		assertEquals("0条", ((TextView) send.findViewById(R.id.tvRemainingMsg)).getText().toString());

		send.findViewById(R.id.btnSend).performClick();
		// The text check comes before the balance check, so this toast shows even with 0 texts.
		assertEquals("请输入短信内容。", OrderJobs.toast());
		OrderJobs.type(send, R.id.etContent, "您的货已发出");
		send.findViewById(R.id.btnSend).performClick();
		// With text present, the 0-text balance is what now refuses the send.
		assertEquals("您剩余的短信不够，请去商城购买后再发送。", OrderJobs.toast());
	}
}
