/*
 * Creates two waybills whose shippers share the character 黄, opens the customer list's search box,
 * searches 黄 and reads the names the result screen lists.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.main.crm.CustomerListActivity;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerListJobTest;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 搜索客户 (SearchActivity's customer target): the customers whose name, phone or company hold the word. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchJobTest {

	@Test
	public void theCustomersHoldingTheWordAreFound() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("黄大发", "林小收", 1000);
		OrderJobs.waybill("黄二发", "林小收", 1000);
		// 客户管理's 搜索, the word typed and searched
		CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		MainJobs.click(OrderJobs.button(customers, "搜索"));
		SearchActivity_ box = MainJobs.open(MainJobs.nextStarted(customers));
		// The word is typed into the search box, and the results screen is started from that box,
		// not from the customer list.
		MainJobs.type(box, R.id.inputKeyword, "黄");
		MainJobs.click(box.findViewById(R.id.tvSearch));
		CustomerSearchActivity found = MainJobs.open(MainJobs.nextStarted(box));
		ListView list = (ListView) found.findViewById(R.id.listView);
		// Only the two shippers match, in this order. The consignee 林小收 holds no 黄 and is left
		// out.
		assertEquals(Arrays.asList("黄大发", "黄二发"), CustomerListJobTest.names(list));
	}
}
