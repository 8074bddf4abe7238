/*
 * Robolectric test of my wallet's history. It makes two recharges of 10000 and 5000 cents from one
 * card and checks the period totals. It expects one day row to hold both, then opens that day and
 * expects two entries.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** My wallet's day rows (two recharges make one day), and that day's entries. */
@RunWith(RobolectricTestRunner.class)
public class WalletHistoryJobTest {

	@Test
	public void dayAndItsEntries() throws Exception {
		UserDetail me = WalletJobs.user("史十六");
		WalletJobs.realName(me);
		String card = WalletJobs.card(me, "浦发银行");
		WalletJobs.money(me, card, 10000);
		WalletJobs.money(me, card, 5000);
		AccountSelectAct wallet = WalletJobs.wallet();
		// 10000 + 5000 cents give ¥150 of income and no spending.
		WalletJobs.textIs(wallet, R.id.tv_my_order_hint, "支出¥0,收入¥150,合计¥150");
		ListView days = (ListView) wallet.findViewById(R.id.cargo_force_listTable);
		View day = WalletJobs.row(wallet, R.id.cargo_force_listTable, 0);
		List<String> today = MainJobs.texts(day);
		assertTrue(today.toString(), today.containsAll(Arrays.asList("150", "0")));

		// Passes the row, its position and its id, as a real click on that row would.
		days.performItemClick(day, days.getPositionForView(day), days.getItemIdAtPosition(days.getPositionForView(day)));
		MainJobs.settle();
		final ListView entries = (ListView) WalletJobs.view(wallet, R.id.listView);
		// Entries load in the background; only data rows count, not header or footer rows.
		MainJobs.waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() - entries.getHeaderViewsCount() - entries.getFooterViewsCount() >= 2);
		List<String> texts = MainJobs.texts(wallet.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("100元", "50元", "银行卡充值 浦发银行", "账户充值")));
		// There is one bank-card recharge entry for each of the two recharges.
		assertEquals(2, texts.stream().filter("银行卡充值 浦发银行"::equals).count());
	}
}
