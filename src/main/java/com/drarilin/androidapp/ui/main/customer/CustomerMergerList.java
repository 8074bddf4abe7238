/*
 * Shows customers found by a keyword search, 30 per page, and lets the user tick customers to
 * merge into the one whose id and name come in the launching intent. Each search record is wrapped
 * with a tick flag for the adapter, while ticked customers are kept apart in selectCustomerInfos
 * and matched by customer id, so ticks stay set across pages, new searches and reused rows. The
 * search icon, pull-to-refresh and load-more all go through loadData with the page counter, and
 * UIUtil.addItem puts each page into the shown list. The title-bar button sends the ticked ids to
 * the service's "merge" call and closes the screen on success.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 合并列表
 */
public class CustomerMergerList extends BaseActivity implements XListView.IXListViewListener {
	private static final String TAG = "CustomerMergerList";

	/**合并客户的ID*/
	public static final String KEY_CUSTOMER_ID = "customerId";
	/**合并客户的名字*/
	public static final String KEY_CUSTOMER_NAME = "customerName";
	/**已经合并的客户数量*/
	public static final String KEY_MERGED_TOTAL = "mergedTotal";

	private EditText etSearch;
	private ImageView ivSearch;
	private TextView tvTotal;
	private XListView lvList;
	private DataAdapter adapter;

	/** 当前页码 */
	private int page = 1;
	/** 总记录数 */
	private long total = 0;
	/**
	 * customerInfos backs the adapter; customerInfosTemp holds only the latest page and is rebuilt
	 * on each successful load before being passed to UIUtil.addItem.
	 */
	private List<ExtCustomerTotal> customerInfos = new ArrayList<CustomerMergerList.ExtCustomerTotal>();
	private List<ExtCustomerTotal> customerInfosTemp = new ArrayList<CustomerMergerList.ExtCustomerTotal>();
	/** 提交的客户列表 */
	private List<CustomerTotal> selectCustomerInfos = new ArrayList<CustomerTotal>();

