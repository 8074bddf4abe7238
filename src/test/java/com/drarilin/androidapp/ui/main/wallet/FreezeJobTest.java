package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.business.BusinessJobs;
import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet -> 冻结: the deposit the operator set and the freight I prepay are held on the cargo order I publish, as the frozen balance and in 冻结明细. */
@RunWith(RobolectricTestRunner.class)
public class FreezeJobTest {

	@Test
	public void depositHeldOnMyCargo() throws Exception {
		UserDetail me = WalletJobs.user("冻十一");
		WalletJobs.payPassword(me, "135790");
		WalletJobs.money(me, WalletJobs.card(me, "招商银行"), 50000);
		BusinessJobs.deposit("ShippingDeposit", "5000");
		try {
			BusinessJobs.release(BusinessJobs.publishForm("冻结布料", "300"), "135790");
			MainJobs.toastIs("发布成功");
		} finally {
			BusinessJobs.deposit("ShippingDeposit", "0"); // the operator lifts it again
		}
		AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.textIs(wallet, R.id.tvMoneyFreeze, "冻结：￥350");
		WalletJobs.tap(wallet, R.id.ll_freeze);
		FreezeDetailActivity frozen = MainJobs.open(MainJobs.nextStarted(wallet));
		ListView list = (ListView) frozen.findViewById(com.drarilin.androidapp.R.id.listView);
		MainJobs.waitFor(() -> list.getAdapter().getCount() > 2); // the order, between the list's header and footer
		View row = MainJobs.drawnRows(list).get(0);
		assertTrue(MainJobs.texts(row).toString(), String.join(" ", MainJobs.texts(row)).contains("冻结布料"));
	}
}
