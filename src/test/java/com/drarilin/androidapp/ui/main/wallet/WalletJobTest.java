package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.branedor.lib.R;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet entry from the My tab, and my wallet with its balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

	@Test
	public void openMyWallet() throws Exception {
		MainJobs.signIn(MainJobs.registered("钱十一"));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(com.drarilin.androidapp.R.id.button5));
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		click(tab.findViewById(com.drarilin.androidapp.R.id.layWallet));
		AccountSelectAct wallet = MainJobs.open(MainJobs.nextStarted(main));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_main).getVisibility());
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_cash_site).getVisibility()); // he is his company's boss, it has a site

		WalletJobs.tap(wallet, R.id.ll_cash_person);
		TextView balance = (TextView) wallet.findViewById(R.id.tvMoneyCount);
		assertEquals("余额：￥0", balance.getText().toString());
		assertTrue(MainJobs.texts(wallet.getWindow().getDecorView()).contains("充值"));
	}
}
