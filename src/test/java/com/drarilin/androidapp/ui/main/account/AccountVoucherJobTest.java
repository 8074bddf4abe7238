package com.drarilin.androidapp.ui.main.account;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity_;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Finance center -> 日总账 (AccountVoucherActivity): the vouchers of two freight receipts with their totals, one audited
 * and opened (its detail and waybill), the list exported.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountVoucherJobTest {

	/** The drawn table row showing that text. */
	private static View row(View root, String text) {
		View view = WalletJobs.withText(root, text);
		while (view.findViewById(com.branedor.lib.R.id.iv_check) == null) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The drawn left and right edges of the view on the screen. */
	private static List<Integer> columns(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return Arrays.asList(at[0], at[0] + view.getWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
	public void ledgerOfTheReceipts() throws Exception {
		OrderJobs.signIn("137");
		FinanceJobs.collect(OrderJobs.waybill("凭发甲", "凭收甲", 12000));
		FinanceJobs.collect(OrderJobs.waybill("凭发乙", "凭收乙", 35000));
		Activity center = Robolectric.buildActivity(FinanceManageActivity_.class).setup().get();
		click(center.findViewById(R.id.btn_dayBook));
		AccountVoucherActivity ledger = MainJobs.open(MainJobs.nextStarted(center));
		View root = ledger.getWindow().getDecorView();
		MainJobs.waitFor(() -> WalletJobs.withText(root, "350") != null);
		assertEquals("共2笔，收入￥470，支出￥0，结余￥470", WalletJobs.text(ledger, R.id.tv_describe));
		View bar = ledger.findViewById(R.id.conditionLayout);
		MainJobs.waitFor(() -> WalletJobs.text(ledger, R.id.tv_detail).contains("排序规则"));
		// the keyword field keeps its width beside 筛选, the condition string under it: the filter bar two lines high
		assertTrue(bar.findViewById(R.id.et_keyword).getWidth() > bar.getWidth() / 2);
		assertTrue(String.valueOf(bar.getHeight()), bar.getHeight() < 100);
		List<String> newest = MainJobs.texts(row(root, "350")); // amount, then the balance after it
		assertTrue(newest.toString(), newest.containsAll(Arrays.asList("收入", "现付运费", "470", "现金", "未审核")));
		assertTrue(MainJobs.texts(row(root, "120")).contains("120"));
		// the row's check box inside its fixed cell: each cell under its header
		View head = ((ZxrTable) ledger.findViewById(R.id.zxrTable)).getHeadView(), drawn = row(root, "350");
		ViewGroup heads = (ViewGroup) head.findViewById(R.id.ll_container), cells = (ViewGroup) drawn.findViewById(R.id.ll_container);
		assertEquals(columns(head.findViewById(R.id.relativeLayout1)), columns(drawn.findViewById(R.id.relativeLayout1)));
		for (int i = 0; i < heads.getChildCount(); i++) {
			assertEquals(columns(heads.getChildAt(i)), columns(cells.getChildAt(i)));
		}

		click(row(root, "350").findViewById(com.branedor.lib.R.id.iv_check));
		FinanceJobs.click(ledger, "审核");
		assertTrue(FinanceJobs.showed("审核成功"));
		MainJobs.waitFor(() -> MainJobs.texts(row(root, "350")).contains("已审核"));
		assertTrue(MainJobs.texts(row(root, "350")).contains("已审核"));
		assertTrue(MainJobs.texts(row(root, "120")).contains("未审核"));

		MainJobs.forgetStarted(ledger);
		click(row(root, "350").findViewById(com.branedor.lib.R.id.textView1)); // its voucher number: the detail, then its waybills
		AccountVoucherDetailActivity detail = MainJobs.open(MainJobs.nextStarted(ledger));
		MainJobs.waitFor(() -> "已审核".equals(WalletJobs.text(detail, R.id.tvStatus)));
		assertEquals("￥350", WalletJobs.text(detail, R.id.tvAmount));
		click(detail.findViewById(R.id.btnTickets));
		AccountVoucherTicketListActivity tickets = MainJobs.open(MainJobs.nextStarted(detail));
		MainJobs.waitFor(() -> WalletJobs.withText(tickets.getWindow().getDecorView(), "凭收乙") != null);
		assertTrue(MainJobs.texts(row(tickets.getWindow().getDecorView(), "凭收乙")).contains("350"));

		FinanceJobs.click(ledger, "导出");
		Intent shared = MainJobs.nextStarted(ledger).getParcelableExtra(Intent.EXTRA_INTENT);
		String file = new String(Files.readAllBytes(new File(new URI(shared.getStringExtra(Intent.EXTRA_TEXT))).toPath()), "UTF-8");
		assertTrue(file, file.contains(",现付运费,350.00,470.00,") && file.contains(",已审核") && file.contains(",120.00,120.00,"));
	}
}
