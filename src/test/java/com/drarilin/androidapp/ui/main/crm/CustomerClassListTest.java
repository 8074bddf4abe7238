/*
 * Saves two customers of different classes straight through the customer service, then opens the
 * customer list. It taps the 重要客户 row in the head of the first page and reads the names of the
 * class list that opens. Only the customer of that class should be listed.
 */
package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.branedor.xline.model.Customer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A class row of the customer list opens the customers of that class only. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClassListTest {

	@Test
	public void onlyTheCustomersOfTheClassAreListed() throws Exception {
		CustomerJobs.signIn();
		// Saving through the service skips the add screen, so each customer gets the class given
		// here.
		save("重要甲", "13820000101", "Important");
		save("普通乙", "13820000102", "General");

		// the 客户管理 screen's 全部客户 page draws a row per class in its head; 重要客户 opens that class's list
		CustomerListActivity customers = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		ViewGroup classes = (ViewGroup) CustomerListJobTest.page(customers, 0).findViewById(R.id.ll_class);
		// Walks every class row and taps the ones whose texts include 重要客户, so the row's position
		// does not matter.
		for (int i = 0; i < classes.getChildCount(); i++) {
			if (OrderJobs.texts(classes.getChildAt(i)).contains("重要客户")) {
				classes.getChildAt(i).performClick();
			}
		}
		CustomerClassListActivity list = OrderJobs.next(customers, CustomerClassListActivity.class);
		OrderJobs.settle();
		// The class list's names come from the first fragment the new activity holds.
		Fragment page = list.getSupportFragmentManager().getFragments().get(0);
		// 普通乙 has the other class, so it must be missing here.
		assertEquals(Arrays.asList("重要甲"), CustomerListJobTest.names((ListView) page.getView().findViewById(R.id.listview)));
	}

	private static void save(String name, String phone, String classification) {
		Customer c = new Customer();
		c.setName(name);
		c.setPhone(phone);
		c.setClassification(classification);
		RemoteInstance.getRemoteServices(CustomerService.class).saveCustomer(UserCache.getUserId(), c);
	}
}
