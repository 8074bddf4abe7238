package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckCalculateActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckListActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckStatisticsActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadingRecordActivity;
import com.drarilin.androidapp.ui.main.order.stowage.StatisticListActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** 发车记录, 车辆核算: the truck started today with its two waybills is listed in both; 车辆核算 exports it and counts their
 * amounts (统计; a cell's rows draw an unpaid waybill's freight due, a collected 货款 as collected), its row its waybills. */
@RunWith(RobolectricTestRunner.class)
public class TruckRecordsJobTest {

	@Before
	public void truckStartedToday() {
		OrderJobs.signIn("13710000013");
		OrderJobs.startedTruck(OrderJobs.waybill("柏一", "水二", 5000), OrderJobs.waybill("窦三", "章四", 6000));
	}

	@Test
	public void departureRecordsListTheStartedTruck() throws Exception {
		StowageActivity_ hub = hub();
		hub.findViewById(R.id.btnLoadingRecords).performClick();
		LoadingRecordActivity records = OrderJobs.next(hub, LoadingRecordActivity.class);
		OrderJobs.settle();
		String shown = OrderJobs.texts(records.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("2票"));
	}

	@Test
	public void accountingListsTheStartedTruck() throws Exception {
		StowageActivity_ hub = hub();
		OrderJobs.button(hub, "核算").performClick();
		LoadTruckCalculateActivity_ accounts = OrderJobs.next(hub, LoadTruckCalculateActivity_.class);
		OrderJobs.settle();
		String shown = OrderJobs.texts(accounts.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("共2票"));
		// 导出: the loadings listed, with their waybills' freight; its row's list (装车单详情) exports its waybills
		String loadings = exported(accounts, OrderJobs.button(accounts, "导出"));
		assertTrue(loadings, loadings.contains(",广州站,北京站,2,110.00\n"));
		// 统计: its waybills' 现付 (110.0, all open); that cell lists just those two waybills
		OrderJobs.button(accounts, "统计").performClick();
		LoadTruckStatisticsActivity_ totals = OrderJobs.next(accounts, LoadTruckStatisticsActivity_.class);
		assertEquals("[110.0]", OrderJobs.texts(totals.findViewById(R.id.item_0_2)).toString());
		totals.findViewById(R.id.item_0_2).findViewById(R.id.llParent).performClick();
		StatisticListActivity_ paid = OrderJobs.next(totals, StatisticListActivity_.class);
		List<View> rows = MainJobs.drawnRows((ListView) paid.findViewById(R.id.listView));
		assertEquals(2, rows.size());
		// nothing collected yet: each row's 运费 is the freight due, not a collected 0.0
		assertTrue(rows.stream().map(r -> OrderJobs.texts(r).toString()).anyMatch(t -> t.contains("柏一") && t.contains("运费[50.0元]"))
				&& rows.stream().map(r -> OrderJobs.texts(r).toString()).anyMatch(t -> t.contains("窦三") && t.contains("运费[60.0元]")));
		View row = MainJobs.drawnRows((ListView) accounts.findViewById(R.id.listView)).get(0);
		row.performClick();
		LoadTruckListActivity_ list = OrderJobs.next(accounts, LoadTruckListActivity_.class);
		String waybills = exported(list, OrderJobs.button(list, "导出"));
		assertTrue(waybills, waybills.contains(",柏一,水二,布料,3,50.00,现付,北京站") && waybills.contains(",窦三,章四,布料,3,60.00,现付,北京站"));
	}

	@Test
	public void statisticsCellDrawsTheCargoPaymentCollected() throws Exception {
		OrderJobs.startedTruck(FinanceJobs.waybill("D1001", PaymentType.OrderPay, 1000, 0, 0, 30000, 0)); // 代收货款 300
		Activity list = FinanceJobs.module(R.id.btn_receiveMoney); // 财务管理 → 收货款
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 1), "￥300");
		Spanned fees = (Spanned) ((TextView) statisticsRow(R.id.item_9_1, "D1001").findViewById(R.id.tvSecondTopLeft)).getText();
		StringBuilder collected = new StringBuilder(); // what it draws in the collected colour
		for (ForegroundColorSpan span : fees.getSpans(0, fees.length(), ForegroundColorSpan.class)) {
			collected.append(span.getForegroundColor() == 0xff33ae1e ? fees.subSequence(fees.getSpanStart(span), fees.getSpanEnd(span)) : "");
		}
		assertEquals(fees.toString(), "300.0元", collected.toString());
	}

	/** 核算 → 统计 → that cell (item_9_1: 代收货款 collected): the row it draws of the waybill that shows that text. */
	private static View statisticsRow(int cell, String text) throws Exception {
		StowageActivity_ hub = hub();
		OrderJobs.button(hub, "核算").performClick();
		LoadTruckCalculateActivity_ accounts = OrderJobs.next(hub, LoadTruckCalculateActivity_.class);
		OrderJobs.settle();
		OrderJobs.button(accounts, "统计").performClick();
		LoadTruckStatisticsActivity_ totals = OrderJobs.next(accounts, LoadTruckStatisticsActivity_.class);
		totals.findViewById(cell).findViewById(R.id.llParent).performClick();
		StatisticListActivity_ open = OrderJobs.next(totals, StatisticListActivity_.class);
		return MainJobs.drawnRows((ListView) open.findViewById(R.id.listView)).stream().filter(r -> OrderJobs.texts(r).toString().contains(text))
				.findFirst().get();
	}

	/** 配载 (the hub the 首页 opens), loaded. */
	private static StowageActivity_ hub() throws Exception {
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		return hub;
	}

	/** 导出 (that button of the screen): the file the link it shares names. */
	static String exported(Activity screen, View export) throws Exception {
		export.performClick();
		String toast = OrderJobs.toast(); // once it answered: the toast it gave, if it shared nothing (获取导出信息失败)
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertNotNull(toast, chooser);
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		try (Scanner file = new Scanner(new URL(shared.getStringExtra(Intent.EXTRA_TEXT)).openStream(), "UTF-8").useDelimiter("\\A")) {
			return file.next();
		}
	}
}
