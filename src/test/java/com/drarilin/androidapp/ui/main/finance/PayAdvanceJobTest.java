package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;

import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.enums.PaymentType;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.views.ZxrTable.HorizontalTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job: pay advances (垫付款) — the advances paid for shippers are paid out in one batch, they leave the list of what
 * is open, and the payable statistics count them as paid; a row set to less (修改实付金额) pays that and leaves the rest open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayAdvanceJobTest {

	@Test
	public void paysTwoAdvances() throws Exception {
		FinanceJobs.signIn("13700000103");
		FinanceJobs.waybill("A13700000103", PaymentType.OrderPay, 10000, 4000, 0, 0, 0);
		FinanceJobs.waybill("B13700000103", PaymentType.PickUpPay, 10000, 1000, 0, 0, 0);
		FinanceJobs.waybill("C13700000103", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_advancePayment);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥50");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);

		FinanceJobs.click(list, "统计"); // the payable statistics now count both as paid
		final HorizontalTable paid = (HorizontalTable) FinanceJobs.next(list).findViewById(R.id.tab_3);
		FinanceJobs.waitFor(() -> "50".equals(paid.getTableItem(2).getItemName()));
		assertEquals("2", paid.getTableItem(1).getItemName());
	}

	@Test
	public void paysTheAmountSetAndLeavesTheRestOpen() throws Exception {
		FinanceJobs.signIn("13700000113");
		long ticket = FinanceJobs.waybill("A13700000113", PaymentType.OrderPay, 10000, 4000, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_advancePayment);
		Activity batch = FinanceJobs.pickAll(list, 1);
		AbsListView rows = ((ZxrTable) batch.findViewById(R.id.table)).getXListView();
		FinanceJobs.waitFor(() -> MainJobs.drawnRows(rows).size() == 1);
		MainJobs.click(MainJobs.drawnRows(rows).get(0).findViewById(R.id.textView1)); // its number: 修改实付金额, 25 of 40
		Dialog amount = ShadowDialog.getLatestDialog();
		((EditText) amount.findViewById(R.id.et_money)).setText("25");
		MainJobs.click(amount.findViewById(com.branedor.lib.R.id.positiveButton));
		FinanceJobs.batch(list, batch, "￥25");
		assertTrue(FinanceJobs.showed("付款成功"));

		ImageView advance = (ImageView) FinanceJobs.detail(ticket).curFragment.getView().findViewById(R.id.ivAdvance);
		assertEquals(R.drawable.lab_advance_part, shadowOf(advance.getDrawable()).getCreatedFromResId()); // 部分付款
		List<String> row = FinanceJobs.texts(MainJobs.drawnRows(((BaseFinanceModuleActivity) list).getmListTable().getListView()).get(0));
		assertTrue(row.toString(), row.contains("垫付未付") && row.contains("15"));
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 1), "￥15"); // the next form offers the rest
	}
}
