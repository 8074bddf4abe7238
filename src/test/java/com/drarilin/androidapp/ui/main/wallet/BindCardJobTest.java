/*
 * Drives bank-card binding on the wallet screen from start to finish, and checks each outcome
 * against the account service's list of bound cards for the user. The first test walks the form
 * from an empty submit through the bank pick, card number, phone and code to a bound card. It then
 * finds the card masked in the card list and unbinds it. The second test changes the card number
 * after a code was requested. It expects that code to be refused until a new one is requested,
 * after which the later number is the one stored.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bind a bank card from the wallet entry's "my bank cards" (SMS to the card's phone), see it listed, unbind it. */
@RunWith(RobolectricTestRunner.class)
public class BindCardJobTest {

	@Test
	public void bindListUnbind() throws Exception {
		UserDetail me = WalletJobs.user("卡十七");
		WalletJobs.realName(me);
		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		WalletJobs.tap(wallet, R.id.ll_my_cards);
		WalletJobs.dialogClick("去绑定");
		// The holder field comes prefilled with the user's real name, set by realName above.
		WalletJobs.textIs(wallet, R.id.et_username, "卡十七");

		// Asking for a code before a card number is typed only raises a prompt toast.
		WalletJobs.tap(wallet, R.id.btn_verify);
		MainJobs.toastIs("请输入银行卡号码");
		WalletJobs.tap(wallet, R.id.tvChosedBank);
		// The bank list lives in the latest dialog, so the tap on tvChosedBank must come first to
		// open it.
		WalletJobs.pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "招商银行");
		WalletJobs.type(wallet, R.id.et_bank_no, "6225880011223344");
		WalletJobs.type(wallet, R.id.et_phone, "13800000017");
		WalletJobs.tap(wallet, R.id.btn_verify);
		// The code typed is what WalletJobs.sms gives for the phone entered above, so both must
		// name the same number.
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms("13800000017"));
		WalletJobs.tap(wallet, R.id.btn_bind);
		MainJobs.toastIs("绑定银行卡成功");
		// Exactly one stored card ties the success toast to a real record.
		assertEquals(1, WalletJobs.accounts().queryBindcardList(me.getId()).size());

		WalletJobs.tap(wallet, R.id.ll_my_cards);
		assertTrue(MainJobs.texts(wallet.getWindow().getDecorView()).contains("招商银行"));
		// Only the last four digits show: 6225880011223344 ends in 3344.
		assertTrue(MainJobs.texts(wallet.getWindow().getDecorView()).contains("**** **** **** 3344"));
		click(WalletJobs.withText(wallet.getWindow().getDecorView(), "解绑"));
		// The first 解绑 is the row's button, and this second one confirms in the dialog it opens.
		WalletJobs.dialogClick("解绑");
		MainJobs.toastIs("解绑成功");
		assertEquals(0, WalletJobs.accounts().queryBindcardList(me.getId()).size());
	}

	@Test
	public void cardChangedAfterItsCodeNeedsANewCode() throws Exception {
		UserDetail me = WalletJobs.user("卡十八");
		WalletJobs.realName(me);
		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		WalletJobs.tap(wallet, R.id.ll_my_cards);
		WalletJobs.dialogClick("去绑定");
		WalletJobs.tap(wallet, R.id.tvChosedBank);
		WalletJobs.pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView), "招商银行");
		WalletJobs.type(wallet, R.id.et_bank_no, "6225880011223344");
		WalletJobs.type(wallet, R.id.et_phone, "13800000018");
		WalletJobs.tap(wallet, R.id.btn_verify);
		// Changing the number after the code was requested is what makes that code stale.
		WalletJobs.type(wallet, R.id.et_bank_no, "6225880055667788");
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms("13800000018"));
		WalletJobs.tap(wallet, R.id.btn_bind);
		MainJobs.toastIs("手机验证码错误，请重新获取");
		assertEquals(0, WalletJobs.accounts().queryBindcardList(me.getId()).size());

		// A fresh code requested with the new number in place binds it, so the stored number is
		// 6225880055667788, not the first one.
		WalletJobs.tap(wallet, R.id.btn_verify);
		WalletJobs.type(wallet, R.id.et_verify, WalletJobs.sms("13800000018"));
		WalletJobs.tap(wallet, R.id.btn_bind);
		MainJobs.toastIs("绑定银行卡成功");
		assertEquals("6225880055667788", WalletJobs.accounts().queryBindcardList(me.getId()).get(0).getBankAccountNo());
	}
}
