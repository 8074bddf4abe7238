/*
 * Charges a site wallet twice from its charge screen: once by Alipay with a typed amount, once
 * from the boss's own cash account with a listed amount. The Alipay path opens the pay screen,
 * which finishes with a failure toast, and the charge screen stays open with nothing credited. The
 * cash path is confirmed in a popup. After it, the site balance reads ￥200 and the boss's own
 * balance has dropped by 20000.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.branedor.app.pay.BuyMethon;
import com.branedor.app.pay.ZxrPayActivity;
import com.branedor.app.pay.ZxrPayConstants;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssDictValueService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Charge a site wallet: by Alipay the order stays unpaid (the stand-in never pays) and nothing is credited; from the
 * boss's own cash account the money moves at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a screen tall enough to draw the amounts and the pay types below them
public class SiteRechargeJobTest {

	/** Taps the pay type's row of the charge screen. */
	static void payBy(Activity charge, PayType type) throws Exception {
		// Only drawn rows are searched, so the type's row has to be on screen.
		ListView types = (ListView) charge.findViewById(R.id.lv_charge_type);
		View chosen = null;
		// Each drawn row is mapped back to its BuyMethon item through its adapter position; if two
		// rows match, the last one is kept.
		for (View row : MainJobs.drawnRows(types)) {
			if (((BuyMethon) types.getItemAtPosition(types.getPositionForView(row))).getPayType() == type) {
				chosen = row;
			}
		}
		// Fails with the pay type named when no drawn row matched.
		assertNotNull(type + " not drawn", chosen);
		MainJobs.click(chosen);
	}

	@Test
	public void chargeSite() throws Exception {
		MainJobs.newPhone();
		DictValue step = new DictValue();
		step.setDictTypeName("RechargeStep");
		step.setKey("20000");
		step.setValue("0");
		// This RechargeStep entry of 20000 is the ￥200 cell picked below.
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(step);
		UserDetail boss = WalletJobs.user("充站老板");
		WalletJobs.realName(boss);
		WalletJobs.money(boss, WalletJobs.card(boss, "招商银行"), 50000);

		SiteWalletActivity site = WalletJobs.siteWallet();
		WalletJobs.textIs(site, R.id.tv_balance, "余额：￥0");
		WalletJobs.tap(site, R.id.tv_charge);
		final Activity charge = MainJobs.open(MainJobs.nextStarted(site));
		final GridView amounts = (GridView) charge.findViewById(R.id.gv_ammount_list);
		MainJobs.waitFor(() -> amounts.getAdapter().getCount() > 1 && ((ListView) charge.findViewById(R.id.lv_charge_type)).getAdapter() != null);
		// 更多 is the cell that takes an amount typed into et_other_ammount.
		MainJobs.click(MainJobs.drawnRow(amounts, "更多"));
		payBy(charge, PayType.ALIPAY);
		WalletJobs.tap(charge, R.id.bt_charge);
		// With 更多 chosen and no amount typed, the charge is refused.
		MainJobs.toastIs("请输入充值金额");

		WalletJobs.type(charge, R.id.et_other_ammount, "50");
		WalletJobs.tap(charge, R.id.bt_charge);
		android.content.Intent payIntent = MainJobs.nextStarted(charge);
		assertEquals(ZxrPayActivity.class.getName(), payIntent.getComponent().getClassName());
		// The 50 typed goes out as 5000 in the amount extra, 100 times larger; -1 would mean the
		// extra was missing.
		assertEquals(5000L, payIntent.getLongExtra("amount", -1));
		final Activity pay = MainJobs.open(payIntent);
		MainJobs.waitFor(() -> pay.isFinishing());
		MainJobs.toastIs("支付失败");
		((SiteWalletChargeActivity) charge).onActivityResult(ZxrPayConstants.REQ_CODE_PAY, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		// The pay screen's result code and intent are handed over by hand under REQ_CODE_PAY, and
		// after a failed payment the charge screen stays open.
		assertFalse(charge.isFinishing());

		MainJobs.click(MainJobs.drawnRow(amounts, "￥200"));
		payBy(charge, PayType.CASHPAY);
		WalletJobs.tap(charge, R.id.bt_charge);
		// The cash charge asks for confirmation in a popup, so the test waits until the popup
		// shows.
		MainJobs.waitFor(() -> WalletJobs.latestPopup() != null && WalletJobs.latestPopup().isShowing());
		MainJobs.click(WalletJobs.latestPopup().getContentView().findViewById(R.id.tv_right)); // 确认
		MainJobs.toastIs("充值成功");
		// The site screen gets REQ_CHARGE with RESULT_OK before it shows the new balance.
		site.onActivityResult(SiteWalletActivity.REQ_CHARGE, Activity.RESULT_OK, null);
		WalletJobs.textIs(site, R.id.tv_balance, "余额：￥200");
		// The boss started with 50000, and moving 20000 to the site leaves 30000.
		assertEquals(30000L, (long) WalletJobs.accounts().queryByUserId(boss.getId()).getBalance());
	}
}
