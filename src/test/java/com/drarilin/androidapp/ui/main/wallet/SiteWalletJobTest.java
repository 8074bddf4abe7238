package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.siteaccount.SiteAccountForBoss;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.siteaccount.SiteAccountService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteListActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The site wallet: a new company's boss finds the site cash entry in his wallet; it lists his site, not set up yet, as
 * closed, and its settings set it up.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteWalletJobTest {

	@Test
	public void bossOpensHisSites() throws Exception {
		WalletJobs.user("站老板");
		View row = WalletJobs.row(WalletJobs.sites(), R.id.listView, 0);
		assertTrue(MainJobs.texts(row).toString(), MainJobs.texts(row).containsAll(Arrays.asList("广州站", "￥0", "未开启")));

		SiteWalletActivity site = WalletJobs.siteWallet(); // set up on its settings, open
		WalletJobs.textIs(site, R.id.tv_balance, "余额：￥0");
	}

	@Test
	public void aSiteSetUpWithNoOpenStateIsClosed() throws Exception {
		UserDetail boss = WalletJobs.user("态老板");
		SiteAccountForBoss account = new SiteAccountForBoss(); // set up with no open state given
		account.setSiteId(boss.getSiteId());
		RemoteInstance.getRemoteServices(SiteAccountService.class).siteAccountSetUp(boss.getSiteId(), account);
		SiteListActivity sites = WalletJobs.sites();
		View row = WalletJobs.row(sites, R.id.listView, 0);
		assertTrue(MainJobs.texts(row).toString(), MainJobs.texts(row).containsAll(Arrays.asList("广州站", "未开启")));

		MainJobs.click(row); // its settings open with the switch off
		Activity setting = MainJobs.open(MainJobs.nextStarted(sites));
		assertFalse(((CompoundButton) setting.findViewById(R.id.switch_isOpen)).isChecked());
	}
}
