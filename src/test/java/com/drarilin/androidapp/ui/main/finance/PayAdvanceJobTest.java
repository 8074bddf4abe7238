package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay advances (垫付款) — the advances paid for shippers are paid out in one batch, they leave the list of what
 * is open, and the payable statistics count them as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAdvanceJobTest {

	@Test
	public void paysTwoAdvances() throws Exception {
		FinanceJobs.signIn("13700000103");
		FinanceJobs.waybill("A13700000103", PaymentType.OrderPay, 10000, 4000, 0, 0, 0);
		FinanceJobs.waybill("B13700000103", PaymentType.PickUpPay, 10000, 1000, 0, 0, 0);
		FinanceJobs.waybill("C13700000103", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_advancePayment);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥50");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);

		FinanceJobs.click(list, "统计"); // the payable statistics now count both as paid
		final HorizontalTable paid = (HorizontalTable) FinanceJobs.next(list).findViewById(R.id.tab_3);
		FinanceJobs.waitFor(() -> "50".equals(paid.getTableItem(2).getItemName()));
		assertEquals("2", paid.getTableItem(1).getItemName());
	}
}
