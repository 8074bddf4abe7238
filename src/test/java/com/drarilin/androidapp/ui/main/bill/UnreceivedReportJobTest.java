/*
 * Checks the unreceived accounts report: waybills still to collect, prepaid or paid on pick-up,
 * must show in the day row, in the per-kind screen the row opens and in the exported line. Part
 * collections count only what is left, and a transfer adds its charge. The per-kind screen is read
 * as the texts of its whole window, so each kind's name is followed by its count and sum.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the unreceived accounts report (未收款统计) — what is still to collect, by the day the waybills were made,
 * and for a day the sums by kind of fee; 管理 → 导出 shares the days listed as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreceivedReportJobTest {

	@Test
	public void sumsWhatIsStillToCollect() throws Exception {
		FinanceJobs.signIn("13700000204");
		FinanceJobs.waybill("WS201", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("WS202", PaymentType.PickUpPay, 5000, 0, 0, 0, 0);
		long paid = FinanceJobs.waybill("WS203", PaymentType.OrderPay, 7000, 0, 0, 0, 0);
		// Collecting the 70 waybill leaves 120 prepaid and 50 on pick-up open, 170 in all.
		FinanceJobs.collect(paid);
		final Activity report = FinanceJobs.module(R.id.btn_unReceiveStatics);
		final ListView days = (ListView) report.findViewById(R.id.listView);
		// the day's row as the list draws it
		FinanceJobs.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 2);
		String row = FinanceJobs.texts(FinanceJobs.drawnAt(days, 1)).toString();
		assertTrue(row, row.contains("现付未收：120.0") && row.contains("提付未收：50.0") && row.contains("未收总额：170.0"));

		MainJobs.clickRow(days, FinanceJobs.drawnAt(days, 1));
		final Activity kinds = FinanceJobs.next(report);
		FinanceJobs.waitFor(() -> FinanceJobs.texts(kinds.getWindow().getDecorView()).contains("现付未收"));
		String sums = FinanceJobs.texts(kinds.getWindow().getDecorView()).toString();
		// Printed as a list, the texts have ", " between entries, so a kind's name, count and sum
		// read as one string such as 现付未收, 1, 120.
		assertTrue(sums, sums.contains("现付未收, 1, 120") && sums.contains("未收合计, 2, 170"));

		String file = UnpaidReportJobTest.exported(report);
		// The 50.00 pick-up sum comes before the 120.00 prepaid sum, followed by four zero columns
		// and the 170.00 total.
		assertTrue(file, file.contains(",50.00,120.00,0.00,0.00,0.00,0.00,170.00\n"));
	}

	@Test
	public void partCollectedFreightCountsWhatIsLeft() throws Exception {
		FinanceJobs.signIn("13700000265");
		long part = FinanceJobs.waybill("WS651", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("WS652", PaymentType.OrderPay, 7500, 0, 0, 0, 0);
		assertEquals("收款成功！", FinanceJobs.collectOnDetail(part, "50"));
		final Activity report = FinanceJobs.module(R.id.btn_unReceiveStatics);
		final ListView days = (ListView) report.findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 2);
		String row = FinanceJobs.texts(FinanceJobs.drawnAt(days, 1)).toString();
		// 145.0 is the 70 left of WS651's 120 after collecting 50, plus WS652's 75.
		assertTrue(row, row.contains("现付未收：145.0") && row.contains("未收总额：145.0"));

		MainJobs.clickRow(days, FinanceJobs.drawnAt(days, 1));
		final Activity kinds = FinanceJobs.next(report);
		FinanceJobs.waitFor(() -> FinanceJobs.texts(kinds.getWindow().getDecorView()).contains("现付未收"));
		String sums = FinanceJobs.texts(kinds.getWindow().getDecorView()).toString();
		// The part-collected waybill still counts among the open ones, so the count is 2.
		assertTrue(sums, sums.contains("现付未收, 2, 145"));
	}

	@Test
	public void transferChargeToCollectIsWhatTheTransferAsked() throws Exception {
		FinanceJobs.signIn("13700000206");
		OrderJobs.carrier("顺达物流");
		OrderJobs.waybill("收方", "收收", 3000, false, PaymentType.PickUpPay);
		OrderJobs.transfer("收收", "47");
		final ListView days = (ListView) FinanceJobs.module(R.id.btn_unReceiveStatics).findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 2);
		String row = FinanceJobs.texts(FinanceJobs.drawnAt(days, 1)).toString();
		// 77.0 is the 47 the transfer asked plus the waybill's 30.
		assertTrue(row, row.contains("中转费：47.0") && row.contains("未收总额：77.0"));
	}
}
