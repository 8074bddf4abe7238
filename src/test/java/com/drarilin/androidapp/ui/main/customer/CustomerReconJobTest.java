/*
 * Creates two waybills for one shipper, opens his reconciliation from the detail screen, waits for
 * the freight page's total to load, and checks the intent that its 未收 row starts.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 对账 of a customer's detail: his freight in the period, all still to collect; 未收 lists those waybills. */
@RunWith(RobolectricTestRunner.class)
public class CustomerReconJobTest {

	@Test
	public void theCustomersFreightIsSummedAndItsOpenPartListed() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("王发货", "钱收货", 5000);
		OrderJobs.waybill("王发货", "孙收货", 3000);
		CustomerDetailActivity detail = CustomerDetailJobTest.open("王发货");

		detail.findViewById(R.id.btnCheckAccount).performClick();
		CheckAccountCustomerActivity check = OrderJobs.next(detail, CheckAccountCustomerActivity.class);
		View freight = null;
		for (Fragment f : check.getSupportFragmentManager().getFragments()) {
			if (f instanceof CheckAccountCustomerFreightFragment) {
				freight = f.getView();
			}
		}
		final TextView total = (TextView) freight.findViewById(R.id.tvGoodsPaymentsTotal);
		// The total is filled in later, so the test polls until 5000 + 3000 shows as 80.0元 before
		// reading the other fields.
		OrderJobs.waitFor(() -> "80.0元".equals(total.getText().toString()));
		// Nothing has been collected yet, so the whole 80.0 is unpaid.
		assertEquals("￥0.0", ((TextView) freight.findViewById(R.id.tvPaid)).getText().toString());
		assertEquals("￥80.0", ((TextView) freight.findViewById(R.id.tvUnpaid)).getText().toString());

		freight.findViewById(R.id.layUnpaid).performClick();
		Intent open = shadowOf(check).getNextStartedActivity();
		assertEquals(CheckAccountCustomerFreightActivity.class.getName(), open.getComponent().getClassName());
		// STATUS 0 goes with the 未收 row. CUSTOMERID carries the same id the detail screen was
		// started with.
		assertEquals(0, open.getIntExtra("STATUS", -1));
		assertEquals(CustomerDetailJobTest.id(detail), open.getLongExtra("CUSTOMERID", -1));
	}
}
