package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: collect freight receivables (现付款) — the finance center opens the prepaid list, two waybills due are
 * chosen and collected in one batch, and they leave the list of what is still to collect.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFreightJobTest {

	@Test
	public void collectsTwoPrepaidWaybills() throws Exception {
		FinanceJobs.signIn("13700000101");
		FinanceJobs.waybill("XF101", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("XF102", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		FinanceJobs.waybill("TF103", PaymentType.PickUpPay, 5000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_spotPaymentProceeds);
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 2);
		list.findViewById(R.id.btn_confirm).performClick();
		assertEquals("至少选择一单", FinanceJobs.toast());

		Activity batch = FinanceJobs.pickAll(list, 2);
		assertEquals("已选(2)", ((Button) list.findViewById(R.id.btn_selected)).getText().toString());
		FinanceJobs.batch(list, batch, "￥200");
		assertEquals("现付运费", ((TextView) batch.findViewById(R.id.tv_subject_name)).getText().toString());
		assertTrue(FinanceJobs.showed("收款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}
}
