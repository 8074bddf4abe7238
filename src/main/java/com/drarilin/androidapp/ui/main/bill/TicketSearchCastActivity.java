/*
 * Shows the tickets behind one bill subject over a date range, with the total, settled and
 * unsettled amounts (in cents) taken from intent extras. Each refresh or load-more builds a
 * TicketSearch from those extras and runs one of three search services, chosen by subject id, at
 * 30 tickets per page. Results come back on the handler, which appends the records, adjusts the
 * page and updates the title and totals. The two bottom buttons reopen this same activity filtered
 * to one payment status. Tapping a row opens BillDetailActivity for that ticket.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.service.TicketService.Search;
import com.drarilin.androidapp.business.service.TicketService.SearchDiscount;
import com.drarilin.androidapp.business.service.TicketService.SearchFreightRaising;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.TicketCost;
import com.branedor.xline.model.TicketSearch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketSearchCastActivity extends BaseActivity implements
		XListView.IXListViewListener {

	public static final String KEY_SITE_ID = "site_id";

	public static final String KEY_ACOUNT_TYPE = "acount_type";

	public static final String KEY_PAYMENT_STATUS = "payment_status";

	public static final String KEY_ACOUNT_CLOSE = "acount_close";

	public static final String KEY_ACOUNT_OPEN = "acount_open";

	public static final String KEY_SUBJECT_ID = "subject_id";

	public static final String KEY_SUBJECT_NAME = "subject_name";

	public static final String KEY_ACOUNT_TOTAL = "acount_total";

	private static final String dateFormat = "%s - %s";// 日期格式

	private TicketSearchCastAdapter mAdapter;// 列表适配器

	/**
	 * Backing list shared with the adapter; each loaded page is handed to UIUtil.addItem together
	 * with this list.
	 */
	private List<TicketCost> datas = new ArrayList<TicketCost>();// 票列表

	private Paginator<TicketCost> ticketList = new Paginator<TicketCost>();// 票列表

	private boolean buttomDisplay = true;// 是否显示底部按钮

	// UI
	private TextView dateTv;// 日期

	private TextView currencyTv;// 金额

	private XListView listView;// 列表

	private Button actualIncomeBtn;// 实收按钮

	private Button uncollectedIncomeBtn;// 未收按钮

	private View bottomView;// 底部按钮

	// EXTRA
	private Long siteId; // 结算网点ID

	private String billSubjectName; // 科目名称

	private long billSubjectId; // 科目ID

	private int acountType; // 统计类型 0：收 其他：付

	private long beginDate; // 开始时间

	private long endDate; // 结束时间

	private int paymentStatus;// 結算狀態

	private long acountTotal;// 統計總金額

	private long acountClose;// 已結數

	private long acountOpen;// 未結數

	/**
	 * Page numbers start at 1. onRefresh resets the page, onLoadMore advances it, and the handler
	 * steps it back after an empty or failed page.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_ticket);
		initView();
	}

	@Override
	protected void onResume() {
		// Reloads page 1 on every resume, so the list is fetched again after returning from a
		// detail or drill-down screen.
		onRefresh();
		super.onResume();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		dateTv = (TextView) findViewById(R.id.bill_ticket_date_tv);
		currencyTv = (TextView) findViewById(R.id.bill_ticket_currency_tv);
		listView = (XListView) findViewById(R.id.listView);
		actualIncomeBtn = ((Button) findViewById(R.id.bill_actual_income_btn));
		uncollectedIncomeBtn = ((Button) findViewById(R.id.bill_uncollected_income_btn));
		bottomView = findViewById(R.id.bill_ticket_bottom_layout);

		// Amounts are in cents, and any missing extra defaults to 0.
		acountTotal = getIntent().getLongExtra(KEY_ACOUNT_TOTAL, 0);
		acountClose = getIntent().getLongExtra(KEY_ACOUNT_CLOSE, 0);
		acountOpen = getIntent().getLongExtra(KEY_ACOUNT_OPEN, 0);

		// Missing dates default to the current time, which makes the range a single day. These
		// literal keys match the ones the button listener writes.
		beginDate = getIntent().getLongExtra("BEGINDATE",
				System.currentTimeMillis());
		endDate = getIntent().getLongExtra("ENDDATE",
				System.currentTimeMillis());

		billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0);
		// For these subject ids the bottom buttons are hidden, so no drill-down by payment status
		// is offered.
		if (billSubjectId == 6 || billSubjectId == 8 || billSubjectId == 10
				|| billSubjectId == 26 || billSubjectId == 25) {
			bottomView.setVisibility(View.GONE);
		}

		billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
		siteId = getIntent().getLongExtra(KEY_SITE_ID, 0);
		paymentStatus = getIntent().getIntExtra(KEY_PAYMENT_STATUS, 0);
		if (paymentStatus != 0) {
			// 不为0表示是已收.未收.已付.未付
			bottomView.setVisibility(View.GONE);
		}
		acountType = getIntent().getIntExtra(KEY_ACOUNT_TYPE, 0);

		// These labels are raw format templates; refreshTotalCount below replaces them with the
		// amounts filled in.
		if (acountType == 0) {
			actualIncomeBtn
					.setText(R.string.btntext_bill_categore_actual_income_count);
			uncollectedIncomeBtn
					.setText(R.string.btntext_bill_categore_uncollected_income_count);
		} else {
			actualIncomeBtn
					.setText(R.string.btntext_bill_categore_actual_pay_count);
			uncollectedIncomeBtn
					.setText(R.string.btntext_bill_categore_uncollected_pay_count);
		}

		actualIncomeBtn.setOnClickListener(listener);
		uncollectedIncomeBtn.setOnClickListener(listener);
		Date begin = DateTimeHelper.getDate(beginDate);
		Date end = DateTimeHelper.getDate(endDate);

		// Formatted with dateFormat, for example "begin - end" as two Chinese-style dates.
		dateTv.setText(String.format(dateFormat, DateTimeHelper.getYMD_CN(begin), // 开始时间
				DateTimeHelper.getYMD_CN(end)));

		setTitle(billSubjectName);
		refreshTotalCount();

		// The adapter reads datas directly, so it sees each page the handler adds.
		mAdapter = new TicketSearchCastAdapter(this, datas, billSubjectId);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setDivider(getResources().getDrawable(
				R.drawable.list_item_divider));
		listView.setOnItemClickListener(itemListener);
	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position counts XListView header rows, so the header count is subtracted to
			// index datas. The size check keeps a tap on an empty list from indexing it.
			if (datas.size() != 0) {
				Intent intent = new Intent(TicketSearchCastActivity.this,
						BillDetailActivity.class);
				intent.putExtra("KEY_COMMODITY_ID", datas.get(
						position - listView.getHeaderViewsCount()).getTicket()
						.getId());
				startActivity(intent);
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Builds the extras for a child copy of this screen: the same dates and site, the
			// pressed button's payment status, a prefixed title, and the settled or unsettled
			// amount as the child's total. No close, open or account-type extras are passed, so
			// those read as 0 in the child.
			Bundle bundle = new Bundle();
			bundle.putLong("BEGINDATE", beginDate);
			bundle.putLong("ENDDATE", endDate);
			// This literal key equals KEY_SITE_ID.
			bundle.putLong("site_id", siteId);
			switch (v.getId()) {
			case R.id.bill_actual_income_btn:
				bundle.putInt(KEY_PAYMENT_STATUS, EnumPaymentStatus.HaveToPay
						.getValue());
				if (acountType == 0) {
					bundle.putString(KEY_SUBJECT_NAME, "实收" + billSubjectName);
				} else {
					bundle.putString(KEY_SUBJECT_NAME, "实付" + billSubjectName);
				}
				bundle.putLong(KEY_SUBJECT_ID, billSubjectId);
				// For example, with acountClose 5000, the child shows 5000 cents as its total.
				bundle.putLong(KEY_ACOUNT_TOTAL, acountClose);
				break;
			case R.id.bill_uncollected_income_btn:
				bundle.putInt(KEY_PAYMENT_STATUS, EnumPaymentStatus.NoPayment
						.getValue());
				if (acountType == 0) {
					bundle.putString(KEY_SUBJECT_NAME, "未收" + billSubjectName);
				} else {
					bundle.putString(KEY_SUBJECT_NAME, "未付" + billSubjectName);
				}
				bundle.putLong(KEY_SUBJECT_ID, billSubjectId);
				bundle.putLong(KEY_ACOUNT_TOTAL, acountOpen);
				break;
			}
			Intent intent = new Intent(TicketSearchCastActivity.this,
					TicketSearchCastActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onRefresh() {
		// Starting again from page 1 makes the next load replace the list rather than extend it.
		page = 1;
		requestData();
		if (listView != null) {
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		requestData();
	}

	private void requestData() {
		// The dialog is closed in the handler once the result message arrives.
		showProgressDlg("加载数据", "请等待...");
		TicketSearch ticketSearch = new TicketSearch();
		// A site id of 0 is sent as null, so the search is not limited to one site.
		ticketSearch
				.setFromSiteId(siteId.longValue() == 0 ? null : siteId);
		ticketSearch.setStartTime(DateTimeHelper.getDate(beginDate));
		ticketSearch.setEndTime(DateTimeHelper.getDate(endDate));
		// Status 0 sends no pay-status filter; any other value is mapped through
		// EnumPaymentStatus.getStatus.
		if (paymentStatus != 0) {
			ticketSearch.setTicketPayStatus(EnumPaymentStatus
					.getStatus(paymentStatus));
		} else {
			ticketSearch.setTicketPayStatus(null);
		}

		InterfaceBase service = null;
		// Subjects 26 and 25 each have their own service, and every other subject uses the general
		// Search. Each service requests 30 records of the current page.
		if (billSubjectId == 26l) {
			service = new SearchFreightRaising(handler, UserCache.getUserId(),
					ticketSearch, page, 30L);
		} else if (billSubjectId == 25l) {
			service = new SearchDiscount(handler, UserCache.getUserId(),
					ticketSearch, page, 30L);
		} else {
			service = new Search(handler, UserCache.getUserId(), ticketSearch,
					page, 30L);
		}
		// The service runs off the UI thread and posts its result to handler, with the service
		// object itself in msg.obj.
		ExecutService.execute(service);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only messages with what equal to 10000 are consumed; all others return false to the
			// Handler.
			switch (msg.what) {
			case 10000:
				if (null != msg.obj) {
					// Both branches below do the same work, each for its own result type.
					if (msg.obj instanceof SearchFreightRaising) {
						// 运费调增- 应付小计完成
						SearchFreightRaising dataBack = (SearchFreightRaising) msg.obj;
						if (dataBack.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas,
									dataBack.ticketList.getRecords());
							// An empty page steps the page back, but never below 1, so the next
							// load-more asks for the same page again. For example, if page 3 comes
							// back empty, page drops to 2 and the next onLoadMore requests 3 once
							// more.
							if (dataBack.ticketList.getRecords() == null
									|| dataBack.ticketList.getRecords().size() == 0) {
								if (page > 1)
									page--;
							}
							// The title carries the server's total count, for example "name(42)";
							// a null count is shown as 0.
							setTitle(billSubjectName
									+ "("
									+ LongUtil.zeroIfNull(dataBack.ticketList
											.getTotalCount()) + ")");
						} else {
							App.showToast(dataBack.GetFailReason());
							// A failed request rolls the page back the same way as an empty one.
							if (page > 1)
								page--;
						}
					} else if (msg.obj instanceof SearchDiscount) {
						// 折扣分摊服务端应付小计完成
						SearchDiscount dataBack = (SearchDiscount) msg.obj;
						if (dataBack.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas,
									dataBack.ticketList.getRecords());
							if (dataBack.ticketList.getRecords() == null
									|| dataBack.ticketList.getRecords().size() == 0) {
								if (page > 1)
									page--;
							}
							setTitle(billSubjectName
									+ "("
									+ LongUtil.zeroIfNull(dataBack.ticketList
											.getTotalCount()) + ")");
						} else {
							App.showToast(dataBack.GetFailReason());
							if (page > 1)
								page--;
						}
					}

					// The totals come from the intent extras, so this redraws the same amounts
					// rather than recomputing them from the loaded tickets.
					refreshTotalCount();
				}
				// The dialog is closed for every 10000 message, including one whose obj is null.
				closeProgressDlg();
				return true;

			}
			return false;
		}

	});

	/**
	 * 统计总额
	 * 
	 * @return
	 */
	private long countTotal() {
		// Returns the passed-in extra as it is; nothing is summed here.
		return acountTotal;
	}

	/**
	 * 统计实收金额
	 * 
	 * @return
	 */
	private long countActualIncome() {
		return acountClose;
	}

	/**
	 * 统计未收金额
	 * 
	 * @return
	 */
	private long countUncollectedIncome() {
		return acountOpen;
	}

	/**
	 * 更新统计数据
	 */
	private void refreshTotalCount() {
		// Each amount is converted from cents by cent2unit and placed into its format template.
		// acountType decides whether the income or the payment labels are used.
		currencyTv.setText("总额: ￥" + UnitTransformUtil.cent2unit(countTotal()));
		String actualIncomeStr = null, uncollectedIncomeStr = null;
		if (acountType == 0) {
			actualIncomeStr = getResources().getString(
					R.string.btntext_bill_categore_actual_income_count);
			uncollectedIncomeStr = getResources().getString(
					R.string.btntext_bill_categore_uncollected_income_count);
		} else {
			actualIncomeStr = getResources().getString(
					R.string.btntext_bill_categore_actual_pay_count);
			uncollectedIncomeStr = getResources().getString(
					R.string.btntext_bill_categore_uncollected_pay_count);
		}
		actualIncomeBtn.setText(String.format(actualIncomeStr,
				UnitTransformUtil.cent2unit(countActualIncome())));
		uncollectedIncomeBtn.setText(String.format(uncollectedIncomeStr,
				UnitTransformUtil.cent2unit(countUncollectedIncome())));
	}

}
