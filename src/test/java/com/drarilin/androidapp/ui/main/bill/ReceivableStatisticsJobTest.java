/*
 * Checks the receivable statistics reached from the prepaid (现付款) module. Each test makes prepaid
 * waybills, collects some in full or in part, and opens 统计 through the statistics helper. It then
 * compares the three summary tables, each read as name|count|sum by the row helpers. Tapping the
 * open sum leads to a ticket list, and a listed ticket leads to its detail screen. Amounts go in
 * as cents and show as whole yuan.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.finance.BaseFinanceModuleActivity;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job: receivable statistics — 统计 on the prepaid list shows all / collected / open counts and sums; the open
 * sum lists its waybills.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivableStatisticsJobTest {

	@Test
	public void countsCollectedAndOpenPrepaidFreight() throws Exception {
		FinanceJobs.signIn("13700000202");
		long paid = FinanceJobs.waybill("TJ201", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("TJ202", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		FinanceJobs.collect(paid);
		// Once the 120 waybill is collected, one waybill stays open, so the helper waits for a
		// list of 1.
		final Activity stats = statistics(1);
		final HorizontalTable open = (HorizontalTable) stats.findViewById(R.id.tab_4);
		FinanceJobs.waitFor(() -> "80".equals(open.getTableItem(2).getItemName()));
		// 200 is 120 + 80 over both waybills; the collected row holds the 120 one and the open row
		// the 80 one.
		assertEquals(row("应收", "2", "200"), row(stats, R.id.tab_2));
		assertEquals(row("已收", "1", "120"), row(stats, R.id.tab_3));
		assertEquals(row("未收", "1", "80"), row(stats, R.id.tab_4));

		((ViewGroup) open.getTableItem(2)).getChildAt(0).performClick();
		// Clicking the first child of the open sum cell opened this list; it must hold only TJ202,
		// the waybill left uncollected.
		final StatisticsTicketListActivity tickets = (StatisticsTicketListActivity) FinanceJobs.next(stats);
		final ListView listed = (ListView) tickets.findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> FinanceJobs.texts(listed).toString().contains("TJ202"));
		List<View> rows = MainJobs.drawnRows(listed);
		assertEquals(1, rows.size());
		assertTrue(FinanceJobs.texts(rows.get(0)).toString(), FinanceJobs.texts(rows.get(0)).toString().contains("TJ202"));
	}

	@Test
	public void partCollectedFreightSplitsBetweenCollectedAndOpen() throws Exception {
		FinanceJobs.signIn("13700000211");
		long part = FinanceJobs.waybill("TJ211", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		FinanceJobs.waybill("TJ212", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		assertEquals("收款成功！", FinanceJobs.collectOnDetail(part, "50"));
		final Activity stats = statistics(2); // paid in part, it is still open
		FinanceJobs.waitFor(() -> "200".equals(((HorizontalTable) stats.findViewById(R.id.tab_2)).getTableItem(2).getItemName()));
		assertEquals(row("应收", "2", "200"), row(stats, R.id.tab_2));
		// 50 of TJ211's 120 was collected, yet it is not counted as collected. It stays among the
		// 2 open ones, whose sum of 150 is its 70 left plus the 80.
		assertEquals(row("已收", "0", "50"), row(stats, R.id.tab_3));
		assertEquals(row("未收", "2", "150"), row(stats, R.id.tab_4));
	}

	@Test
	public void tappedTicketOpensItsDetail() throws Exception {
		FinanceJobs.signIn("13700000221");
		long open = FinanceJobs.waybill("TJ221", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		final Activity stats = statistics(1);
		final HorizontalTable cell = (HorizontalTable) stats.findViewById(R.id.tab_4);
		FinanceJobs.waitFor(() -> "80".equals(cell.getTableItem(2).getItemName()));
		((ViewGroup) cell.getTableItem(2)).getChildAt(0).performClick();
		final StatisticsTicketListActivity tickets = (StatisticsTicketListActivity) FinanceJobs.next(stats);
		final ListView listed = (ListView) tickets.findViewById(R.id.listView);
		FinanceJobs.waitFor(() -> FinanceJobs.texts(listed).toString().contains("TJ221"));
		MainJobs.clickRow(listed, MainJobs.drawnRows(listed).get(0));
		Intent detail = MainJobs.nextStarted(tickets);
		// The detail must be started with the waybill's id under click_item_id; a missing intent
		// maps to -1, so the comparison fails instead of throwing.
		assertEquals(open, detail == null ? -1 : detail.getLongExtra("click_item_id", -1));
	}

	/** 现付款 listing the open waybills (this many): its 统计. */
	private static Activity statistics(int open) throws Exception {
		final BaseFinanceModuleActivity list = (BaseFinanceModuleActivity) FinanceJobs.module(R.id.btn_spotPaymentProceeds);
		// The first load may go out before the site list built the filters (then it lists every state): pull once they are there.
		FinanceJobs.waitFor(() -> list.getBillTicketSearch() != null);
		// Reloading once the filters exist gives a list of only the open waybills, whose count is
		// then awaited.
		list.onRefresh();
		FinanceJobs.waitFor(() -> list.getListAdapter().getCount() == open);
		FinanceJobs.click(list, "统计");
		return FinanceJobs.next(list);
	}

	/**
	 * Joins the cells with | so a whole table row compares in one assertion and shows in full on
	 * failure.
	 */
	private static String row(String... cells) {
		return String.join("|", cells);
	}

	private static String row(Activity stats, int id) {
		HorizontalTable t = (HorizontalTable) stats.findViewById(id);
		// Reads the name, count and sum cells, items 0 to 2, of the table with that id.
		return row(t.getTableItem(0).getItemName(), t.getTableItem(1).getItemName(), t.getTableItem(2).getItemName());
	}
}
