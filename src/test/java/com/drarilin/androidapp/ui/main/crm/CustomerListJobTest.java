/*
 * Checks the customer list that waybills of a fresh account fill. Each test signs in, makes
 * waybills, builds the list activity and settles it before reading rows. Rows are read through two
 * shared helpers, which CustomerClassListTest and CustomerSendMsgJobTest also call. page finds a
 * page's ListView by its fragment's index, and names reads the customer names from the rows the
 * list has drawn. The tests cover tab switching, the detail and reconciliation screens, and a
 * searched customer who has no trades.
 */
package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.lib.ui.view.NoScrollViewPager;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.customer.CustomerDetailActivity;
import com.drarilin.androidapp.ui.main.customer.CustomerTicketReconAct;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 客户列表 (Operations tab): the shippers and consignees of my waybills, by tab; a row opens the customer's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to draw the rows below the list's head
public class CustomerListJobTest {

	@Test
	public void customersOfMyWaybillsAreListedByTheirSideAndOpenTheirDetail() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("李发货", "张收货", 5000);
		// Two waybills share one shipper, so the list holds three distinct customers: one shipper
		// and two consignees.
		OrderJobs.waybill("李发货", "赵收货", 3000);

		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		ListView all = page(list, 0);
		assertEquals(Arrays.asList("李发货", "张收货", "赵收货"), names(all));
		assertTrue(OrderJobs.texts(list.getWindow().getDecorView()).contains("共3位客户"));

		NoScrollViewPager pager = (NoScrollViewPager) list.findViewById(R.id.viewPager);
		// Page 2 lists only the shipper.
		pager.setCurrentItem(2, false); // the page scrolled in at once, as it ends on a device
		OrderJobs.settle();
		assertEquals(Arrays.asList("李发货"), names(page(list, 2)));
		// back on 全部 its rows are still there
		pager.setCurrentItem(0, false);
		OrderJobs.settle();
		// The ListView is fetched again by page index, as the earlier reference may no longer be
		// the page's list after switching back.
		all = page(list, 0);
		assertEquals(Arrays.asList("李发货", "张收货", "赵收货"), names(all));
		assertTrue(OrderJobs.texts(list.getWindow().getDecorView()).contains("共3位客户"));

		// The row's 详情 opens the customer's detail, with his waybills counted.
		MainJobs.drawnRow(all, "李发货").findViewById(R.id.layDetail).performClick();
		CustomerDetailActivity detail = OrderJobs.next(list, CustomerDetailActivity.class);
		List<String> texts = OrderJobs.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("李发货"));
		// "共2票" counts the two waybills made for this shipper.
		assertTrue(texts.toString(), texts.contains("共2票"));
	}

	@Test
	public void aCustomersReconciliationDrawsHisWaybills() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("周发货", "吴收货", 5000);
		OrderJobs.waybill("周发货", "郑收货", 3000);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		ListView all = page(list, 0);
		// getChildAt counts header views, but names skips them, so the header count is added to
		// the name's index.
		all.getChildAt(all.getHeaderViewsCount() + names(all).indexOf("周发货")).findViewById(R.id.layCheckAccount).performClick();
		CustomerTicketReconAct recon = OrderJobs.next(list, CustomerTicketReconAct.class);
		final ListView tickets = (ListView) recon.findViewById(R.id.listView);
		// The reconciliation rows load after the screen opens, so the test waits until the second
		// consignee is drawn.
		OrderJobs.waitFor(() -> OrderJobs.texts(tickets).toString().contains("郑收货"));
		String texts = OrderJobs.texts(tickets).toString();
		assertTrue(texts, texts.contains("吴收货") && texts.contains("郑收货"));
		assertFalse(OrderJobs.texts(recon.getWindow().getDecorView()).contains("暂无数据"));
	}

	@Test
	public void aFoundCustomerWithoutTradesShowsNoLastTradeDate() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("韩发货", "许收货", 5000);
		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.button(list, "添加").performClick();
		AddCustomerActivity add = OrderJobs.next(list, AddCustomerActivity.class);
		OrderJobs.type(add, R.id.et_cus_name, "何老板");
		OrderJobs.type(add, R.id.et_cus_phone_one, "13820000013");
		add.findViewById(R.id.btn_add_cus_save).performClick();
		assertEquals("新增客户成功!", OrderJobs.toast());

		// searched, he is drawn in a row that showed a customer with trades
		ListView all = page(list, 0);
		((TextView) ((View) all.getParent().getParent()).findViewById(R.id.inputKeyword)).setText("何老板"); // the page's search box
		// Advancing the main looper one second lets the delayed search run before the list is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		OrderJobs.settle();
		assertEquals(Arrays.asList("何老板"), names(all));
		// The new customer has no waybill, so his last-trade field must be empty and must not keep
		// the text of the row drawn there before.
		assertEquals("", ((TextView) MainJobs.drawnRow(all, "何老板").findViewById(R.id.tvLastTradeTime)).getText().toString());
	}

	public static ListView page(CustomerListActivity list, int index) {
		for (Fragment f : list.getSupportFragmentManager().getFragments()) {
			// Matches on the fragment's own index field, not on its position in the fragment
			// manager.
			if (f instanceof CustomerListFragment && ((CustomerListFragment) f).index == index) {
				return (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		// Failing here means no fragment for that page exists yet.
		throw new AssertionError("no page " + index);
	}

	/** The names on the rows the list has drawn (none while 暂无数据 takes its place). */
	public static List<String> names(ListView view) {
		List<String> names = new ArrayList<String>();
		// A list that is not shown yields no names, even if it still holds children.
		for (int i = 0; view.isShown() && i < view.getChildCount(); i++) {
			TextView name = (TextView) view.getChildAt(i).findViewById(R.id.tvCustomerName);
			// Children without a name view, such as header rows, are skipped.
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}
}
