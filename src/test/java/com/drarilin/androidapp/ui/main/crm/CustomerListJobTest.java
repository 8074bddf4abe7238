package com.drarilin.androidapp.ui.main.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.branedor.lib.ui.view.NoScrollViewPager;
import com.branedor.xline.model.CustomerTotal;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.customer.CustomerDetailActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 客户列表 (Operations tab): the shippers and consignees of my waybills, by tab; a row opens the customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListJobTest {

	@Test
	public void customersOfMyWaybillsAreListedByTheirSideAndOpenTheirDetail() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("李发货", "张收货", 5000);
		OrderJobs.waybill("李发货", "赵收货", 3000);

		CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
		OrderJobs.settle();
		ListView all = page(list, 0);
		assertEquals(Arrays.asList("李发货", "张收货", "赵收货"), names(all));
		assertTrue(OrderJobs.texts(list.getWindow().getDecorView()).contains("共3位客户"));

		((NoScrollViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(2);
		OrderJobs.settle();
		assertEquals(Arrays.asList("李发货"), names(page(list, 2)));

		// The row's 详情 opens the customer's detail, with his waybills counted.
		rows(all).getView(0, null, all).findViewById(R.id.layDetail).performClick();
		CustomerDetailActivity detail = OrderJobs.next(list, CustomerDetailActivity.class);
		List<String> texts = OrderJobs.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("李发货"));
		assertTrue(texts.toString(), texts.contains("共2票"));
	}

	public static ListView page(CustomerListActivity list, int index) {
		for (Fragment f : list.getSupportFragmentManager().getFragments()) {
			if (f instanceof CustomerListFragment && ((CustomerListFragment) f).index == index) {
				return (ListView) f.getView().findViewById(R.id.listview);
			}
		}
		throw new AssertionError("no page " + index);
	}

	/** The list's own rows (the list has a head view). */
	public static ListAdapter rows(ListView view) {
		return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
	}

	public static List<String> names(ListView view) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = rows(view);
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((CustomerTotal) adapter.getItem(i)).getCustomer().getName());
		}
		return names;
	}
}
