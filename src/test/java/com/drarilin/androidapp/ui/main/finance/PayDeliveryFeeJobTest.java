package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.views.ticketItem.TicketInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay delivery fees (付送货费) — the waybills with a delivery fee are listed, one is chosen and its fee
 * paid with an amount; it leaves the list. Paying needs one waybill and an amount.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDeliveryFeeJobTest {

	@Test
	public void paysTheDeliveryFeeOfOneWaybill() throws Exception {
		FinanceJobs.signIn("13700000107");
		FinanceJobs.waybill("SH107", PaymentType.OrderPay, 10000, 0, 0, 0, 1500);
		FinanceJobs.waybill("SH108", PaymentType.OrderPay, 10000, 0, 0, 0, 800);
		MainJobs.switchSite(FinanceJobs.to.getId()); // the site they go to delivers them and pays the fee
		final Activity list = FinanceJobs.module(R.id.btn_paySendFee);
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		FinanceJobs.waitFor(() -> rows.getAdapter() != null && data(rows).getCount() == 2);
		list.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请选择一票货去付款!", FinanceJobs.toast());

		((TicketInflater.Holder) MainJobs.drawnRows(rows).get(0).getTag()).iv_selection.performClick();
		list.findViewById(R.id.btnConfirm).performClick();
		Activity pay = FinanceJobs.next(list);
		FinanceJobs.settle();
		pay.findViewById(R.id.tvConfirm).performClick();
		assertEquals("请输入付款金额!", FinanceJobs.toast());
		((EditText) pay.findViewById(R.id.tvValue)).setText("15");
		pay.findViewById(R.id.tvConfirm).performClick();
		FinanceJobs.waitFor(pay::isFinishing);
		assertEquals("付款成功!", FinanceJobs.toast());
		FinanceJobs.returnTo(list, pay);
		FinanceJobs.waitFor(() -> data(rows).getCount() == 1);
		assertEquals(1, MainJobs.drawnRows(rows).size());
	}

	@Test
	public void aPaidWaybillIsNotOfferedForPaymentAgain() throws Exception {
		FinanceJobs.signIn("13700000107");
		FinanceJobs.waybill("SH109", PaymentType.OrderPay, 10000, 0, 0, 0, 1500);
		FinanceJobs.waybill("SH110", PaymentType.OrderPay, 10000, 0, 0, 0, 800);
		MainJobs.switchSite(FinanceJobs.to.getId());
		final Activity list = FinanceJobs.module(R.id.btn_paySendFee);
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		FinanceJobs.waitFor(() -> rows.getAdapter() != null && data(rows).getCount() == 2);
		((TicketInflater.Holder) MainJobs.drawnRows(rows).get(0).getTag()).iv_selection.performClick();
		list.findViewById(R.id.btnConfirm).performClick();
		Activity pay = FinanceJobs.next(list);
		FinanceJobs.settle();
		((EditText) pay.findViewById(R.id.tvValue)).setText("15");
		pay.findViewById(R.id.tvConfirm).performClick();
		FinanceJobs.waitFor(pay::isFinishing);
		FinanceJobs.returnTo(list, pay);
		FinanceJobs.waitFor(() -> data(rows).getCount() == 1);

		// back on the list with nothing chosen: confirm asks for a waybill
		list.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请选择一票货去付款!", FinanceJobs.toast());
	}

	/** The list's own rows (XListView wraps its adapter with header and footer). */
	private static ListAdapter data(ListView rows) {
		ListAdapter a = rows.getAdapter();
		return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}
}
