package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity_;
import com.drarilin.androidapp.ui.main.menu.SubaccountJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job: collect freight receivables (现付款) — the finance center opens the prepaid list, two waybills due are
 * chosen and collected in one batch, and they leave the list of what is still to collect; freshly opened, it lists
 * only the freight still to collect, newest first; switched to its table, the 运费 column draws each waybill's freight;
 * a 财务 sub-account collects the boss's waybill, and the boss's list no longer shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFreightJobTest {

	/**
	 * Opens the list the finance center started, the RPC tasks it sends while opening answering in the reverse order:
	 * its column config (sent after the site list) first, so the first load goes out before the filters are built.
	 */
	private static OrderPayFinanceActivity openConfigFirst(Activity center) throws Exception {
		Intent intent = shadowOf(center).getNextStartedActivity();
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		OrderPayFinanceActivity list;
		try {
			list = Robolectric.buildActivity(OrderPayFinanceActivity.class, intent).setup().get();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		Collections.reverse(held);
		for (Runnable task : held) {
			AsyncTask.SERIAL_EXECUTOR.execute(task);
		}
		return list;
	}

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

		FinanceJobs.waitFor(() -> ((BaseFinanceModuleActivity) list).getBillTicketSearch() != null); // rows selectable
		list.findViewById(R.id.ll_selectAll).performClick();
		list.findViewById(R.id.btn_confirm).performClick();
		// the batch screen is laid out before its load answers (OrderJobs.next); its table then draws both waybills
		Activity batch = FinanceJobs.next(list, BatchReceiveActivity.class);
		AbsListView table = ((ZxrTable) batch.findViewById(R.id.table)).getXListView();
		assertTrue(MainJobs.texts(MainJobs.drawnRows(table).get(0)).contains("布料")); // as laid out, before any scroll
		// above it only the divider under the pull-to-refresh head, which takes no height unpulled
		assertEquals(((android.widget.ListView) table).getDividerHeight(), MainJobs.drawnRows(table).get(0).getTop());
		assertNotNull(MainJobs.drawnRow(table, "XF101"));
		assertNotNull(MainJobs.drawnRow(table, "XF102"));
		assertEquals("已选(2)", ((Button) list.findViewById(R.id.btn_selected)).getText().toString());
		FinanceJobs.batch(list, batch, "￥200");
		assertEquals("现付运费", ((TextView) batch.findViewById(R.id.tv_subject_name)).getText().toString());
		assertTrue(FinanceJobs.showed("收款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}

	/** A 财务 the boss added, signed in on the login screen, collects the boss's waybill on 现付款: the boss no longer sees it 未收. */
	@Test
	public void aFinanceSubaccountCollectsTheBossesWaybill() throws Exception {
		String boss = FinanceJobs.signIn("13700000109").getPhone();
		FinanceJobs.waybill("XF109", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		MainJobs.signIn(SubaccountJobTest.added("财务乙九", R.id.rbLogisticsOpType3));
		Activity list = FinanceJobs.module(R.id.btn_spotPaymentProceeds);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 1), "￥120");
		assertTrue(FinanceJobs.showed("收款成功"));

		MainJobs.account(boss, null, "pw" + boss);
		FinanceJobs.waybill("XF110", PaymentType.OrderPay, 8000, 0, 0, 0, 0); // still to collect
		AbsListView rows = ((ZxrListTable<?>) FinanceJobs.module(R.id.btn_spotPaymentProceeds).findViewById(R.id.listtable_base_ticket)).getListView();
		FinanceJobs.waitFor(() -> MainJobs.drawnRow(rows, "XF110") != null);
		assertNull(MainJobs.drawnRow(rows, "XF109")); // collected by his 财务
	}

	@Test
	public void firstLoadListsOnlyOpenFreight() throws Exception {
		FinanceJobs.signIn("13700000103");
		FinanceJobs.collect(FinanceJobs.waybill("XF104", PaymentType.OrderPay, 12000, 0, 0, 0, 0));
		FinanceJobs.waybill("XF105", PaymentType.OrderPay, 8000, 0, 0, 0, 0);
		Thread.sleep(5); // made later
		FinanceJobs.waybill("XF106", PaymentType.OrderPay, 6000, 0, 0, 0, 0);
		Activity center = Robolectric.buildActivity(FinanceManageActivity_.class).setup().get();
		center.findViewById(R.id.btn_spotPaymentProceeds).performClick();
		OrderPayFinanceActivity list = openConfigFirst(center);
		TextView filter = list.findViewById(R.id.condition_layout).findViewById(R.id.tv_detail);
		FinanceJobs.waitFor(() -> filter.getText().toString().contains("费用状态:未收"));
		AbsListView rows = ((ZxrListTable<?>) list.findViewById(R.id.listtable_base_ticket)).getListView();
		FinanceJobs.waitFor(() -> MainJobs.drawnRow(rows, "XF105") != null && MainJobs.drawnRow(rows, "XF106") != null);
		assertNull(MainJobs.drawnRow(rows, "XF104")); // its freight is collected
		int newest = rows.getPositionForView(MainJobs.drawnRow(rows, "XF106"));
		assertTrue(newest < rows.getPositionForView(MainJobs.drawnRow(rows, "XF105"))); // newest first
	}

	@Test
	public void tableDrawsTheFreight() throws Exception {
		FinanceJobs.signIn("13700000108");
		FinanceJobs.waybill("XF107", PaymentType.OrderPay, 12000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_spotPaymentProceeds);
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 1);
		list.findViewById(R.id.iv_switch).performClick(); // to the table, as the user taps
		ZxrTable table = ((ZxrListTable<?>) list.findViewById(R.id.listtable_base_ticket)).getTable();
		View row = MainJobs.drawnRow(table.getXListView(), "XF107");
		int freight = MainJobs.texts(table.getHeadView().findViewById(R.id.ll_container)).indexOf("运费");
		assertEquals("120", MainJobs.texts(row.findViewById(R.id.ll_container)).get(freight));
	}
}
