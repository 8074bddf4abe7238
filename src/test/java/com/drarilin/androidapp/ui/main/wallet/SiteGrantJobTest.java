/*
 * Walks a boss through the site wallet's grant screens: add a capped grant for a clerk, switch it
 * to unlimited, then delete it. The screens pass results to each other through onActivityResult,
 * which the test calls by hand with each screen's request code. Along the way the site account
 * service reports the clerk's user type: GrantUser once granted, OrdinaryUser once the grant is
 * removed.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.siteaccount.SiteAccountService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.SubaccountJobTest;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.AddAuthActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.AuthedListActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A boss grants a clerk of his site the use of the site wallet (capped), lifts the cap, then takes the grant back. */
@RunWith(RobolectricTestRunner.class)
public class SiteGrantJobTest {

	/** A clerk of the boss's site (a sub-account he adds on the sub-account screen), signed in once; the boss signs in again. */
	static UserDetail clerk(String name, UserDetail boss) throws Exception {
		// The clerk signs in once right after being added, and the boss signs in again last, so
		// screens opened after this returns belong to the boss.
		UserDetail clerk = MainJobs.signIn(SubaccountJobTest.added(name, R.id.rbLogisticsOpType1));
		MainJobs.signIn(boss.getPhone());
		return clerk;
	}

	@Test
	public void grantClerk() throws Exception {
		UserDetail boss = WalletJobs.user("授老板");
		UserDetail clerk = clerk("授经办", boss);

		SiteWalletActivity site = WalletJobs.siteWallet();
		WalletJobs.tap(site, R.id.tv_auth);
		AuthedListActivity grants = MainJobs.open(MainJobs.nextStarted(site));
		WalletJobs.tap(grants, R.id.bt_addAuth);
		AddAuthActivity add = MainJobs.open(MainJobs.nextStarted(grants));
		// Confirming with no one chosen is refused first.
		WalletJobs.tap(add, R.id.bt_confirm);
		MainJobs.toastIs("请选择被授权人");

		WalletJobs.tap(add, R.id.rl_select_man);
		Activity men = MainJobs.open(MainJobs.nextStarted(add));
		MainJobs.click(WalletJobs.row(men, R.id.listView, 0));
		// The picker's result intent is handed to the add screen by hand under REQ_SELECT_MAN.
		add.onActivityResult(AddAuthActivity.REQ_SELECT_MAN, Activity.RESULT_OK, shadowOf(men).getResultIntent());
		WalletJobs.textIs(add, R.id.tv_authed_man, "授经办");
		((RadioGroup) add.findViewById(R.id.rg_amount)).check(R.id.rb_1);
		// With rb_1 checked, the amount 500 is kept and shows as 500.0 on the grant row.
		WalletJobs.type(add, R.id.et_amount, "500");
		WalletJobs.tap(add, R.id.bt_confirm);
		MainJobs.toastIs("添加成功");
		// A finishing add screen shows the add went through.
		assertTrue(add.isFinishing());
		// Code 100 reloads the grant list after an add, and 101 below does so after a modify.
		grants.onActivityResult(100, Activity.RESULT_OK, null);
		View grant = WalletJobs.row(grants, R.id.lv_main, 0);
		// Only the first three texts are compared: name, amount and module.
		assertEquals(java.util.Arrays.asList("授经办", "500.0", "货源模块"), MainJobs.texts(grant).subList(0, 3));
		assertEquals("GrantUser", RemoteInstance.getRemoteServices(SiteAccountService.class).checkSiteAccountUserType(clerk.getId()));

		MainJobs.click(grant.findViewById(R.id.ll_modify));
		AddAuthActivity modify = MainJobs.open(MainJobs.nextStarted(grants));
		((RadioGroup) modify.findViewById(R.id.rg_amount)).check(R.id.rb_0);
		WalletJobs.tap(modify, R.id.bt_confirm);
		MainJobs.toastIs("修改成功");
		grants.onActivityResult(101, Activity.RESULT_OK, null);
		// The row is looked up again after the wait rather than reused, since the list reloads.
		MainJobs.waitFor(() -> MainJobs.texts(WalletJobs.row(grants, R.id.lv_main, 0)).contains("无限"));
		grant = WalletJobs.row(grants, R.id.lv_main, 0);
		assertTrue(MainJobs.texts(grant).contains("无限"));

		// Deleting has no confirm dialog here: its toast follows the click directly.
		MainJobs.click(grant.findViewById(R.id.ll_delete));
		MainJobs.toastIs("删除成功");
		// Both the adapter count and the drawn rows must reach zero.
		MainJobs.waitFor(() -> ((ListView) grants.findViewById(R.id.lv_main)).getAdapter().getCount() == 0);
		assertEquals(0, MainJobs.drawnRows((ListView) grants.findViewById(R.id.lv_main)).size());
		assertEquals("OrdinaryUser", RemoteInstance.getRemoteServices(SiteAccountService.class).checkSiteAccountUserType(clerk.getId()));
	}
}
