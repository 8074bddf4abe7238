/*
 * Robolectric test of a boss withdrawing from his site wallet. WalletJobs first gives him a real
 * name, a bound card, a 30000-cent recharge and a pay password. funded then moves 20000 of those
 * cents into the site account that the opened site wallet holds. The test goes through 更多 to the
 * withdraw screen, withdraws 150 yuan and checks both balances at the backend.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdraw from a site wallet (更多 -> 申请提现) to the boss's card, with his pay password. */
@RunWith(RobolectricTestRunner.class)
public class SiteWithdrawJobTest {

	/** The site wallet's account (as its row opened it), after the boss moved that many cents of his cash into it as the charge screen does. */
	static SiteAccountForBoss funded(SiteWalletActivity site, UserDetail boss, long cents) {
		// The account comes from the SITE_ACCOUNT extra of the intent that started the screen, so
		// it is the same account the list row opened.
		SiteAccountForBoss account = (SiteAccountForBoss) site.getIntent().getSerializableExtra(SiteWalletActivity.SITE_ACCOUNT);
		WalletJobs.accounts().rechargeCash(boss.getId(), boss.getSiteId(), cents, account.getSiteAccountId());
		// Delivers the OK result the charge screen would send back, so the wallet reacts as it
		// does after a charge; the ￥200 balance check waits on this.
		site.onActivityResult(SiteWalletActivity.REQ_CHARGE, Activity.RESULT_OK, null);
		return account;
	}

	@Test
	public void withdrawFromSite() throws Exception {
		UserDetail boss = WalletJobs.user("提站老板");
		WalletJobs.realName(boss);
		WalletJobs.money(boss, WalletJobs.card(boss, "中信银行"), 30000);
		WalletJobs.payPassword(boss, "975312");
		SiteWalletActivity site = WalletJobs.siteWallet();
		// Moves 20000 of the boss's 30000 cents, which leaves 10000 on his own account.
		SiteAccountForBoss account = funded(site, boss, 20000);
		WalletJobs.textIs(site, com.drarilin.androidapp.R.id.tv_balance, "余额：￥200");
		MainJobs.click(WalletJobs.withText(site.getWindow().getDecorView(), "更多"));
		ListView menu = (ListView) WalletJobs.latestPopup().getContentView().findViewById(R.id.listView);
		menu.performItemClick(null, 0, 0); // 申请提现
		Activity deposit = MainJobs.open(MainJobs.nextStarted(site));
		WalletJobs.textIs(deposit, R.id.tv_account_money, "可提现余额￥200");
		WalletJobs.tap(deposit, R.id.deposit_true);
		// Confirming with an empty amount only shows a toast and opens no password dialog.
		MainJobs.toastIs("请输入提现金额");

		WalletJobs.type(deposit, R.id.deposit_money_take, "150");
		WalletJobs.tap(deposit, R.id.deposit_true);
		WalletJobs.payPasswordDialog("975312");
		MainJobs.toastIs("操作成功");
		// 20000 minus the 15000 cents withdrawn leaves 5000 on the site; the boss keeps his 10000,
		// because the money goes to his card.
		assertEquals(5000L, (long) WalletJobs.accounts().queryByUserId(account.getAccountUserId()).getBalance());
		assertEquals(10000L, (long) WalletJobs.accounts().queryByUserId(boss.getId()).getBalance());
	}
}
