package com.drarilin.androidapp.ui.main.finance;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Site;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: pay transfer charges (付中转费) — the transfer charges owed to carriers are paid in one batch, and they leave the list of what is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTransferChargeJobTest {

	@Test
	public void paysTwoTransferCharges() throws Exception {
		FinanceJobs.signIn("13700000104");
		FinanceJobs.waybill("A13700000104", PaymentType.OrderPay, 10000, 0, 2500, 0, 0);
		FinanceJobs.waybill("B13700000104", PaymentType.PickUpPay, 10000, 0, 1500, 0, 0);
		FinanceJobs.waybill("C13700000104", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		final Activity list = FinanceJobs.module(R.id.btn_transferPayment);
		FinanceJobs.batch(list, FinanceJobs.pickAll(list, 2), "￥40");
		assertTrue(FinanceJobs.showed("付款成功"));
		FinanceJobs.waitFor(() -> FinanceJobs.adapter(list).getCount() == 0);
	}

	/** Transfers made at his site and at 北京站 (where a waybill was made on 开单): the 中转站 filter set to his site draws his site's alone. */
	@Test
	public void transferSiteFilterListsTheTransfersMadeThere() throws Exception {
		FinanceJobs.signIn("13700000110");
		OrderJobs.carrier("远通物流");
		FinanceJobs.waybill("D13700000110", PaymentType.OrderPay, 10000, 0, 0, 0, 0);
		OrderJobs.transfer("收货D13700000110", "25");
		MainJobs.switchSite(OrderJobs.to.getId());
		FinanceJobs.waybill("E13700000110", PaymentType.OrderPay, 10000, 0, 0, 500, 0); // made on 开单 at 北京站
		OrderJobs.transfer("收货E13700000110", "15");

		BaseFinanceModuleActivity list = (BaseFinanceModuleActivity) FinanceJobs.module(R.id.btn_transferPayment);
		AbsListView rows = list.getmListTable().getListView();
		FinanceJobs.waitFor(() -> list.getBillTicketSearch() != null && MainJobs.texts(rows).contains("E13700000110")); // 中转站: 北京站, where he is
		MainJobs.click(list.findViewById(R.id.tv_filter));
		Spinner site = ((View) list.condition_popup.getChildAt(1)).findViewById(R.id.sp_start);
		for (int i = 0; i < site.getCount(); i++) {
			if (OrderJobs.from.getId().equals(((Site) site.getItemAtPosition(i)).getId())) {
				site.setSelection(i);
			}
		}
		MainJobs.click(list.condition_popup.getContentView().findViewById(R.id.btn_confirm));
		FinanceJobs.waitFor(() -> MainJobs.texts(rows).contains("D13700000110") && !MainJobs.texts(rows).contains("E13700000110"));
	}
}
