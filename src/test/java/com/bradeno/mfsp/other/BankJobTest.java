/*
 * Robolectric tests that drive the bank screens started through CallingActivity, against a local
 * bank server started before each test. The first test signs the quick-pay agreement, checking the
 * empty-code toast and the returned user id. It then creates a recharge order and its payment
 * serial through the remote services and opens the payment screen, which should show the
 * short-of-money state and return failure. The second test opens the bank list on a tall screen
 * and expects seven drawn rows.
 */
package com.bradeno.mfsp.other;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.app.wallet.CallingActivity;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.ShopPayRequest;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.ShopPayService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bank (掌钱) screens CallingActivity starts, against the bank stand-in over HTTPS: sign the quick-pay agreement
 * (SMS code), pay a freight order from the e-account (shown, short of money), and the bank list.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobTest {

	@Before
	public void bank() {
		bank.Bank.start();
	}

	@Test
	public void signThenPayFromEAccount() throws Exception {
		UserDetail me = WalletJobs.user("银二四");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CallingActivity.startSigned(host, 7, me.getPhone(), "银二四", "44010619800101123X", "sig", "ch");
		SignedActivity sign = MainJobs.open(MainJobs.nextStarted(host));
		WalletJobs.tap(sign, R.id.confirmBtn);
		// Confirming before any code is entered must be refused with this toast.
		MainJobs.toastIs("请输入短信验证码");
		WalletJobs.tap(sign, R.id.bt_shortmsg);
		// The code arrives asynchronously, so the test polls until the bank holds one for this
		// phone, then types exactly that code.
		MainJobs.waitFor(() -> bank.Bank.smsTo(me.getPhone()) != null);
		((EditText) sign.findViewById(R.id.et_shortmsg)).setText(bank.Bank.smsTo(me.getPhone()));
		WalletJobs.tap(sign, R.id.confirmBtn);
		WalletJobs.dialogClick("确定");
		assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
		assertEquals("U" + me.getPhone(), shadowOf(sign).getResultIntent().getStringExtra("UID"));
		// the SMS button's countdown ticks from a Timer thread for 60 s: ended here, its ticks don't reach later tests' setup
		((com.bradeno.mfsp.other.view.TimerButton) sign.findViewById(R.id.bt_shortmsg)).reset();

		long order = RemoteInstance.getRemoteServices(AccountService.class).rechargeStep(me.getId(), me.getId(), 10000, PayType.ALIPAY);
		ShopPayRequest serial = RemoteInstance.getRemoteServices(ShopPayService.class).preparePay(me.getId(), order, 11);
		CallingActivity.chargeActivity(host, 1001, serial.getThirdTradeNumber(), "ch");
		TransfertoGripayActivity pay = MainJobs.open(MainJobs.nextStarted(host));
		// The test polls here because the amount loads later; the 10000 recharge is expected to
		// show as 100.00.
		MainJobs.waitFor(() -> "100.00".equals(WalletJobs.text(pay, R.id.et_transferAmount)));
		WalletJobs.textIs(pay, R.id.et_transferAccountName2, "好专线");
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_to_gripay_not_money).getVisibility());
		// With the short-of-money panel shown, confirm must be disabled, so the left button is the
		// way off the screen.
		assertTrue(!pay.findViewById(R.id.confirmBtn).isEnabled());
		WalletJobs.tap(pay, R.id.gripay_leftButton);
		// Leaving through the left button returns result code 5 with the action 失败, not RESULT_OK.
		assertEquals(5, shadowOf(pay).getResultCode());
		assertEquals("失败", shadowOf(pay).getResultIntent().getStringExtra("action"));
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw all seven banks
	public void bankList() throws Exception {
		WalletJobs.user("银二五");
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class).setup().get();
		final ListView list = (ListView) banks.findViewById(R.id.tradelist);
		// Waits until the adapter holds all seven banks, then checks that every one was actually
		// drawn, which needs the taller screen set above.
		MainJobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
		assertEquals(7, MainJobs.drawnRows(list).size());
		assertTrue(((TextView) MainJobs.drawnRows(list).get(0).findViewById(R.id.title)).getText().length() > 0);
	}
}
