package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.siteaccount.SiteAccountService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The site wallet: a boss's wallet offers the site cash entry, which opens his sites with their balance and leader. */
@RunWith(RobolectricTestRunner.class)
public class SiteWalletJobTest {

	@Test
	public void bossOpensHisSites() throws Exception {
		UserDetail boss = WalletJobs.user("站老板");
		SiteAccountForBoss site = new SiteAccountForBoss();
		site.setSiteName("一号站");
		site.setPresideUserName("站主管");
		site.setIsEnable(true);
		RemoteInstance.getRemoteServices(SiteAccountService.class).siteAccountSetUp(boss.getSiteId(), site);

		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		WalletJobs.tap(wallet, R.id.ll_cash_site);
		final SiteListActivity sites = MainJobs.open(MainJobs.nextStarted(wallet));
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MainJobs.texts(sites.getWindow().getDecorView()).contains("一号站");
			}
		});
		View page = sites.getWindow().getDecorView();
		assertTrue(MainJobs.texts(page).toString(), MainJobs.texts(page).containsAll(java.util.Arrays.asList("一号站", "￥0", "站主管", "已开启")));
	}
}
