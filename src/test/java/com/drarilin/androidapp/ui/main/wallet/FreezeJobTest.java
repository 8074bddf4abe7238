package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.business.BusinessJobs;
import com.branedor.lib.R;
import com.branedor.xline.model.UserDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Wallet -> 冻结: the deposit the operator set and the freight I prepay are held on the cargo order I publish, as the frozen balance and in 冻结明细. */
@RunWith(RobolectricTestRunner.class)
public class FreezeJobTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device, on the default 320x470 dp screen
	public void depositHeldOnMyCargo() throws Exception {
		UserDetail me = WalletJobs.user("冻十一");
		WalletJobs.payPassword(me, "135790");
		WalletJobs.money(me, WalletJobs.card(me, "招商银行"), 200000);
		BusinessJobs.deposit("ShippingDeposit", "5000");
		try {
			BusinessJobs.release(BusinessJobs.publishForm("冻结布料", "1234.5"), "135790");
			MainJobs.toastIs("发布成功");
		} finally {
			BusinessJobs.deposit("ShippingDeposit", "0"); // the operator lifts it again
		}
		AccountSelectAct wallet = WalletJobs.wallet();
		WalletJobs.textIs(wallet, R.id.tvMoneyFreeze, "冻结：￥1284.5");
		WalletJobs.tap(wallet, R.id.ll_freeze);
		FreezeDetailActivity frozen = MainJobs.open(MainJobs.nextStarted(wallet));
		ListView list = (ListView) frozen.findViewById(com.drarilin.androidapp.R.id.listView);
		MainJobs.waitFor(() -> list.getAdapter().getCount() > 2); // the order, between the list's header and footer
		View row = MainJobs.drawnRows(list).get(0);
		assertTrue(MainJobs.texts(row).toString(), String.join(" ", MainJobs.texts(row)).contains("冻结布料"));
		// its money line: each name and amount reads whole on one line, inside the row
		int[] money = { com.drarilin.androidapp.R.id.tv_paymantType, com.drarilin.androidapp.R.id.tv_baseFee,
				com.drarilin.androidapp.R.id.tvbaseFee, com.drarilin.androidapp.R.id.tvAdvanceItem, com.drarilin.androidapp.R.id.tvAdvance,
				com.drarilin.androidapp.R.id.tvTotalDes, com.drarilin.androidapp.R.id.tvTotal };
		for (int id : money) {
			TextView value = (TextView) row.findViewById(id);
			int[] at = new int[2];
			value.getLocationInWindow(at);
			assertEquals(value.getText().toString(), 1, value.getLayout().getLineCount());
			assertTrue(value.getText() + " ends at " + (at[0] + value.getWidth()), at[0] + value.getWidth() <= row.getWidth());
		}
	}
}
