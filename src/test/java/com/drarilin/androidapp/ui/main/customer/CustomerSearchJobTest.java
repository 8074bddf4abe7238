package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerListJobTest;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 搜索客户 (SearchActivity's customer target): the customers whose name, phone or company hold the word. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchJobTest {

	@Test
	public void theCustomersHoldingTheWordAreFound() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("黄大发", "林小收", 1000);
		OrderJobs.waybill("黄二发", "林小收", 1000);
		Intent search = new Intent(RuntimeEnvironment.getApplication(), CustomerSearchActivity.class)
				.putExtra(CustomerSearchActivity.KEY_SEARCH_TEXT, "黄").putExtra(CustomerSearchActivity.KEY_SEARCH_TYPE, 0)
				.putExtra("KEY_CUSTOMER_TYPE", 0);
		CustomerSearchActivity found = Robolectric.buildActivity(CustomerSearchActivity.class, search).setup().get();
		OrderJobs.settle();
		ListView list = (ListView) found.findViewById(R.id.listView);
		assertEquals(Arrays.asList("黄大发", "黄二发"), CustomerListJobTest.names(list));
	}
}
