/*
 * Runs the pay-password flow from the wallet menu twice on one screen: first setting a password,
 * then changing it, each step passed with the SMS code for the user's phone. After each step the
 * account service validates the MD5 of the expected password and must answer the string true.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;

import com.branedor.lib.R;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set the pay password from the wallet's menu (with the SMS code sent to my phone), then change it. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordJobTest {

	@Test
	public void setThenChange() throws Exception {
		UserDetail me = WalletJobs.user("密十六");
		AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.menu(wallet, "设置密码");
		// Submitting the empty form is refused before any field is filled.
		WalletJobs.tap(wallet, R.id.btn_set);
		MainJobs.toastIs("请输入密码");
		WalletJobs.type(wallet, R.id.pwd_1, "123456");
		WalletJobs.type(wallet, R.id.pwd_2, "123456");
		WalletJobs.tap(wallet, R.id.btn_verify);
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms(me.getPhone()));
		WalletJobs.tap(wallet, R.id.btn_set);
		MainJobs.toastIs("设置密码成功");
		assertEquals("true", WalletJobs.accounts().validatePayPassword(me.getId(), MD5.generateMD5("123456")));

		WalletJobs.menu(wallet, "修改密码");
		WalletJobs.type(wallet, R.id.pwd, "123456");
		WalletJobs.type(wallet, R.id.pwd_1, "654321");
		// The confirmation differs from the new password in its last digit, so the mismatch toast
		// comes before any code is requested.
		WalletJobs.type(wallet, R.id.pwd_2, "654320");
		WalletJobs.tap(wallet, R.id.btn_set);
		MainJobs.toastIs("两次输入的密码不一致，请重新输入");
		// Only the confirmation is retyped; the old and new fields keep what was typed above.
		WalletJobs.type(wallet, R.id.pwd_2, "654321");
		WalletJobs.tap(wallet, R.id.btn_verify);
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms(me.getPhone()));
		WalletJobs.tap(wallet, R.id.btn_set);
		MainJobs.toastIs("修改密码成功");
		assertEquals("true", WalletJobs.accounts().validatePayPassword(me.getId(), MD5.generateMD5("654321")));
	}
}
