/*
 * Pays cargo payments owed to shippers as one batch through the 付货款 module, then checks the open
 * list and the day ledger. Each test creates waybills on the server, opens the module, picks every
 * open row into the batch form and submits it with the total the form should show.
 */
package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: pay cargo payments (付货款) — the cargo payments owed to shippers are paid out in one batch, and they leave the list of what is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCargoPaymentJobTest {

	@Test
	public void paysTwoCargoPayments() throws Exception {
		FinanceJobs.signIn("13700000106");
		// Only A and B carry a cargo payment, 30000 and 15000, so pickAll expects two rows and
		// their sum, 45000, appears as ￥450. C has none and is not listed.
		FinanceJobs.waybill("A13700000106", PaymentType.OrderPay, 1000, 0, 0, 30000, 0);
		FinanceJobs.waybill("B13700000106", PaymentType.PickUpPay, 1000, 0, 0, 15000, 0);
		FinanceJobs.waybill("C13700000106", PaymentType.OrderPay, 1000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_paymentMoney);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥450");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}

	@Test
	public void paysTheTotalShownAfterACommissionIsSet() throws Exception {
		FinanceJobs.signIn("13700000106");
		// collectCargo is given both new waybills, and their cargo payments of 24000 and 17000
		// give the ￥410 the form shows before any change.
		FinanceJobs.collectCargo(FinanceJobs.waybill("D240", PaymentType.OrderPay, 1000, 0, 0, 24000, 0),
				FinanceJobs.waybill("E170", PaymentType.OrderPay, 1000, 0, 0, 17000, 0));
		final Activity list = FinanceJobs.module(R.id.btn_paymentMoney);
		final Activity batch = FinanceJobs.pickAll(list, 2);
		FinanceJobs.waitFor(() -> "￥410".equals(((TextView) batch.findViewById(R.id.tv_receive_money_all)).getText().toString()));
		FinanceJobs.click(batch, "E170"); // its 修改金额
		Dialog amount = ShadowDialog.getLatestDialog();
		((EditText) amount.findViewById(R.id.et_commission)).setText("20"); // 扣手续费
		amount.findViewById(R.id.positiveButton).performClick();
		FinanceJobs.batch(list, batch, "￥390");
		assertTrue(FinanceJobs.showed("付款成功"));
		final TextView ledger = (TextView) FinanceJobs.module(R.id.btn_dayBook).findViewById(R.id.tv_describe); // 日总账
		FinanceJobs.waitFor(() -> ledger.getText().toString().contains("支出"));
		assertTrue(ledger.getText().toString(), ledger.getText().toString().contains("支出￥390，")); // paid the total shown
	}
}
