/*
 * Each test creates waybills, reaches the customer's detail through open, and drives the edit or
 * merge screen by its buttons and toasts. It then reads the customer back from the remote
 * CustomerService, using the id the detail screen was started with. open and id are also used by
 * the other customer tests to reach a detail screen and to name its customer.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.branedor.xline.model.CustomerDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CustomerService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.crm.CustomerInfoModifyAct;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerListJobTest;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A customer's detail: edit him (编辑), merge a duplicate into him (合并客户). */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailJobTest {

	@Test
	public void editChecksTheNameAndSavesTheChange() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("吴发货", "郑收货", 1000);
		CustomerDetailActivity detail = open("吴发货");

		OrderJobs.button(detail, "编辑").performClick();
		CustomerInfoModifyAct edit = OrderJobs.next(detail, CustomerInfoModifyAct.class);
		assertEquals("吴发货", ((android.widget.EditText) edit.findViewById(R.id.etName)).getText().toString());
		// A single space is typed to show that a blank name counts as empty.
		OrderJobs.type(edit, R.id.etName, " ");
		OrderJobs.button(edit, edit.getString(R.string.btntext_save)).performClick();
		assertEquals("姓名不能为空", OrderJobs.toast());

		OrderJobs.type(edit, R.id.etName, "吴老板");
		OrderJobs.type(edit, R.id.etCompanyName, "吴氏五金");
		OrderJobs.button(edit, edit.getString(R.string.btntext_save)).performClick();
		assertEquals("修改成功", OrderJobs.toast());
		// The server's copy is read, not the screen, so the change is proven saved and not merely
		// shown.
		CustomerDetail saved = RemoteInstance.getRemoteServices(CustomerService.class).queryById(UserCache.getUserId(), id(detail));
		assertEquals("吴老板", saved.getCustomerTotal().getCustomer().getName());
		assertEquals("吴氏五金", saved.getCustomerTotal().getCustomer().getCompanyName());
	}

	@Test
	public void aDuplicateMergedIntoTheCustomerCountsForHim() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("冯发货", "陈收货", 1000);
		OrderJobs.waybill("冯氏公司", "陈收货", 2000);
		CustomerDetailActivity detail = open("冯发货");

		detail.findViewById(R.id.btnMerger).performClick();
		CustomerMergerList merge = OrderJobs.next(detail, CustomerMergerList.class);
		OrderJobs.button(merge, "合并").performClick();
		// Merging with nothing checked only gives this toast.
		assertEquals("请选择要合并的对象", OrderJobs.toast());

		MainJobs.drawnRow((ListView) merge.findViewById(R.id.ivList), "冯氏公司").findViewById(R.id.cbSelect).performClick();
		OrderJobs.button(merge, "合并").performClick();
		assertEquals("合并客户成功", OrderJobs.toast());

		CustomerDetail merged = RemoteInstance.getRemoteServices(CustomerService.class).queryById(UserCache.getUserId(), id(detail));
		// After the merge he counts both shippers' waybills, his own 1000 one and 冯氏公司's 2000 one,
		// and 冯氏公司 becomes his first linked customer.
		assertEquals(2L, (long) merged.getCustomerTotal().getShipperTicketTotal());
		assertEquals("冯氏公司", merged.getLinkCustomerList().get(0).getName());
	}

	@Test
	public void aCustomerCheckedBeforeASearchIsStillMerged() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("蒋发货", "沈收货", 1000);
		OrderJobs.waybill("蒋氏公司", "沈收货", 2000);
		CustomerDetailActivity detail = open("蒋发货");
		detail.findViewById(R.id.btnMerger).performClick();
		CustomerMergerList merge = OrderJobs.next(detail, CustomerMergerList.class);
		ListView list = (ListView) merge.findViewById(R.id.ivList);
		MainJobs.drawnRow(list, "蒋氏公司").findViewById(R.id.cbSelect).performClick();

		// a search that no longer lists him: he stays checked and is merged
		OrderJobs.type(merge, R.id.etSearch, "沈");
		merge.findViewById(R.id.ivSearch).performClick();
		// Searching 沈 leaves one drawn row, so 蒋氏公司's row is gone from the list while its check
		// must still count in the merge.
		assertEquals(1, MainJobs.drawnRows(list).size());
		OrderJobs.button(merge, "合并").performClick();
		assertEquals("合并客户成功", OrderJobs.toast());
		CustomerDetail merged = RemoteInstance.getRemoteServices(CustomerService.class).queryById(UserCache.getUserId(), id(detail));
		assertEquals("蒋氏公司", merged.getLinkCustomerList().get(0).getName());
	}

	/** The customer list's row 详情 of that customer. */
	static CustomerDetailActivity open(String name) throws Exception {
		com.drarilin.androidapp.ui.main.crm.CustomerListActivity list = Robolectric
				.buildActivity(com.drarilin.androidapp.ui.main.crm.CustomerListActivity.class).setup().get();
		// The list loads before it is searched for the row, hence the settle. Page 0 of the
		// customer list is where the row is looked up by name.
		OrderJobs.settle();
		MainJobs.drawnRow(CustomerListJobTest.page(list, 0), name).findViewById(R.id.layDetail).performClick();
		CustomerDetailActivity detail = OrderJobs.next(list, CustomerDetailActivity.class);
		assertTrue(OrderJobs.texts(detail.getWindow().getDecorView()).contains(name));
		return detail;
	}

	static long id(CustomerDetailActivity detail) {
		// Returns -1 if the intent lacks KEY_CUSTOMER_ID.
		return detail.getIntent().getLongExtra(CustomerDetailActivity.KEY_CUSTOMER_ID, -1);
	}
}
