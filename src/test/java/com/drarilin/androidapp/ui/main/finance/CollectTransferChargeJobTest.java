package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: collect transfer charges (收中转费) — the waybills whose transfer charge the carrier owes are collected in one batch, and they leave the list of what is open.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTransferChargeJobTest {

	@Test
	public void collectsTwoTransferCharges() throws Exception {
		FinanceJobs.signIn("13700000102");
		FinanceJobs.waybill("A13700000102", PaymentType.OrderPay, 10000, 0, 3000, 0, 0);
		FinanceJobs.waybill("B13700000102", PaymentType.PickUpPay, 10000, 0, 2000, 0, 0);
		FinanceJobs.waybill("C13700000102", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_transferReceive);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥50");
		assertTrue(FinanceJobs.showed("收款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}
}
