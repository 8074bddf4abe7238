/*
 * Lists customers that match a search keyword, loading pages through loadListData, which forwards
 * the keyword, customer type, sort order and paging values to ZxrApiUtil.searchCustomerByKeyWords.
 * The intent supplies the keyword and two integers: search type 0 or 1 picks trade-amount or
 * pay-amount descending, and customer type 0 or 1 picks cargo owner or line company. onCreate sets
 * these fields, binds the adapter through initXlistViewParams and then calls onRefresh to load.
 * getList pulls the records out of each returned page.
 */
package com.drarilin.androidapp.ui.main.customer;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.XListViewActivity;
import com.drarilin.androidapp.ui.main.crm.adapter.CustomerAdapter;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.enums.CustomerOrderByType;
import com.branedor.xline.enums.CustomerType;
import com.branedor.xline.model.CustomerTotal;
import com.branedor.xline.model.Paginator;

import java.util.List;

public class CustomerSearchActivity extends XListViewActivity<Paginator<CustomerTotal>, CustomerTotal> {
	public static final String KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT";
	public static final String KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE";
	public static final String KEY_CUSTOMER_TYPE = "KEY_CUSTOMER_TYPE";

	private CustomerType customerType = CustomerType.CargoOwner;
	private CustomerOrderByType searchType = CustomerOrderByType.TradeAmountDesc;

	private String keyWord;
	private int paramSearchType;
	private int paramCustomerType;

	private XListView listView;
	private CustomerAdapter customerAdapter = null;
	private long total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_search_activity);
		keyWord = getIntent().getStringExtra(KEY_SEARCH_TEXT);
		paramSearchType = getIntent().getIntExtra(KEY_SEARCH_TYPE, -1);

		// A missing extra reads as -1, which, like any value other than 0 or 1, keeps
		// TradeAmountDesc.
		switch (paramSearchType) {
			case 0:
				searchType = CustomerOrderByType.TradeAmountDesc;
				break;
			case 1:
				searchType = CustomerOrderByType.PayAmountDesc;
				break;
			default:
				break;
		}

		paramCustomerType = this.getIntent().getIntExtra(KEY_CUSTOMER_TYPE, -1);

		// Values other than 0 or 1, including a missing extra, keep CargoOwner.
		switch (paramCustomerType) {
			case 0:
				customerType = CustomerType.CargoOwner;
				break;
			case 1:
				customerType = CustomerType.LineCompany;
				break;
			default:
				break;
		}
		initView();
		onRefresh();
	}

	private void initView() {
		setTitle("搜索'" + keyWord + "'");

		listView = (XListView) findViewById(R.id.listView);
		customerAdapter = new CustomerAdapter(this);
		initXlistViewParams(listView, customerAdapter);
	}

	@Override
	protected void loadListData(long start, long limit,
			UICallBack<Paginator<CustomerTotal>> callback) {
		ZxrApiUtil.searchCustomerByKeyWords(this, callback, keyWord,
				customerType, searchType, start, limit);
	}

	/**
	 * Both result hooks are empty, so this screen adds no handling of its own for success or
	 * failure.
	 */
	@Override
	protected void onTaskSucceed(Paginator<CustomerTotal> result) {
	}

	@Override
	protected void onTaskFailure(String failReason) {
	}

	@Override
	public List<CustomerTotal> getList(Paginator<CustomerTotal> result) {
		// A null page yields a null list rather than an empty one.
		return result != null ? result.getRecords() : null;
	}
}
