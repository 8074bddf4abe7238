/*
 * Drives the closing report through the app's screens on Robolectric: each test makes waybills and
 * collections with the FinanceJobs helpers, opens the report module, waits for its day list, reads
 * the day row, then taps it for the per-kind sums screen. The first test also exports through
 * UnpaidReportJobTest.exported. The assertions fix how amounts read in three places: whole yuan
 * with one decimal on the day row, a bare number on the sums screen and two decimals in the
 * exported line.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the closing income/expense report (决算收支) — what was collected and paid each day by the chosen
 * operators, and for a day the sums by kind; 管理 → 导出 shares the days listed as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosingReportJobTest {

	@Test
	public void showsWhatWasCollectedToday() throws Exception {
		FinanceJobs.signIn("13700000206");
		// Amounts go in as cents, so this 12000 is the 120.0元 asserted below; only this waybill is
		// collected, so the 8000 one adds nothing to income.
		long paid = FinanceJobs.waybill("JS201", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("JS202", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		FinanceJobs.collect(paid);
		final Activity report = FinanceJobs.module(R.id.btn_closeReceivePayStatistics);
		final ListView days = (ListView) report.findViewById(R.id.listView);
		// Waits for the main layout to show and for the adapter to hold more than two entries
		// before the row at position 1 is read as today's.
		FinanceJobs.waitFor(() -> report.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE
				&& days.getAdapter() != null && days.getAdapter().getCount() > 2);
		View day = FinanceJobs.drawnAt(days, 1);
		assertEquals("120.0元", ((TextView) day.findViewById(R.id.tv_income)).getText().toString());
		assertEquals("0.0元", ((TextView) day.findViewById(R.id.tv_expenditure)).getText().toString());

		day.performClick();
		final Activity sums = FinanceJobs.next(report);
		final TextView orderPay = (TextView) sums.findViewById(R.id.tv_receivableOrderPay);
		FinanceJobs.waitFor(() -> "120".equals(orderPay.getText().toString()));
		assertEquals("120", ((TextView) sums.findViewById(R.id.tv_balanceTotal)).getText().toString());

		String file = UnpaidReportJobTest.exported(report);
		// The exported line ends with the day's collected, paid and total sums: 120.00, 0.00 and
		// 120.00.
		assertTrue(file, file.contains(",120.00,0.00,120.00\n"));
	}

	@Test
	public void countsWhatEachCollectionTook() throws Exception {
		FinanceJobs.signIn("13700000231");
		long part = FinanceJobs.waybill("JS231", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		long waived = FinanceJobs.waybill("JS232", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		// Collects 50 of the 120 freight on the detail screen; the second collection takes 60 of
		// 80 and records the reason 老客户 for the rest.
		assertEquals("收款成功！", FinanceJobs.collectOnDetail(part, "50")); // 70 still open
		BillDetailFlipJobTest.reductionsOn();
		assertEquals("收款成功！", FinanceJobs.collectOnDetail(waived, "60", "老客户")); // 20 waived
		final Activity report = FinanceJobs.module(R.id.btn_closeReceivePayStatistics);
		final ListView days = (ListView) report.findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> report.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE
				&& days.getAdapter() != null && days.getAdapter().getCount() > 2);
		View day = FinanceJobs.drawnAt(days, 1);
		// 110.0 is 50 + 60, what the two collections took; neither the 70 left open nor the 20
		// waived counts as income.
		assertEquals("110.0元", ((TextView) day.findViewById(R.id.tv_income)).getText().toString());
		day.performClick();
		final TextView orderPay = (TextView) FinanceJobs.next(report).findViewById(R.id.tv_receivableOrderPay);
		// Waits for any text rather than the expected sum, so a wrong total fails the assertion
		// below and shows its value.
		FinanceJobs.waitFor(() -> !orderPay.getText().toString().isEmpty());
		assertEquals("110", orderPay.getText().toString());
	}
}
