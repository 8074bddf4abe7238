package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.SubaccountJobTest;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteListActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteSettingActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A boss's site, not set up yet, is closed and opens its settings: he makes a clerk (a sub-account he added) its leader
 * and opens it, which sets it up; the list then shows both, and the leader, signed in, reaches the site wallet from his
 * wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteSettingJobTest {

	@Test
	public void leaderAndOpen() throws Exception {
		UserDetail boss = WalletJobs.user("设老板");
		String clerk = SubaccountJobTest.added("设主管", R.id.rbLogisticsOpType1);

		final Activity sites = WalletJobs.sites();
		View row = WalletJobs.row(sites, R.id.listView, 0);
		assertTrue(MainJobs.texts(row).containsAll(java.util.Arrays.asList("广州站", "未开启")));
		MainJobs.click(row); // a closed site opens its settings
		Activity setting = MainJobs.open(MainJobs.nextStarted(sites));
		WalletJobs.textIs(setting, R.id.tv_site_name, "广州站");

		WalletJobs.tap(setting, R.id.rl_select_leader);
		Activity leaders = MainJobs.open(MainJobs.nextStarted(setting));
		WalletJobs.row(leaders, R.id.listView, 1); // himself and his clerk
		MainJobs.click(MainJobs.drawnRow((ListView) leaders.findViewById(R.id.listView), "设主管"));
		((SiteSettingActivity) setting).onActivityResult(SiteSettingActivity.REQ_DEFAULT, Activity.RESULT_OK, shadowOf(leaders).getResultIntent());
		WalletJobs.textIs(setting, R.id.tv_site_leader, "设主管");
		((CompoundButton) setting.findViewById(R.id.switch_isOpen)).setChecked(true);
		WalletJobs.tap(setting, R.id.btn_save);
		MainJobs.toastIs("保存成功");

		((SiteListActivity) sites).onActivityResult(SiteListActivity.REQ_DEFAULT, Activity.RESULT_OK, null);
		MainJobs.waitFor(() -> MainJobs.texts(WalletJobs.row(sites, R.id.listView, 0)).contains("已开启"));
		assertTrue(MainJobs.texts(WalletJobs.row(sites, R.id.listView, 0)).containsAll(java.util.Arrays.asList("设主管", "已开启")));

		MainJobs.signIn(clerk); // the leader signs in: his wallet's site entry opens the site wallet
		AccountSelectAct his = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		WalletJobs.tap(his, com.branedor.lib.R.id.ll_cash_site);
		Activity siteWallet = MainJobs.open(MainJobs.nextStarted(his));
		assertEquals(SiteWalletActivity.class, siteWallet.getClass());
		WalletJobs.textIs(siteWallet, R.id.tv_site_name, "广州站");
	}
}
