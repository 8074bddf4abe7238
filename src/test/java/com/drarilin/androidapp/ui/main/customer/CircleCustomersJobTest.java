/*
 * Checks the 运力圈 tab's customer page end to end: two waybills are made for the signed-in user, the
 * main screen is built, the circle tab is opened and its pager moved to the customer page. The
 * rows are then read and two of them clicked. OrderJobs.settle runs after each step that loads or
 * switches views, because the next step reads what that step filled.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.CircleFragment;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerListJobTest;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** 运力圈 tab, 客户: my customers are listed with their freight and waybills; a row opens the customer's detail and his reconciliation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to draw the three rows
public class CircleCustomersJobTest {

	@Test
	public void theCircleTabListsMyCustomers() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("何发货", "吕收货", 1000);
		OrderJobs.waybill("施发货", "吕收货", 1000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		OrderJobs.settle();
		main.findViewById(R.id.button1).performClick();
		OrderJobs.settle();
		CircleFragment circle = (CircleFragment) main.getFocusedFragment();
		((ViewPager) circle.getView().findViewById(R.id.pager)).setCurrentItem(1);
		OrderJobs.settle();
		CustomerSendCargoFragment customers = null;
		for (Fragment f : circle.getChildFragmentManager().getFragments()) {
			if (f instanceof CustomerSendCargoFragment) {
				customers = (CustomerSendCargoFragment) f;
			}
		}
		ListView list = (ListView) customers.getView().findViewById(R.id.listView);
		List<String> names = CustomerListJobTest.names(list);
		// Three rows, not four: the consignee of both waybills is listed once.
		assertEquals(3, names.size());
		assertTrue(names.toString(), names.contains("何发货") && names.contains("施发货") && names.contains("吕收货"));

		// each row's freight and waybills: both sides added, a side with none counting zero
		View lv = MainJobs.drawnRow(list, "吕收货");
		// 吕收货 received both 1000 waybills, so 2 × 1000 shows as 20.0元 and 2票. 何发货 shipped one,
		// shown as 10.0元 and 1票, so amounts show in hundredths.
		assertEquals("20.0元", ((TextView) lv.findViewById(R.id.tvTradeAmount)).getText().toString());
		assertEquals("2票", ((TextView) lv.findViewById(R.id.tvInfo)).getText().toString());
		View he = MainJobs.drawnRow(list, "何发货");
		assertEquals("10.0元", ((TextView) he.findViewById(R.id.tvTradeAmount)).getText().toString());
		assertEquals("1票", ((TextView) he.findViewById(R.id.tvInfo)).getText().toString());
		// The detail screen opened from this row shows his one waybill. The reconciliation screen
		// receives the customer by name through KEY_CUSTOMER_NAME.
		he.findViewById(R.id.layDetail).performClick();
		CustomerDetailActivity detail = OrderJobs.next(main, CustomerDetailActivity.class);
		assertTrue(OrderJobs.texts(detail.getWindow().getDecorView()).contains("共1票"));
		he.findViewById(R.id.layCheckAccount).performClick();
		assertEquals("何发货", OrderJobs.next(main, CheckAccountCustomerActivity.class).getIntent().getStringExtra("KEY_CUSTOMER_NAME"));
	}
}
