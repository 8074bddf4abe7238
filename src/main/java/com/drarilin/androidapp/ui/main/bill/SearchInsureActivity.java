/*
 * Shows a paged list of insurance purchase records for a date range, site and subject that the
 * launching Intent supplies. onCreate reads those extras in initView and then calls onRefresh to
 * request the first page. After that, the XListView calls onRefresh to reload from page 1 and
 * onLoadMore to fetch the next page. requestData builds a BuyInsureSearch from the stored fields
 * and sends it over RPC. callBack passes the records to UIUtil.addItem with the datas list the
 * adapter shares, then updates the title with the total count. The page field is shared by all
 * three steps and is stepped back when a page comes back empty or fails.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.insurance.InsuranceDetailActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BuyInsureSearch;
import com.branedor.xline.model.InsureModel;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.InsureService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 投保记录搜索
 */
public class SearchInsureActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private static final int CMD_DELETE = 10001;
	private static final int CMD_CANCLE = 10002;
	public static final String KEY_RELATED_USER_ID = "relatedUserId";

	private TextView dateTv;
	public static final String KEY_SUBJECT_ID = "subject_id";
	public static final String KEY_SUBJECT_NAME = "subject_name";
	public static final String KEY_SITE_ID = "site_id";
	public static final String KEY_ACOUNT_TOTAL = "bill_acount_total";
	/**
	 * Epoch milliseconds; each defaults to the current time when the Intent lacks the extra, so a
	 * missing range becomes a single moment.
	 */
	private long beginDate;
	private long endDate;
	private long billSubjectId;
	private String billSubjectName;
	private long siteId;
	private long acountTotal;
	/**
	 * Boxed so that null can mean no related user; initView turns the -1 default from the Intent
	 * into null.
	 */
	private Long relatedUserId;

	private TextView currencyTv;
	private TextView recordTv;
	private TextView modifyTv;
	private XListView listView;
	private Button btFilter;
	private static final String dateFormat = "%s - %s";
	private SearchInsureAdapter mAdapter;
	/**
	 * The same list instance is handed to SearchInsureAdapter, so records added here are the rows
	 * the list shows.
	 */
	private List<InsureModel> datas = new ArrayList<InsureModel>();
	/**
	 * 1-based number of the page most recently requested.
	 */
	private int page;
	private InsureModel currentBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_search);
		initView();
		// Must run after initView, because requestData reads the range, site and subject fields
		// that initView fills from the Intent.
		onRefresh();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		dateTv = (TextView) findViewById(R.id.bill_search_date_tv);
		currencyTv = (TextView) findViewById(R.id.bill_search_currency_tv);
		listView = (XListView) findViewById(R.id.listView);

		recordTv = (TextView) findViewById(R.id.bill_search_record_tv);

		modifyTv = (TextView) findViewById(R.id.bill_search_modify_tv);
		btFilter = (Button) findViewById(R.id.btFilter);

		beginDate = getIntent().getLongExtra("BEGINDATE",
				System.currentTimeMillis());
		endDate = getIntent().getLongExtra("ENDDATE",
				System.currentTimeMillis());
		billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0);
		// getLongExtra returns a primitive, so the -1 sentinel is checked before the value is kept
		// as null.
		relatedUserId = getIntent().getLongExtra(KEY_RELATED_USER_ID, -1);
		if (relatedUserId == -1) {
			relatedUserId = null;
		}

		// The filter button is shown only for subject id 12; any other id hides it.
		if (billSubjectId == 12L) {
			btFilter.setVisibility(View.VISIBLE);
		} else {
			btFilter.setVisibility(View.GONE);
		}

		billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
		siteId = getIntent().getLongExtra(KEY_SITE_ID, 0);
		acountTotal = getIntent().getLongExtra(KEY_ACOUNT_TOTAL, 0);
		Date begin = DateTimeHelper.getDate(beginDate);
		Date end = DateTimeHelper.getDate(endDate);
		dateTv.setText(String.format(dateFormat,
				DateTimeHelper.getYMD_CN(begin),
				DateTimeHelper.getYMD_CN(end)));
		setTitle(billSubjectName);
		// Shows the caller-supplied total before any data arrives.
		refreshTotalCount();

		// 设置listview信息
		mAdapter = new SearchInsureAdapter(this, datas);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_item_divider));
		listView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				// Subtracts the header rows because XListView positions count them; with one
				// header, tapping position 1 reads datas.get(0). A bad index or record is caught
				// below and reported by toast.
				InsureModel wrapper = datas.get(position
						- listView.getHeaderViewsCount());
				if (wrapper != null) {
					Intent intent = new Intent(SearchInsureActivity.this,
							InsuranceDetailActivity.class);
					intent.putExtra("truckLoadingId", wrapper.getTruckLoadingId());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				App.showToast("数据错误");
			}

		}
	};

	@Override
	public void onRefresh() {
		// Starts again from page 1; the callback passes this page number to UIUtil.addItem
		// together with the records.
		page = 1;
		requestData();

		// Guards against a call made before initView has found the list.
		if (null != listView) {
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}

	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; the callback steps it back if the page is empty or the
		// request fails, so the next load-more asks for the same page again.
		page++;
		requestData();
	}

	/**
	 * 请求网络数据
	 */
	private void requestData() {

		BuyInsureSearch search = new BuyInsureSearch();
		search.setStartBuyTime(DateTimeHelper.getDate(beginDate));
		search.setEndBuyTime(DateTimeHelper.getDate(endDate));
		// A site id of 0 means no site was passed, and it is sent as null.
		search.setBuySiteId(siteId == 0 ? null:siteId);
		// Only subject id 32 issues a request, with pages of 30 records; for any other subject
		// nothing is fetched and the list stays empty.
		if (billSubjectId == 32L) {
			// 投保
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Paginator<InsureModel>>()
									.setService(InsureService.class)
									.setMethod("queryBuyInsureList")
									.setParams(UserCache.getUserId(), search,
											page, 30L)
									.setCallback(callBack)).execute();
		}
	}

	private UICallBack<Paginator<InsureModel>> callBack = new UICallBack<Paginator<InsureModel>>() {
		@Override
		public void onTaskSucceed(Paginator<InsureModel> result) {
			if (result != null && result.getRecords() != null) {
				UIUtil.addItem(listView, mAdapter, page, datas,
						result.getRecords());

				// Example: if page 3 returns no records, page drops back to 2, so the next
				// onLoadMore requests page 3 again.
				if (result.getRecords().size() == 0) {
					if (page > 1) {
						page--;
					}
				}

				// 设置标题
				SearchInsureActivity.this.setTitle(billSubjectName + "("
						+ LongUtil.zeroIfNull(result.getTotalCount()) + ")");

				// By this point the title reads name(count), with a null total count shown as 0;
				// the amount line is redrawn from the same caller-supplied total.
				refreshTotalCount();
			} else {
				// A null result or a null record list is passed on as an empty page and rolls the
				// page number back, the same as an empty response.
				UIUtil.addItem(listView, mAdapter, page, datas,
						new ArrayList<InsureModel>());
				if (page > 1) {
					page--;
				}
			}
		}

		@Override
		public void onTaskFailure(String key, String msg) {
			// Undoes the increment from onLoadMore before the base callback handles the failure.
			if (page > 1) {
				page--;
			}
			super.onTaskFailure(key, msg);
		}

	};

	/**
	 * 合计总额显示
	 */
	private void refreshTotalCount() {
		// The total is in cents and cent2unit converts it; it comes from the Intent, not from the
		// loaded records.
		currencyTv.setText("总额: ￥"
				+ UnitTransformUtil.cent2unit(Long.valueOf(countTotal())));
	}

	/**
	 * 总额（由调用方传入）
	 */
	private long countTotal() {
		// Returns the caller's figure unchanged; it is not summed from datas.
		return acountTotal;
	}

}