	/** 合并客户的ID*/
	private long customerId;
	/** 合并客户的名字*/
	private String customerName;
	/**
	 * Count shown in tvTotal, read from KEY_MERGED_TOTAL with 0 when the extra is absent.
	 */
	private int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_merger_list);
		// A missing id gives -1. finish() does not end onCreate, so the views are still built and
		// the first search still runs.
		customerId = getIntent().getLongExtra(KEY_CUSTOMER_ID, -1);
		customerName = getIntent().getStringExtra(KEY_CUSTOMER_NAME);
		number = getIntent().getIntExtra(KEY_MERGED_TOTAL, 0);
		if (customerId == -1) {
			App.showToast("参数错误");
			finish();
		}

		initView();
		// The first load uses whatever text the search box holds.
		loadData(etSearch.getText().toString());
	}

	@Override
	protected void onResume() {
		super.onResume();
		ZxrUmengEventManager.getInstance().onEvent(this, "zxr_Customer_merge_entry");
	}

	/**
	 * Pairs a search record with its checkbox state; getView rewrites isSelect from the selection
	 * list each time a row is drawn.
	 */
	private class ExtCustomerTotal {
		public CustomerTotal customerTotal;
		public boolean isSelect;
	}

	/**
	 * Matching is by customer id, so ticking the same customer twice leaves one entry. A null
	 * customer or id throws inside the try, and the exception is printed and swallowed.
	 */
	private void addCustomerTotal(CustomerTotal item) {
		try {
			for (CustomerTotal temp : selectCustomerInfos) {
				if (item.getCustomer().getId().equals(temp.getCustomer().getId())) {
					return;
				}
			}
			selectCustomerInfos.add(item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the selection list with a running index i and removes the entry whose customer id
	 * matches; any exception is printed and the method returns.
	 */
	private void removeCustomerTotal(CustomerTotal item) {
		try {
			int i = 0;
			for (CustomerTotal temp : selectCustomerInfos) {
				if (item.getCustomer().getId().equals(temp.getCustomer().getId())) {
					selectCustomerInfos.remove(i);
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Compares ids rather than references, so a record from a freshly loaded page still matches
	 * one ticked earlier.
	 */
	private boolean isContainItem(CustomerTotal item) {
		for (CustomerTotal temp : selectCustomerInfos) {
			if (temp.getCustomer().getId().equals(item.getCustomer().getId())) {
				return true;
			}
		}
		return false;
	}

	private void initView() {
		setMyActionBar();
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvTotal.setText(String.format("已经合并%1$d位用户", number));

		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search restarts at page 1 and empties both result lists so the new
				// keyword's rows replace the old ones; ticked customers in selectCustomerInfos are
				// kept.
				page = 1;
				customerInfos.clear();
				customerInfosTemp.clear();
				loadData(etSearch.getText().toString());
			}
		});

		lvList = (XListView) findViewById(R.id.ivList);
		if (adapter == null) {
			adapter = new DataAdapter();
			lvList.setAdapter(adapter);
		}
		lvList.setAdapter(adapter);
		lvList.setXListViewListener(this);
	}

	private void setMyActionBar() {
		setTitle("与'" + customerName + "'合并的客户");
		// The right-hand title-bar text starts the merge.
		titleBar.addRightText("合并").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doMergerList();
			}
		});
	}

	private void doMergerList() {
		// The same toast is shown whenever no customer is held in the selection list.
		if (selectCustomerInfos.size() > 0) {
			List<Long> mergeCustomerIdList = new ArrayList<Long>();
			for (CustomerTotal ct : selectCustomerInfos) {
				// Every customer held in the selection list is sent to merge, together with the main customerId.
				mergeCustomerIdList.add(ct.getCustomer().getId());
			}
			if (mergeCustomerIdList.size() > 0) {
				// Parameters are the logged-in user id, the main customer id and the list of
				// ticked ids. Only success is handled here: a toast, then the screen closes.
				this.getRpcTaskManager().addOperation(
						new RpcInvokeOperation<Void>().setService(CustomerService.class)
								.setParams(UserCache.getUserId(), customerId, mergeCustomerIdList).setMethod("merge")
								.setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void v) {
										App.showToast("合并客户成功");
										finish();
									}
								})).execute();

			} else {
				App.showToast("请选择要合并的对象");
			}
		} else {
			App.showToast("请选择要合并的对象");
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog first in case a search is still running when the screen goes
		// away.
		closeProgressDlg();
		super.onDestroy();
	}

	/**
	 * Shows a progress dialog and calls the service's "search" with the user id, the keyword, two
	 * null arguments, the current page and a page size of 30.
	 */
	private void loadData(String keyWord) {
		showProgressDlg("客户搜索", "请耐心等待...");
		this.getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Paginator<CustomerTotal>>()
								.setService(CustomerService.class)
								.setParams(UserCache.getUserId(), keyWord, null, null, page, 30L)
								.setMethod("search")
								.setCallback(new UICallBack<Paginator<CustomerTotal>>() {
									@Override
									public void onTaskSucceed(Paginator<CustomerTotal> result) {
										// A new list per response, so a page with no records hands
										// an empty list to UIUtil.addItem.
										customerInfosTemp = new ArrayList<ExtCustomerTotal>();
										if (result != null) {
											// A null total count leaves the previous total in
											// place.
											if (result.getTotalCount() != null) {
												total = result.getTotalCount();
											}
											if (result.getRecords() != null && result.getRecords().size() > 0) {
												List<CustomerTotal> customerCompanyList = result.getRecords();
												if (customerCompanyList != null) {
													ExtCustomerTotal extCustomerTotal = null;
													for (CustomerTotal customData : customerCompanyList) {
														extCustomerTotal = new ExtCustomerTotal();
														extCustomerTotal.customerTotal = customData;
														extCustomerTotal.isSelect = false;
														customerInfosTemp.add(extCustomerTotal);
													}
												}
											}
										}

										UIUtil.addItem(lvList, adapter, page, customerInfos, customerInfosTemp, total);
										// An empty page after the first steps the counter back, so
										// the next load-more asks for the same page again.
										// Example: page 3 comes back empty, page becomes 2, and
										// the next onLoadMore requests 3 once more.
										if (customerInfosTemp.size() == 0 && page > 1) {
											page--;
										}
										closeProgressDlg();

									}

									@Override
									public void onTaskFailure(String failReason) {
										super.onTaskFailure(failReason);
										closeProgressDlg();
									}
								})).execute();
	}

	/**
	 * Caches a row's views; it is stored as the row's tag and reused when a row view is recycled.
	 */
	private final class ViewHolder {
		public CheckBox cbSelect;
		public TextView tvCustomerName;
		public TextView tvInfo;
		public TextView tvCompanyName;
	}

	private class DataAdapter extends BaseAdapter {

		public DataAdapter() {
		}

		@Override
		public int getCount() {
			return customerInfos != null ? customerInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return customerInfos != null ? customerInfos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.customer_merger_item, parent, false);
				holder.tvCustomerName = (TextView) convertView.findViewById(R.id.tvCustomerName);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
				holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CustomerTotal item = customerInfos.get(position).customerTotal;
			// The old listener is cleared before setChecked so that restoring the state of a
			// reused row does not fire the previous row's listener and change the selection list.
			holder.cbSelect.setOnCheckedChangeListener(null);
			// 判断是否在已添加在提交列表中
			if(isContainItem(item)){
				holder.cbSelect.setChecked(true);
				customerInfos.get(position).isSelect = true;
			}else{
				holder.cbSelect.setChecked(false);
				customerInfos.get(position).isSelect = false;
			}

			// 判断是否是主要的用户
			boolean isMainCustomer = false;
			// The main customer's row gets the bill_2 background and, further down, a hidden
			// checkbox, so it can't be ticked to merge into itself.
			if (customerId == item.getCustomer().getId()) {
				isMainCustomer = true;
			}
			holder.tvCustomerName.setText(StrUtil.null2Str(item.getCustomer().getName()));
			holder.tvInfo.setText(StrUtil.null2Str(item.getCustomer().getPhone()));
			holder.tvCompanyName.setText(StrUtil.null2Str(item.getCustomer().getCompanyName()));

			if (isMainCustomer) {
				convertView.setBackgroundColor(getResources().getColor(R.color.bill_2));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			}

			// Tapping a row, outside the checkbox, opens CustomerEditActivity with the customer id
			// under "CUSTOMER_ID".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CustomerMergerList.this, CustomerEditActivity.class);
					intent.putExtra("CUSTOMER_ID", item.getCustomer().getId());
					startActivity(intent);
				}
			});

			if (isMainCustomer) {
				holder.cbSelect.setVisibility(View.GONE);
			} else {
				holder.cbSelect.setVisibility(View.VISIBLE);
			}
			holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Ticking adds the customer to the selection list and unticking removes it by
					// id; notifyDataSetChanged then redraws the rows, which read their state back
					// through isContainItem.
					if (isChecked) {
						ExtCustomerTotal extCustomerTotal = customerInfos.get(position);
						extCustomerTotal.isSelect = true;
						customerInfos.set(position, extCustomerTotal);
						addCustomerTotal(extCustomerTotal.customerTotal);
					} else {
						ExtCustomerTotal extCustomerTotal = customerInfos.get(position);
						extCustomerTotal.isSelect = false;
						customerInfos.set(position, extCustomerTotal);
						removeCustomerTotal(extCustomerTotal.customerTotal);
					}
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Unlike the search icon, refresh resets only the page and leaves the lists for UIUtil.addItem
	 * to handle with page 1.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		loadData(etSearch.getText().toString());
		
		if (lvList != null) {
			// The time shown is when the refresh started, not when its data arrived.
			lvList.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		// The counter moves ahead before the request; an empty reply for a page after the first
		// moves it back in onTaskSucceed.
		page++;
		loadData(etSearch.getText().toString());
	}
}
