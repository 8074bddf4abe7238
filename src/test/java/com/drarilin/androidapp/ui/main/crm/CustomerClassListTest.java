package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.branedor.xline.model.Classification;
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
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A class row of the customer list opens the customers of that class only. */
@RunWith(RobolectricTestRunner.class)
public class CustomerClassListTest {

	@Test
	public void onlyTheCustomersOfTheClassAreListed() throws Exception {
		CustomerJobs.signIn();
		save("重要甲", "13820000101", "Important");
		save("普通乙", "13820000102", "General");
		Classification important = new Classification();
		important.setCode("Important");
		important.setName("重要客户");

		CustomerClassListActivity list = Robolectric.buildActivity(CustomerClassListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerClassListActivity.class)
						.putExtra(CustomerClassListActivity.EXTRA_CLASSIFICATION, important)).setup().get();
		OrderJobs.settle();
		Fragment page = list.getSupportFragmentManager().getFragments().get(0);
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
