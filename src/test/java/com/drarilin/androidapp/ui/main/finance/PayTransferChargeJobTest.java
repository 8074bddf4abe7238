package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay transfer charges (付中转费) — the transfer charges owed to carriers are paid in one batch, and they leave the list of what is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTransferChargeJobTest {

	@Test
	public void paysTwoTransferCharges() throws Exception {
		FinanceJobs.signIn("13700000104");
		FinanceJobs.waybill("A13700000104", PaymentType.OrderPay, 10000, 0, 2500, 0, 0);
		FinanceJobs.waybill("B13700000104", PaymentType.PickUpPay, 10000, 0, 1500, 0, 0);
		FinanceJobs.waybill("C13700000104", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_transferPayment);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥40");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}
}
