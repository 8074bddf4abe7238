/*
 * Checks the unpaid accounts report: two waybills, one with an advance and one with a transfer
 * charge, must show as one day's unpaid sums in three places. These are the day list, the per-kind
 * screen a tap opens, and the exported file. The file also holds the exported and shared helpers
 * that ClosingReportJobTest and UnreceivedReportJobTest use to read what a report's 导出 shares.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

/**
 * Job: the unpaid accounts report (未付账款统计) — advances and transfer charges still to pay, by day, and for a
 * day the sums by kind; 管理 → 导出 shares the days listed as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class UnpaidReportJobTest {

	@Test
	public void sumsWhatIsStillToPay() throws Exception {
		FinanceJobs.signIn("13700000205");
		// This waybill's second amount, 3000, shows as a 30.0 unpaid advance; the next waybill's
		// third amount, 2000, shows as a 20.0 transfer charge; 50.0 is their sum.
		FinanceJobs.waybill("WF201", PaymentType.OrderPay, 10000, 3000, 0, 0, 0);
		FinanceJobs.waybill("WF202", PaymentType.OrderPay, 10000, 0, 2000, 0, 0);
		final Activity report = FinanceJobs.module(R.id.btn_noPayStatistics);
		final ListView days = (ListView) report.findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 2);
		String row = FinanceJobs.texts(FinanceJobs.drawnAt(days, 1)).toString();
		assertTrue(row, row.contains("未付垫付款：30.0元") && row.contains("未付中转费：20.0元") && row.contains("未付合计：50.0元"));

		MainJobs.clickRow(days, FinanceJobs.drawnAt(days, 1));
		final Activity kinds = FinanceJobs.next(report);
		final HorizontalTable total = (HorizontalTable) kinds.findViewById(R.id.tab_4);
		// Waits on the total table, tab_4, whose third cell must read 50.0 before the advance
		// table, tab_2, is checked.
		FinanceJobs.waitFor(() -> "50.0".equals(total.getTableItem(2).getItemName()));
		assertEquals("未付垫付款", ((HorizontalTable) kinds.findViewById(R.id.tab_2)).getTableItem(0).getItemName());
		assertEquals("30.0", ((HorizontalTable) kinds.findViewById(R.id.tab_2)).getTableItem(2).getItemName());

		String file = exported(report);
		assertTrue(file, file.contains(",30.00,20.00,50.00\n"));
	}

	/** A report's 管理 → 导出: the text of the file it shares. */
	static String exported(Activity report) throws Exception {
		FinanceJobs.click(report, "管理");
		// The 管理 menu shows in a popup window, found as the application's latest one; its list
		// holds the 导出 row.
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		MainJobs.clickRow(menu, MainJobs.drawnRow(menu, "导出"));
		return shared(report);
	}

	/** The text of the file whose link the screen shared. */
	static String shared(Activity screen) throws Exception {
		Intent chooser = MainJobs.nextStarted(screen);
		// If no chooser was started, the failure message is the latest toast the screen showed.
		assertNotNull(ShadowToast.getTextOfLatestToast(), chooser);
		String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is a file URI; the file's bytes are read and decoded as UTF-8.
		return new String(Files.readAllBytes(new File(new URI(link)).toPath()), "UTF-8");
	}
}
