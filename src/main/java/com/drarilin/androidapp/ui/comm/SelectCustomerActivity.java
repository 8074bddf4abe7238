/*
 * Lets the user pick one customer from a paged, searchable list and return it. Each search calls
 * CustomerService.search over RPC with the current keyword and page. Each result page is wrapped
 * as ExtCustomerTotal rows in customerInfosTemp and handed to UIUtil.addItem together with
 * customerInfos and the total count. Pull-to-refresh resets page to 1, load-more increments it,
 * and the search icon clears both lists before reloading page 1. Checking a row's box records its
 * customer, and the title bar's confirm button returns that customer as the "customer" extra with
 * RESULT_OK.
 */
package com.drarilin.androidapp.ui.comm;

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
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Customer;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.CustomerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择客户
 * 
 * 功能： 选择客户
 */
public class SelectCustomerActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView lvList;
	/**
	 * 1-based number of the last requested page; load-more increments it before the request, and
	 * the callbacks roll it back when that request fails or yields nothing.
	 */
	private int page = 1;
	/**
	 * Total record count reported by the server; a response that carries none keeps the previous
	 * value.
	 */
	private long total = 0;
	private DataAdapter adapter;
	/**
	 * Rows currently shown by the adapter.
	 */
	private List<ExtCustomerTotal> customerInfos = new ArrayList<ExtCustomerTotal>();
	/**
	 * Rows of the most recent response only; cleared at the start of every successful callback.
	 */
	private List<ExtCustomerTotal> customerInfosTemp = new ArrayList<ExtCustomerTotal>();

	private ImageView ivSearch;
	private EditText etSearch;
	private int number;
	/**
	 * Customer picked by the last checked box; it stays null until a box is checked, and while
	 * null the confirm button only shows a toast.
	 */
	private Customer customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_merger_list);
		initView();
		loadData(etSearch.getText().toString());
	}

	private void initView() {
		setMyActionBar();

		etSearch = (EditText) findViewById(R.id.etSearch);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search starts over from page 1 with both lists emptied, so old results are
				// not mixed in.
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

		// 设置适配器
		lvList.setAdapter(adapter);
		// 设置监听器(这是一定要设置的，不然上拉与下拉事件都不会触发)
		lvList.setXListViewListener(this);
	}

	private void setMyActionBar() {
		setTitle("选择客户");
		titleBar.addRightText("确定").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (customer == null) {
					App.showToast("请选择用户");
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("customer", customer));
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		closeProgressDlg();
		super.onDestroy();
	}

	private void loadData(final String keyWord) {
		// The dialog is closed in both callbacks and again in onDestroy.
		showProgressDlg("客户搜索", "请耐心等待...");

		RpcInvokeOperation<Paginator<CustomerTotal>> op = new RpcInvokeOperation<Paginator<CustomerTotal>>();
		this.getRpcTaskManager().addOperation(

		op.setService(CustomerService.class).setParams(UserCache.getUserId(), keyWord, null, null, page, 30l)
				.setMethod("search").setCallback(new UICallBack<Paginator<CustomerTotal>>() {

					@Override
					public void onTaskSucceed(Paginator<CustomerTotal> result) {
						// Only this page's rows go into the temp list; merging them into
						// customerInfos is left to UIUtil.addItem.
						customerInfosTemp.clear();
						if (result != null) {
							if (result.getTotalCount() != null) {
								total = (long) result.getTotalCount();
							}
							if (result.getRecords() != null && result.getRecords().size() > 0) {
								List<CustomerTotal> customerCompanyList = result.getRecords();
								if (customerCompanyList != null) {
									for (CustomerTotal customData : customerCompanyList) {
										ExtCustomerTotal extCustomerTotal = new ExtCustomerTotal();
										extCustomerTotal.customerTotal = customData;
										// Every newly loaded row starts unchecked.
										extCustomerTotal.isSelect = false;
										customerInfosTemp.add(extCustomerTotal);

									}
								}
							}
						}
						UIUtil.addItem(lvList, adapter, page, customerInfos, customerInfosTemp, total);
						// An empty later page steps back so the next load-more asks for the same
						// page again; for example, if page 4 returns no records, page becomes 3
						// and the next onLoadMore requests 4 again.
						if (customerInfosTemp.size() == 0 && page > 1) {
							page--;
						}
						closeProgressDlg();
					}

					@Override
					public void onTaskFailure(String failReason) {
						// A failed load-more rolls the page back, so the next load-more asks
						// for the same page again.
						if (page > 1) {
							page--;
						}
						super.onTaskFailure(failReason);
						closeProgressDlg();
					}

				})

		).execute();
	}

	private final class ViewHolder {
		public TextView tvCustomerName;
		public TextView tvInfo;
		public TextView tvCompanyName;
		public CheckBox cbSelect;
	}

	private class ExtCustomerTotal {
		public CustomerTotal customerTotal;
		public boolean isSelect;
	}

	private class DataAdapter extends BaseAdapter {
		/**
		 * Position of the row currently checked, or -1 when none; it is used to clear the previous
		 * row's flag when another row is checked.
		 */
		private int selectedIndex = -1;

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
			ViewHolder holder;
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
			// Clearing the listener before setChecked stops a recycled view from firing the
			// previous row's listener while its state is restored.
			holder.cbSelect.setOnCheckedChangeListener(null);
			holder.cbSelect.setChecked(customerInfos.get(position).isSelect);
			holder.tvCustomerName.setText(StrUtil.null2Str(item.getCustomer().getName()));
			holder.tvInfo.setText(StrUtil.null2Str(item.getCustomer().getPhone()));
			holder.tvCompanyName.setText(StrUtil.null2Str(item.getCustomer().getCompanyName()));
			holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only a check changes selection; an uncheck leaves isSelect true, so the
					// redraw shows the row checked again and customer stays as it was.
					if (isChecked) {
						if (selectedIndex >= 0) {
							try {
								customerInfos.get(selectedIndex).isSelect = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						customerInfos.get(position).isSelect = true;
						selectedIndex = position;
						customer = customerInfos.get(position).customerTotal.getCustomer();
					}
					// Redrawing rebinds every visible checkbox from isSelect, so only the flagged
					// row appears checked.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		// Refresh only resets the page and does not clear the lists here; how page 1 replaces the
		// old rows is decided by UIUtil.addItem.
		page = 1;
		loadData(etSearch.getText().toString());
		if (lvList != null) {
			lvList.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request is sent.
		page++;
		loadData(etSearch.getText().toString());
	}

}
