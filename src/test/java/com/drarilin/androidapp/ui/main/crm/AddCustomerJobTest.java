/*
 * Signs in a fresh member account, opens the customer list, and checks the add screen's save. An
 * empty name is refused with a toast. A filled form is saved, and the test reads the record back
 * from the customer service by phone.
 */
package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;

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

/** 添加客户 from the customer list's title bar: the name is required; the customer is saved with class and company. */
@RunWith(RobolectricTestRunner.class)
public class AddCustomerJobTest {

	@Test
	public void aNewCustomerIsSavedWithItsClassAndCompany() throws Exception {
		CustomerJobs.signIn();
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		// The button is found by its label "添加" in the list's title bar.
		OrderJobs.button(list, "添加").performClick();
		AddCustomerActivity add = OrderJobs.next(list, AddCustomerActivity.class);

		// Nothing has been typed yet, so the name check is the first to fail.
		add.findViewById(R.id.btn_add_cus_save).performClick();
		assertEquals("请输入客户姓名！", OrderJobs.toast());

		OrderJobs.type(add, R.id.et_cus_name, "钱老板");
		OrderJobs.type(add, R.id.et_cus_phone_one, "13820000002");
		OrderJobs.type(add, R.id.et_cus_company, "钱氏布业");
		add.findViewById(R.id.btn_add_cus_save).performClick();
		assertEquals("新增客户成功!", OrderJobs.toast());

		// Looks the record up by the typed phone under the signed-in user's id, which ties it to
		// this account.
		Customer saved = RemoteInstance.getRemoteServices(CustomerService.class).queryByCustomerPhone(UserCache.getUserId(), "13820000002");
		assertEquals("钱老板", saved.getName());
		assertEquals("钱氏布业", saved.getCompanyName());
		// No class was chosen on the form, yet the saved record carries "Important".
		assertEquals("Important", saved.getClassification());
	}
}
