/*
 * Checks a wallet recharge from a bound card: a right SMS code credits the default step, and a
 * wrong one credits nothing. Before any test runs, two recharge steps are added to the dictionary
 * service. Each test makes a real-named user with one card and opens the recharge view. It waits
 * until the steps, the pay types and the card line are loaded, then reads the balance back from
 * the account service.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.branedor.lib.R;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssDictValueService;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge the wallet from a bound card, confirmed with the SMS code sent to the card's phone. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

	@BeforeClass
	public static void steps() {
		MainJobs.newPhone();
		step("10000", "0");
		step("80000", "2000");
	}

	/**
	 * Each step is a RechargeStep dictionary entry whose key is the amount and whose value is the
	 * bonus; the step 10000 with bonus 0 credits exactly 10000 below.
	 */
	private static void step(String amount, String bonus) {
		DictValue value = new DictValue();
		value.setDictTypeName("RechargeStep");
		value.setKey(amount);
		value.setValue(bonus);
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(value);
	}

	@Test
	public void rechargeByCard() throws Exception {
		UserDetail me = WalletJobs.user("充十二");
		WalletJobs.realName(me);
		WalletJobs.card(me, "招商银行");
		final AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.tap(wallet, R.id.tvRecharge);
		final GridView steps = (GridView) WalletJobs.view(wallet, R.id.gv_charge_money);
		// The test goes on only once the amount grid, the pay-type list and the card line are all
		// ready, because the next steps use each of them.
		MainJobs.waitFor(() -> steps.getAdapter() != null && ((android.widget.ListView) wallet.findViewById(R.id.lv_charge_type)).getAdapter() != null
				&& WalletJobs.text(wallet, R.id.tv_card_number).startsWith("招商银行"));
		assertTrue(MainJobs.drawnRows(steps).size() >= 3);
		assertTrue(WalletJobs.text(wallet, R.id.tv_card_number).startsWith("招商银行"));

		// No step is tapped, so the default selection is charged: ￥100 and a balance of 10000.
		WalletJobs.tap(wallet, R.id.bt_charge);
		WalletJobs.tap(wallet, R.id.btn_confirm);
		MainJobs.toastIs("请输入验证码");
		// The code belongs to WalletJobs.CARD_PHONE, the bound card's phone, not the user's own
		// phone.
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms(WalletJobs.CARD_PHONE));
		WalletJobs.tap(wallet, R.id.btn_confirm);
		WalletJobs.textIs(wallet, R.id.tv_amount, "￥100");
		assertEquals(10000L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());
	}

	@Test
	public void wrongCodeRechargesNothing() throws Exception {
		UserDetail me = WalletJobs.user("充十三");
		WalletJobs.realName(me);
		WalletJobs.card(me, "中国银行");
		final AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.tap(wallet, R.id.tvRecharge);
		final GridView steps = (GridView) WalletJobs.view(wallet, R.id.gv_charge_money);
		MainJobs.waitFor(() -> steps.getAdapter() != null && ((android.widget.ListView) wallet.findViewById(R.id.lv_charge_type)).getAdapter() != null
				&& WalletJobs.text(wallet, R.id.tv_card_number).startsWith("中国银行"));
		WalletJobs.tap(wallet, R.id.bt_charge);
		// btn_confirm is only looked up here, not tapped, so the one confirm tap comes with a code
		// already filled in.
		WalletJobs.view(wallet, R.id.btn_confirm);
		// Types whichever of 000000 and 111111 differs from the real code, so the code is wrong
		// whatever its value.
		WalletJobs.type(wallet, R.id.et_verify, "000000".equals(WalletJobs.sms(WalletJobs.CARD_PHONE)) ? "111111" : "000000");
		WalletJobs.tap(wallet, R.id.btn_confirm);
		MainJobs.toastIs("抱歉,验证码错误");
		// A zero balance after the refused code shows nothing was credited.
		assertEquals(0L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());
	}
}
