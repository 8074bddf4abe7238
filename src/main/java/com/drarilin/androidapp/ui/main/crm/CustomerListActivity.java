package com.drarilin.androidapp.ui.main.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarilin.androidapp.ui.main.SearchActivity;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.branedor.lib.ui.BaseSelectTabActivity;

/**
 * 客户列表 (Manager tab, 客户管理): all customers, consignees (收货客户) and shippers (发货客户) in three tabs
 * (CustomerListFragment, CustomerReceiveFragment, CustomerSendFragment). The title bar adds a customer
 * (AddCustomerActivity), sends one SMS to many (CustomerSendMassMsgAct, with the lists loaded here) and searches
 * customers (SearchActivity -> CustomerSearchActivity).
 */
public class CustomerListActivity extends BaseSelectTabActivity {

	private static final int REQ_ADD_CUSTOMER = 0x21;

	/** Tab order = the index CustomerSendMassMsgAct and CustomerListFragment use: 0 all, 1 consignees, 2 shippers. */
	private final CustomerListFragment[] pages = new CustomerListFragment[3];

	/** Which tabs have had their first load. */
	private final boolean[] loaded = new boolean[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("客户管理");
		pages[0] = CustomerListFragment_.builder().build();
		pages[1] = CustomerReceiveFragment_.builder().build();
		pages[2] = CustomerSendFragment_.builder().build();
		for (int i = 0; i < pages.length; i++) {
			pages[i].index = i;
		}
		initFragmentPagerAdapter(new String[] { "全部客户", "收货客户", "发货客户" }, null, pages);
		// All three pages keep their views (and their rows), so a tab marked loaded is never rebuilt empty.
		viewPager.setOffscreenPageLimit(pages.length - 1);

		titleBar.addRightText("搜索").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity_.intent(CustomerListActivity.this).searchTarget(SearchActivity.SEARCH_TARGET_CUSTOMER).start();
			}
		});
		titleBar.addRightText("群发").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerSendMassMsgAct_.intent(CustomerListActivity.this).customers(pages[0].getCustomerList())
						.receivers(pages[1].getCustomerList()).senders(pages[2].getCustomerList())
						.index(getCurrentItem()).start();
			}
		});
		titleBar.addRightText("添加").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CustomerListActivity.this, AddCustomerActivity.class), REQ_ADD_CUSTOMER);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pages' views exist once the pager has laid them out; the shown one loads first.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				load(getCurrentItem(), false);
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		load(position, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_ADD_CUSTOMER && resultCode == RESULT_OK) {
			// A new customer shows on the next load of each tab.
			for (int i = 0; i < loaded.length; i++) {
				loaded[i] = false;
			}
		}
	}

	private void load(int position, boolean again) {
		if (position < 0 || position >= pages.length || pages[position].getView() == null || (loaded[position] && !again)) {
			return;
		}
		loaded[position] = true;
		pages[position].onRefresh();
	}
}
