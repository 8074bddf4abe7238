package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: collect transfer charges (收中转费) — what the transfer form asked to collect of the carrier (我要收的运费) is
 * collected in a batch, apart from what another transfer pays its carrier (付中转费), and leaves the open list.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTransferChargeJobTest {

	@Test
	public void collectsWhatTheTransferAskedToCollect() throws Exception {
		FinanceJobs.signIn("13700000102");
		OrderJobs.carrier("顺达物流");
		OrderJobs.waybill("付方", "付收", 10000);
		OrderJobs.waybill("收方", "收收", 10000, false, PaymentType.PickUpPay);
		OrderJobs.transfer("付收", "29");
		OrderJobs.transfer("收收", "47");

		final Activity list = FinanceJobs.module(R.id.btn_transferReceive);
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 1);
		String row = FinanceJobs.texts(MainJobs.drawnRows(((BaseFinanceModuleActivity) list).getmListTable().getListView()).get(0)).toString();
		assertTrue(row, row.contains("中转未收") && row.contains("47"));
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 1), "￥47");
		assertTrue(FinanceJobs.showed("收款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);

		final Activity pay = FinanceJobs.module(R.id.btn_transferPayment);
		FinanceJobs.batch(pay, FinanceJobs.pickAll(pay, 1), "￥29");
	}
}
