package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay advances (垫付款) — the advances paid for shippers are paid out in one batch, and they leave the list of what is open.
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
	}
}
