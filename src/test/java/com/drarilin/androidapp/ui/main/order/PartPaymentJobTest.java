package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.drarilin.androidapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 运单详情: a part of its freight collected, then the rest. */
@RunWith(RobolectricTestRunner.class)
public class PartPaymentJobTest {

	private long first;
	private BillDetailFlipActivity detail;

	@Before
	public void openWaybill() throws Exception {
		OrderJobs.signIn("13710000003");
		first = OrderJobs.waybill("钱一", "孙二", 14000);
		detail = OrderJobs.detail(first);
	}

	@Test
	public void freightCollectedInPartOffersTheRest() throws Exception {
		detail.curFragment.getView().findViewById(R.id.row1).findViewById(R.id.btnPay).performClick();
		OrderJobs.settle();
		Dialog receipt = ShadowDialog.getLatestDialog();
		((EditText) receipt.findViewById(R.id.tvValue)).setText("90"); // 实收
		receipt.findViewById(R.id.btnConfirm).performClick();
		assertEquals("收款成功！", OrderJobs.toast());
		detail = OrderJobs.detail(first);
		String row = OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row1)).toString();
		assertTrue(row, row.contains("￥50"));
		settleRow(R.id.row1, "收款成功！");
		detail = OrderJobs.detail(first);
		assertEquals("[]", OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row1)).toString()); // its 现付 row is closed
	}

	/** Presses 付款/收款 on that fee row of the bottom bar and confirms its dialog (that toast). */
	private void settleRow(int row, String toast) throws Exception {
		detail.curFragment.getView().findViewById(row).findViewById(R.id.btnPay).performClick();
		OrderJobs.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertEquals(toast, OrderJobs.toast());
		OrderJobs.settle();
	}
}
