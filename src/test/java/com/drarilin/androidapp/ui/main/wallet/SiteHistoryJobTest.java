/*
 * Funds a boss's site wallet, checks the day row and the summary, then opens the day's detail
 * table and audits its entry. The detail's 审核 button must be drawn inside the window before it is
 * tapped. After the audit the site screen is refreshed, and its day row must read 已审.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A site wallet's day rows and their detail table; the boss audits the day's entry. */
@RunWith(RobolectricTestRunner.class)
public class SiteHistoryJobTest {

	@Test
	public void auditTheDay() throws Exception {
		UserDetail boss = WalletJobs.user("审站老板");
		WalletJobs.realName(boss);
		WalletJobs.money(boss, WalletJobs.card(boss, "兴业银行"), 30000);
		final SiteWalletActivity site = WalletJobs.siteWallet();
		// Funding 20000 shows as 0 spent and 200 received, a total of ¥200.
		SiteWithdrawJobTest.funded(site, boss, 20000);
		View day = WalletJobs.row(site, R.id.lv_main, 0);
		// The row's texts go in the failure message to show what the row held.
		assertTrue(MainJobs.texts(day).toString(), MainJobs.texts(day).containsAll(Arrays.asList("0", "200", "未审")));
		WalletJobs.textIs(site, R.id.tv_hint, "支出¥0,收入¥200,合计¥200");

		WalletJobs.tap(site, R.id.tv_wallet_detail);
		final Activity detail = MainJobs.open(MainJobs.nextStarted(site));
		MainJobs.waitFor(() -> MainJobs.texts(detail.getWindow().getDecorView()).contains("个人现金转入"));
		assertTrue(MainJobs.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("未审", "充值", "200", "个人现金转入", "审站老板")));
		View audit = detail.findViewById(R.id.bt_audit); // drawn on screen with a width, so a finger reaches 审核
		Rect drawn = new Rect();
		// isShown, a positive width and a visible rect ending inside the decor view together rule
		// out a hidden, zero-width or off-screen button.
		assertTrue(audit.getWidth() + " wide", audit.isShown() && audit.getWidth() > 0 && audit.getGlobalVisibleRect(drawn)
				&& drawn.right <= detail.getWindow().getDecorView().getWidth());
		WalletJobs.tap(detail, R.id.bt_audit);
		// Auditing with nothing ticked is refused.
		MainJobs.toastIs("至少选择一笔");
		// iv_check ticks the entry, so the next audit has one entry to act on.
		WalletJobs.tap(detail, R.id.iv_check);
		WalletJobs.tap(detail, R.id.bt_audit);
		MainJobs.waitFor(() -> MainJobs.texts(detail.getWindow().getDecorView()).contains("已审"));
		assertTrue(MainJobs.texts(detail.getWindow().getDecorView()).contains("已审"));

		// The result is delivered by hand, RESULT_CANCELED with no data, before onRefresh reloads
		// the list.
		site.onActivityResult(0, Activity.RESULT_CANCELED, null);
		site.onRefresh();
		MainJobs.waitFor(() -> MainJobs.texts(WalletJobs.row(site, R.id.lv_main, 0)).contains("已审"));
		assertTrue(MainJobs.texts(WalletJobs.row(site, R.id.lv_main, 0)).contains("已审"));
	}
}
