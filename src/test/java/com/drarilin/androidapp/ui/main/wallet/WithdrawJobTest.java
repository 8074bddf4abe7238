/*
 * Robolectric tests of withdrawing from my own wallet. withdrawToCard recharges 50000 cents and
 * withdraws 200 yuan with the right pay password. It checks the result screen and the backend
 * balance, then the trade records. withdrawRules checks the 100-yuan minimum and that an amount
 * above the available balance is replaced. It also checks that a wrong pay password leaves the
 * balance as it was.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdraw to the bound card with the pay password; the trade records then show it as being processed. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {

	@Test
	public void withdrawToCard() throws Exception {
		UserDetail me = WalletJobs.user("提十四");
		WalletJobs.realName(me);
		WalletJobs.money(me, WalletJobs.card(me, "招商银行"), 50000);
		WalletJobs.payPassword(me, "135790");
		AccountSelectAct wallet = WalletJobs.wallet();
		// 50000 cents show as ￥500.
		WalletJobs.textIs(wallet, R.id.tvMoneyCount, "余额：￥500");
		WalletJobs.tap(wallet, R.id.tvCashOut);
		WalletJobs.textIs(wallet, R.id.tv_account_money, "可提现余额￥500");

		WalletJobs.tap(wallet, R.id.deposit_true);
		MainJobs.toastIs("请输入提现金额");
		WalletJobs.type(wallet, R.id.deposit_money_take, "200");
		WalletJobs.tap(wallet, R.id.deposit_true);
		WalletJobs.payPasswordDialog("135790");
		WalletJobs.textIs(wallet, R.id.tv_money, "￥200");
		// 2222 is the end of the account number that WalletJobs.card binds.
		WalletJobs.textIs(wallet, R.id.tv_bank, "招商银行(尾号2222)");
		// 50000 minus the 20000 cents withdrawn leaves 30000.
		assertEquals(30000L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());

		WalletJobs.tap(wallet, R.id.deposit_true);
		WalletJobs.menu(wallet, "交易记录");
		assertTrue(MainJobs.texts(wallet.getWindow().getDecorView()).contains("提现银行处理中"));
	}

	@Test
	public void withdrawRules() throws Exception {
		UserDetail me = WalletJobs.user("提十五");
		WalletJobs.realName(me);
		WalletJobs.money(me, WalletJobs.card(me, "中国银行"), 30000);
		WalletJobs.payPassword(me, "246810");
		AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.tap(wallet, R.id.tvCashOut);
		WalletJobs.type(wallet, R.id.deposit_money_take, "50");
		WalletJobs.tap(wallet, R.id.deposit_true);
		// 50 yuan is below the 100-yuan minimum.
		MainJobs.toastIs("提现金额必须大于等于100元");
		WalletJobs.type(wallet, R.id.deposit_money_take, "400");
		// Typing alone brings this toast, with no tap on confirm.
		MainJobs.toastIs("输入金额不能大于可提现金额");
		// The field is set back to 300 yuan, the whole 30000-cent balance.
		WalletJobs.textIs(wallet, R.id.deposit_money_take, "300");

		WalletJobs.tap(wallet, R.id.deposit_true);
		WalletJobs.payPasswordDialog("111111");
		MainJobs.toastIs("抱歉,支付密码错误");
		// After the wrong password, the balance still holds all 30000 cents.
		assertEquals(30000L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());
	}
}
