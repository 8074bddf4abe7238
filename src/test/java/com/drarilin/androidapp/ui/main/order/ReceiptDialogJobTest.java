package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 运单详情's 收款 dialog: its 减免 rows. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDialogJobTest {

	private long first;
	private BillDetailFlipActivity detail;

	@Before
	public void openFirstOfTwo() throws Exception {
		OrderJobs.signIn("13710000003");
		first = OrderJobs.waybill("钱一", "孙二", 5000);
		OrderJobs.waybill("李三", "周四", 7000); // listed after the first: the detail flips on to it
		detail = OrderJobs.detail(first);
	}

	/** 收款 pressed on the 现付 row: its dialog. */
	private Dialog cashReceipt() throws Exception {
		detail.curFragment.getView().findViewById(R.id.row1).findViewById(R.id.btnPay).performClick();
		OrderJobs.settle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void freightReceiptOffersReductionsOnlyWithThemOn() throws Exception {
		Dialog receipt = cashReceipt();
		for (int id : new int[] { R.id.rb_balance_reduce, R.id.rb_balance_norecv, R.id.etRecvFee, R.id.etReduceReason }) {
			assertFalse(receipt.getContext().getResources().getResourceEntryName(id), receipt.findViewById(id).isShown());
		}
		receipt.dismiss();

		TicketSetting settings = SettingsJobTest.ticketSetting();
		OrderJobs.settle();
		settings.findViewById(R.id.iv_reduce_close).performClick(); // 减免 on
		OrderJobs.settle();
		detail = OrderJobs.detail(first);
		receipt = cashReceipt();
		((EditText) receipt.findViewById(R.id.tvValue)).setText("30"); // ¥20 of the ¥50 left unreceived
		assertEquals("余额减免20.0元", ((TextView) receipt.findViewById(R.id.rb_balance_reduce)).getText().toString());
	}
}
