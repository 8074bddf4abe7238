package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay cargo payments (付货款) — the cargo payments owed to shippers are paid out in one batch, and they leave the list of what is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCargoPaymentJobTest {

	@Test
	public void paysTwoCargoPayments() throws Exception {
		FinanceJobs.signIn("13700000106");
		FinanceJobs.waybill("A13700000106", PaymentType.OrderPay, 1000, 0, 0, 30000, 0);
		FinanceJobs.waybill("B13700000106", PaymentType.PickUpPay, 1000, 0, 0, 15000, 0);
		FinanceJobs.waybill("C13700000106", PaymentType.OrderPay, 1000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_paymentMoney);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥450");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}
}
