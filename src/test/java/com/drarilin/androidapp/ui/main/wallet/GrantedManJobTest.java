/*
 * Sets up a boss and a clerk of his site, grants the clerk a capped use of the site account
 * through the service, and moves some of the clerk's personal cash into it. Signed in as the
 * clerk, the test opens the wallet's site entry. It checks the quota balance, the spend-and-income
 * summary and the recharge row.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.model.siteaccount.SiteAccountGrantInfo;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.siteaccount.SiteAccountService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A clerk granted a site wallet opens his wallet's site entry: his quota and what he handled of that account. */
@RunWith(RobolectricTestRunner.class)
public class GrantedManJobTest {

	@Test
	public void quotaAndHandled() throws Exception {
		UserDetail boss = WalletJobs.user("权老板");
		UserDetail clerk = SiteGrantJobTest.clerk("权经办", boss);
		// The site account is taken from the intent extra of the site wallet screen, opened while
		// the boss is signed in again after clerk().
		SiteAccountForBoss account = (SiteAccountForBoss) WalletJobs.siteWallet().getIntent().getSerializableExtra(SiteWalletActivity.SITE_ACCOUNT);
		SiteAccountGrantInfo grant = new SiteAccountGrantInfo();
		grant.setSiteAccountId(account.getSiteAccountId());
		grant.setGrantUserId(clerk.getId());
		grant.setGrantUserName("权经办");
		grant.setIsQuota(true);
		// The quota is in cents: 30000 shows as ￥300 below.
		grant.setAmount(30000L);
		RemoteInstance.getRemoteServices(SiteAccountService.class).siteAccountGrant(boss.getId(), grant);
		WalletJobs.realName(clerk);
		WalletJobs.money(clerk, WalletJobs.card(clerk, "平安银行"), 20000);
		// 10000 moved from the clerk's cash into the site account shows as income ￥100 and as a
		// 100 row labelled 个人现金转入.
		WalletJobs.accounts().rechargeCash(clerk.getId(), boss.getSiteId(), 10000, account.getSiteAccountId());
		// The wallet screen built next is for whoever signed in last, so the clerk signs in only
		// after all the setup.
		MainJobs.signIn(clerk.getPhone());

		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		WalletJobs.tap(wallet, com.branedor.lib.R.id.ll_cash_site);
		final Activity detail = MainJobs.open(MainJobs.nextStarted(wallet));
		WalletJobs.textIs(detail, R.id.tv_balance, "￥300");
		WalletJobs.textIs(detail, R.id.tv_hint, "共计:支出￥0,收入:￥100");
		assertTrue(MainJobs.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("充值", "100", "个人现金转入")));
	}
}
