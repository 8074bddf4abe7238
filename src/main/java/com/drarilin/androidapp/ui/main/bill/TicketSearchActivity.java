/*
 * Lists the tickets behind one bill subject for a date range, site, payment status and receivable
 * or payable side, all read from the launching intent. onResume calls onRefresh, which sets page
 * to 1 and calls requestData, and onLoadMore requests the next page of 30. Subjects 1 to 5 go
 * through requestForModel, an RPC whose callback fills the list. Every other subject builds a
 * TicketService search object, runs it with ExecutService and reads the result back in handler.
 * Both paths share page, datas and mAdapter, and step page back when a page brings nothing, so the
 * next load-more asks for the same page again.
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
import com.drarilin.androidapp.app.Constant;
import com.drarilin.androidapp.business.InterfaceBase;
import com.drarilin.androidapp.business.service.TicketService.Search;
import com.drarilin.androidapp.business.service.TicketService.SearchAdvance;
import com.drarilin.androidapp.business.service.TicketService.SearchCommission;
import com.drarilin.androidapp.business.service.TicketService.SearchDiscount;
import com.drarilin.androidapp.business.service.TicketService.SearchFreightRaising;
import com.drarilin.androidapp.business.service.TicketService.SearchInsuranceFee;
import com.drarilin.androidapp.business.service.TicketService.SearchRebate;
import com.drarilin.androidapp.business.service.TicketService.SearchTransferCharge;
import com.drarilin.androidapp.business.service.TicketService.SearchTransferChargeByCreateTicketSite;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.BillFreightTicketSearch;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the XListView pull-to-refresh and load-more callbacks, which drive paging through
 * onRefresh and onLoadMore.
 */
public class TicketSearchActivity extends BaseActivity implements XListView.IXListViewListener {
	
	/**
	 * Intent extra keys for the three amounts shown on the screen. The button listener passes them
	 * forward so the restarted screen keeps the same figures.
	 */
	public static final String KEY_ACOUNT_TOTAL = "acount_total";
	public static final String KEY_ACOUNT_CLOSE = "acount_close";
	public static final String KEY_ACOUNT_OPEN = "acount_open";
	
	/**
	 * Intent extra keys for the query filters. The button listener uses the same keys when it
	 * restarts this activity.
	 */
	public static final String KEY_SITE_ID = "site_id";
	public static final String KEY_SUBJECT_ID = "subject_id";
	public static final String KEY_SUBJECT_NAME = "subject_name";
	public static final String KEY_ACOUNT_TYPE = "acount_type";
	public static final String KEY_PAYMENT_STATUS = "payment_status";
	
	private TextView dateTv;
	private TextView currencyTv;
	private XListView listView;
	
	private Button actualIncomeBtn; // 已收
	private Button uncollectedIncomeBtn; // 未收
	
	private String billSubjectName;
	/**
	 * 0 means no site filter. Every query turns 0 into null before sending it.
	 */
	private Long siteId; // 站点Id
	/**
	 * 0 means no payment status filter, and the ticket pay status is then sent as null. Any other
	 * value goes through EnumPaymentStatus.getStatus.
	 */
	private int paymentStatus; // 付款状态
	/**
	 * Chooses the button labels and the prefix the listener puts on the subject name.
	 */
	private int acountType;
	private View bottomView;
	
	/**
	 * countTotal shows acountTotal when no status filter matches, acountClose for HaveToPay and
	 * acountOpen for NoPayment.
	 */
	private long acountTotal;
	private long acountClose;
	private long acountOpen;
	
	/**
	 * Chooses the query route in requestData. Ids 1 to 5 go to requestForModel, and the rest pick
	 * a service class.
	 */
	private long billSubjectId;
	private long beginDate;
	private long endDate;
	
	/**
	 * Joins the begin and end dates into the header text.
	 */
	private static final String dateFormat = "%s - %s";

	/**
	 * Backing list shared with mAdapter. The item click listener indexes into it, and each result
	 * is merged into it through UIUtil.addItem.
	 */
	private List<Ticket> datas = new ArrayList<Ticket>();
	private TicketSearchAdapter mAdapter;
	/**
	 * Passed only to the SearchInsuranceFee, SearchAdvance, SearchTransferCharge,
	 * SearchTransferChargeByCreateTicketSite and SearchRebate constructors. The other services get
	 * no paginator argument.
	 */
	private Paginator<Ticket> ticketList = new Paginator<Ticket>();

	
	private boolean buttomDisplay = false;

	/**
	 * Page number starting at 1. onRefresh resets it, onLoadMore increments it, and the result
	 * handlers step it back when a later page fails or comes back empty.
	 */
	private int page ;
	
	/**
	 * Only binds views and reads extras here. The first data request comes from onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_ticket);
		
		initView();
	}
	/**
	 * Reloads from page 1 every time the screen comes back to the front, for example on return
	 * from BillDetailActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		onRefresh();
	}
	
	/**
	 * Reads every extra with a default. Missing amounts become 0, and missing begin or end dates
	 * become the current time.
	 */
	private void initView(){
		dateTv = (TextView)findViewById(R.id.bill_ticket_date_tv);
		currencyTv = (TextView)findViewById(R.id.bill_ticket_currency_tv);
		listView = (XListView)findViewById(R.id.listView);
		actualIncomeBtn = (Button)findViewById(R.id.bill_actual_income_btn);
		uncollectedIncomeBtn = (Button)findViewById(R.id.bill_uncollected_income_btn);
		bottomView=findViewById(R.id.bill_ticket_bottom_layout);
		
		acountTotal = getIntent().getLongExtra(KEY_ACOUNT_TOTAL, 0);
		acountClose = getIntent().getLongExtra(KEY_ACOUNT_CLOSE, 0);
		acountOpen = getIntent().getLongExtra(KEY_ACOUNT_OPEN, 0);
		// These date keys are literal strings rather than constants, and the button listener
		// writes the same literals.
		beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
		endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
		//获取科目的ID
		billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0L);
		if(billSubjectId==6||billSubjectId==10||billSubjectId==26||billSubjectId==25){
			bottomView.setVisibility(View.GONE);
		}
		bottomView.setVisibility(View.GONE);
		billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
		// The site id defaults to 0, which the queries treat as no site filter.
		siteId = getIntent().getLongExtra(KEY_SITE_ID, 0L);
		paymentStatus = getIntent().getIntExtra(KEY_PAYMENT_STATUS, 0);
		acountType = getIntent().getIntExtra(KEY_ACOUNT_TYPE, 0);
		
		// 1：应付，0：应收
		if( acountType == 0)
		{
			actualIncomeBtn.setText(R.string.btntext_bill_categore_actual_income_count);
			uncollectedIncomeBtn.setText(R.string.btntext_bill_categore_uncollected_income_count);
		}
		else
		{
			actualIncomeBtn.setText(R.string.btntext_bill_categore_actual_pay_count);
			uncollectedIncomeBtn.setText(R.string.btntext_bill_categore_uncollected_pay_count);
		}
		actualIncomeBtn.setOnClickListener(listener);
		uncollectedIncomeBtn.setOnClickListener(listener);
		
		// Converts the millisecond extras to Date so they can be shown as year-month-day text.
		Date begin = DateTimeHelper.getDate(beginDate);
		Date end = DateTimeHelper.getDate(endDate);
		dateTv.setText(String.format(dateFormat, DateTimeHelper.getYMD_CN(begin), DateTimeHelper.getYMD_CN(end)));
		
		// 刷新总计
		setTitle(billSubjectName);
		// Overwrites the plain button labels set above with labels that carry the formatted
		// amounts.
		refreshTotalCount();
		
		//同步数据定义
		mAdapter = new TicketSearchAdapter(this, datas, billSubjectId);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        listView.setOnItemClickListener(itemListener);
	}
	
	/**
	 * Opens the detail screen for the tapped ticket.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// With an empty list, a tap can only land on a header or footer row, and indexing
        	// datas would fail.
        	if( datas.size() == 0)
        		return ;
            //如果用户点击下一个界面查看详情，则跳转到下一个页面
        	Intent intent = new Intent(TicketSearchActivity.this, BillDetailActivity.class);
        	// XListView positions count its header rows, so the header count is subtracted to get
        	// the index into datas. The ticket id is sent under the KEY_COMMODITY_ID key.
        	intent.putExtra("KEY_COMMODITY_ID", datas.get(position-listView.getHeaderViewsCount()).getId());
        	startActivity(intent);
        }
    };
	
	/**
	 * 已收/未收按钮的点击监听器
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// BEGINDATE and ENDDATE must match the literal keys read in initView.
			Bundle bundle = new Bundle();
			bundle.putLong("BEGINDATE", beginDate);
			bundle.putLong("ENDDATE", endDate);
			bundle.putLong(KEY_SITE_ID, siteId);
			switch (v.getId()) {
			// 未收
			case R.id.bill_uncollected_income_btn:
				// The new title first has any existing collected or uncollected prefix stripped,
				// so repeated switching keeps a single prefix. For example, 实收运费 becomes 未收运费.
				bundle.putInt(KEY_PAYMENT_STATUS, EnumPaymentStatus.NoPayment.getValue());
				if( acountType == 0)
					bundle.putString(KEY_SUBJECT_NAME, "未收" + billSubjectName.replace("实收", "").replace("实付", "").replace("未收", "").replace("未付", "") );
				else
					bundle.putString(KEY_SUBJECT_NAME, "未付" + billSubjectName.replace("实收", "").replace("实付", "").replace("未收", "").replace("未付", "") );
				bundle.putLong(KEY_SUBJECT_ID, billSubjectId); 
				// The new screen's total extra is set to the uncollected amount. Its countTotal
				// still picks acountOpen from the status.
				bundle.putLong(KEY_ACOUNT_TOTAL, acountOpen); 
				break;
			// 已收
			case R.id.bill_actual_income_btn:
				bundle.putInt(KEY_PAYMENT_STATUS, EnumPaymentStatus.HaveToPay.getValue());
				if( acountType == 0)
					bundle.putString(KEY_SUBJECT_NAME, "实收" + billSubjectName.replace("实收", "").replace("实付", "").replace("未收", "").replace("未付", ""));
				else
					bundle.putString(KEY_SUBJECT_NAME, "实付" + billSubjectName.replace("实收", "").replace("实付", "").replace("未收", "").replace("未付", ""));
				bundle.putLong(KEY_SUBJECT_ID, billSubjectId);
				// The new screen's total extra is set to the collected amount, matching what
				// countTotal returns for HaveToPay.
				bundle.putLong(KEY_ACOUNT_TOTAL, acountClose); // 已收
				break;
			}
			// Both split amounts are passed unchanged, so the restarted screen's buttons show the
			// same two figures.
			bundle.putLong(KEY_ACOUNT_CLOSE, acountClose); // 已收
			bundle.putLong(KEY_ACOUNT_OPEN, acountOpen); // 未收
			bundle.putInt(KEY_ACOUNT_TYPE, acountType); 

			// 跳转
			Intent intent = new Intent(TicketSearchActivity.this, TicketSearchActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			TicketSearchActivity.this.finish();
		}
	};
	
	/**
	 * Pull-to-refresh and onResume both come here.
	 */
	@Override
	public void onRefresh() {
		//恢复page值
		page = 1;
		requestData();
		// Guards against the list not being bound yet before stamping the refresh time.
		if (null != listView)
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
	}

	/**
	 * Asks for the next page. If that page comes back empty or fails, the handlers step page back
	 * down.
	 */
	@Override
	public void onLoadMore() {
		page++;
		requestData();
	}
	
	/**
	 * 按付款方式查询运单
	 */
	private void requestForModel(){
		BillFreightTicketSearch bfts = new BillFreightTicketSearch();
		bfts.setStartTime(DateTimeHelper.getDate(beginDate));
		bfts.setEndTime(DateTimeHelper.getDate(endDate));
		// Status 0 sends a null ticket pay status, which leaves the status out of the filter.
		if (paymentStatus != 0) {
			bfts.setTicketPayStatus(EnumPaymentStatus.getStatus(paymentStatus));
		} else {
			bfts.setTicketPayStatus(null);
		}
		
		// 货款付款/4
		if (billSubjectId == 4) {
			// Each payment-type subject sets the site the same way, with 0 sent as null.
			bfts.setSiteId(siteId==0 ? null : siteId);
			bfts.setPaymentType(PaymentType.GoodsMoneyPay);
		}
		// 月结/5
		else if (billSubjectId == 5) {
			bfts.setSiteId(siteId==0 ? null : siteId);
			bfts.setPaymentType(PaymentType.MonthlyPay);
		} 
		// 下单付款/1
		else if (billSubjectId == 1) {
			bfts.setSiteId(siteId==0 ? null : siteId);
			bfts.setPaymentType(PaymentType.OrderPay);
		} 
		// 提货付款/2
		else if (billSubjectId == 2) {
			bfts.setSiteId(siteId==0 ? null : siteId);
			bfts.setPaymentType(PaymentType.PickUpPay);
		} 
		// 回单付款/3
		else if (billSubjectId == 3) {
			bfts.setSiteId(siteId==0 ? null : siteId);
			bfts.setPaymentType(PaymentType.ReturnTicketPay);
		}
		// A non-empty bill model other than CreateTicket queries by the receiving freight site.
		// Otherwise the query goes by the creating site.
		if(!App.preferences.getBillModel().equals("")&&!App.preferences.getBillModel().equals(Constant.BillType.CreateTicket.toString())) {
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<Paginator<Ticket>>()
					.setService(TicketService.class)
					.setMethod("searchByBillSearchInReveiveFreightSite").setParams(UserCache.getUserId(), bfts, page, 30L)
					.setCallback(
							new UICallBack<Paginator<Ticket>>() {

								@Override
								public void onTaskSucceed(Paginator<Ticket> result) {
									// On this path page is stepped back only when the result or
									// its record list is null. An empty record list leaves page
									// unchanged.
									if (result != null && result.getRecords() != null) {
										UIUtil.addItem(listView, mAdapter, page, datas, result.getRecords());
										setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
									}
									else if( page > 1)
										   page--;
								}

							})).execute();
		}else{
			// Same request and callback as above, only against the create-site method.
			getRpcTaskManager().addOperation(
					new RpcInvokeOperation<Paginator<Ticket>>()
					.setService(TicketService.class)
					.setMethod("searchByBillSearchInCreateSite").setParams(UserCache.getUserId(), bfts, page, 30L)
					.setCallback(
							new UICallBack<Paginator<Ticket>>() {

								@Override
								public void onTaskSucceed(Paginator<Ticket> result) {
									if (result != null && result.getRecords() != null) {
										UIUtil.addItem(listView, mAdapter, page, datas, result.getRecords());
										setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
									}
									else if( page > 1)
										   page--;
								}

							})).execute();
		}
	}
	
	/**
	 * Sends the query for the current page. Subjects 1 to 5 use the RPC path. All others show a
	 * progress dialog, build a TicketSearch and pick a search service by subject id.
	 */
	private void requestData() {
		if(billSubjectId==4||billSubjectId==5||billSubjectId==1||billSubjectId==2||billSubjectId==3){
			requestForModel();
		}else{
			showProgressDlg("加载数据", "请等待...");
			TicketSearch ticketSearch = new TicketSearch();
			ticketSearch.setStartTime(DateTimeHelper.getDate(beginDate));
			ticketSearch.setEndTime(DateTimeHelper.getDate(endDate));
			// 0 leaves the pay status unset. Any other value is mapped through
			// EnumPaymentStatus.getStatus.
			if (paymentStatus != 0) {
				ticketSearch.setTicketPayStatus(EnumPaymentStatus.getStatus(paymentStatus));
			} else {
				ticketSearch.setTicketPayStatus(null);
			}
			InterfaceBase service;
			// 货款付款/4
			if (billSubjectId == 4) {
				ticketSearch.setReceiveFreightSiteId(siteId==0 ? null : siteId);
				ticketSearch.setPaymentType(PaymentType.GoodsMoneyPay);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			}
			// 月结/5
			else if (billSubjectId == 5) {
				ticketSearch.setReceiveFreightSiteId(siteId==0 ? null : siteId);
				ticketSearch.setPaymentType(PaymentType.MonthlyPay);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 下单付款/1
			else if (billSubjectId == 1) {
				ticketSearch.setReceiveFreightSiteId(siteId==0 ? null : siteId);
				ticketSearch.setPaymentType(PaymentType.OrderPay);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 提货付款/2
			else if (billSubjectId == 2) {
				ticketSearch.setReceiveFreightSiteId(siteId==0 ? null : siteId);
				ticketSearch.setPaymentType(PaymentType.PickUpPay);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 回单付款/3
			else if (billSubjectId == 3) {
				ticketSearch.setReceiveFreightSiteId(siteId==0 ? null : siteId);
				ticketSearch.setPaymentType(PaymentType.ReturnTicketPay);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 科目保险费/6
			else if (billSubjectId == 6) {
				// Fee subjects such as insurance, commission, advance, rebate, freight raising and
				// discount filter by the origin site, not the receiving site.
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				service = new SearchInsuranceFee(handler, UserCache.getUserId(), ticketSearch, page, 30L, ticketList);
			} 
			// 科目佣金/7
			else if (billSubjectId == 7) {
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				service = new SearchCommission(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 科目垫付款/8
			else if (billSubjectId == 8) { 
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				// For advance payments the status filter moves from the ticket to the advance
				// payment, so the ticket pay status is cleared.
				ticketSearch.setAdvancePayStatus(EnumPaymentStatus.getStatus(paymentStatus));
				ticketSearch.setTicketPayStatus(null);
				service = new SearchAdvance(handler, UserCache.getUserId(), ticketSearch, page, 30L, ticketList);
			} 
			// 科目中转费/9
			else if (billSubjectId == 9 ) {
				ticketSearch.setTransferSiteId( siteId == 0 ? null : siteId );
				// null2Str makes a missing bill model count as empty, which then takes the
				// create-site branch.
				if(!StrUtil.null2Str(App.preferences.getBillModel()).equals("")&&!StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString())) {
					service = new SearchTransferCharge(handler, UserCache.getUserId(), ticketSearch, page, 30L, ticketList);
				}else{
					//账单模式为开单端时按开单网点查询中转费
					service = new SearchTransferChargeByCreateTicketSite(handler, UserCache.getUserId(), ticketSearch, page, 30L, ticketList);
				}
				
			} 
			// 科目回扣/10
			else if (billSubjectId == 10 ) {
				// For the rebate subject a NoPayment status sends no request. The dialog and both
				// list indicators are stopped here, because handler will not run, and the list
				// keeps its current contents.
				PaymentStatus status = EnumPaymentStatus.getStatus(paymentStatus);
				if (PaymentStatus.NoPayment.equals(status)) {
					closeProgressDlg();
					listView.stopRefresh();
					listView.stopLoadMore();
					return;
	    		}
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				// The rebate query clears the ticket pay status, so only the site and the dates
				// filter it.
				ticketSearch.setTicketPayStatus(null);
				service = new SearchRebate(handler, UserCache.getUserId(), ticketSearch, page, 30L, ticketList);
    		} 
			// 科目运费上浮/26
			else if (billSubjectId == 26) {
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				service = new SearchFreightRaising(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} 
			// 科目折扣/25
			else if (billSubjectId == 25) {
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				service = new SearchDiscount(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			} else {
				// Any subject id not listed above falls back to a plain Search filtered by origin
				// site.
				ticketSearch.setFromSiteId(siteId==0 ? null : siteId);
				service = new Search(handler, UserCache.getUserId(), ticketSearch, page, 30L);
			}

			// The service runs off the UI thread and posts itself back through handler when done.
			ExecutService.execute(service);
		}
	}
	
	/**
	 * Receives results from the service path. msg.obj carries the finished service object, and the
	 * instanceof chain picks the branch for its class.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = false;

			// 10000 is the only message code handled, the one the file's own comment labels as the
			// data request return.
			switch (msg.what) {
			// 数据请求返回
			case 10000:
				// Every branch does the same thing. On success it merges the records into datas
				// for the current page, steps page back if a later page came back empty, and puts
				// the total count in the title, with a null count shown as 0. On failure it shows
				// the service's reason and steps page back.
				if (null != msg.obj) {
					//freight
					if (msg.obj instanceof Search) {
						Search ticketSearch = (Search)msg.obj;
						if (ticketSearch.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearch.ticketList.getRecords());
							// Stepping back keeps page at the last page that held records.
							// Otherwise each load-more would skip ahead past an empty page. Page 1
							// is never stepped back.
							if( (ticketSearch.ticketList.getRecords() == null || ticketSearch.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearch.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearch.GetFailReason());
							if( page > 1)
							    page--;
						}
					//insurance fee
					} else if (msg.obj instanceof SearchInsuranceFee) {
						SearchInsuranceFee ticketSearchInsuranceFee = (SearchInsuranceFee)msg.obj;
						if (ticketSearchInsuranceFee.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchInsuranceFee.ticketList.getRecords());
							if( (ticketSearchInsuranceFee.ticketList.getRecords() == null || ticketSearchInsuranceFee.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchInsuranceFee.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchInsuranceFee.GetFailReason());
							if( page > 1)
							    page--;
						}
					}
					//commission
					else if (msg.obj instanceof SearchCommission) {
						SearchCommission ticketSearchCommission = (SearchCommission)msg.obj;
						if (ticketSearchCommission.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchCommission.ticketList.getRecords());
							if( (ticketSearchCommission.ticketList.getRecords() == null || ticketSearchCommission.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchCommission.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchCommission.GetFailReason());
							if( page > 1)
							    page--;
						}
					}
					//归属网点垫付费 advance
					else if (msg.obj instanceof SearchAdvance) {
						SearchAdvance ticketSearchAdvance = (SearchAdvance)msg.obj;
						if (ticketSearchAdvance.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchAdvance.ticketList.getRecords());
							if( (ticketSearchAdvance.ticketList.getRecords() == null || ticketSearchAdvance.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchAdvance.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchAdvance.GetFailReason());
							if( page > 1)
							    page--;
						}
					}
					//转运费 transferCharge
					else if (msg.obj instanceof SearchTransferCharge) {
						SearchTransferCharge ticketSearchTransferCharge = (SearchTransferCharge)msg.obj;
						if (ticketSearchTransferCharge.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchTransferCharge.ticketList.getRecords());
							if( (ticketSearchTransferCharge.ticketList.getRecords() == null || ticketSearchTransferCharge.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchTransferCharge.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchTransferCharge.GetFailReason());
							if( page > 1)
							    page--;
						}
					}
					//转运费 创单端
					else if (msg.obj instanceof SearchTransferChargeByCreateTicketSite) {
						SearchTransferChargeByCreateTicketSite ticketSearchCreateTicketSite = (SearchTransferChargeByCreateTicketSite)msg.obj;
						if (ticketSearchCreateTicketSite.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchCreateTicketSite.ticketList.getRecords());
							if( (ticketSearchCreateTicketSite.ticketList.getRecords() == null || ticketSearchCreateTicketSite.ticketList.getRecords().size() == 0 )
									&& page > 1) {
								
							    page--;
							}
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchCreateTicketSite.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchCreateTicketSite.GetFailReason());
							if( page > 1)
							    page--;
						}
						
					}
					
					//回扣 rebate
					else if (msg.obj instanceof SearchRebate) {
						SearchRebate ticketSearchRebate = (SearchRebate)msg.obj;
						if (ticketSearchRebate.isOperationSuccess()) {
							UIUtil.addItem(listView, mAdapter, page, datas, ticketSearchRebate.ticketList.getRecords());
							if( (ticketSearchRebate.ticketList.getRecords() == null || ticketSearchRebate.ticketList.getRecords().size() == 0 )
									&& page > 1)
							    page--;
							setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(ticketSearchRebate.ticketList.getTotalCount()) + ")");
						} else
						{
							App.showToast(ticketSearchRebate.GetFailReason());
							if( page > 1)
							    page--;
						}
					}
					// Redraws the amounts after any result, although the amounts come from the
					// intent and not from the response.
					refreshTotalCount();
				}
				// The message counts as handled and the dialog is closed even when msg.obj is
				// null. Any other message code returns false.
				ret = true;
				closeProgressDlg();
				break;
			}

			return ret;
		}

	});
	
	/**
	 * Chooses the headline amount from the status filter. For example, on a screen opened from the
	 * uncollected button, paymentStatus equals the NoPayment value, so acountOpen is shown. Status
	 * 0 falls through to acountTotal.
	 */
	private long countTotal() {
		if (paymentStatus == EnumPaymentStatus.HaveToPay.getValue()) {
			return acountClose;
		} else if (paymentStatus == EnumPaymentStatus.NoPayment.getValue()) {
			return acountOpen;
		}
		
		return acountTotal;
	}
	
	private long countActualIncome() {
		return acountClose;
	}
	
	private long countUncollectedIncome() {
		return acountOpen;
	}
	
	/**
	 * Each amount goes through UnitTransformUtil.cent2unit and is placed into a string resource
	 * used as a format pattern, so the amount appears only where that resource holds a
	 * placeholder. Label choice by account type matches initView.
	 */
	private void refreshTotalCount() {
		currencyTv.setText("总额: ￥" + UnitTransformUtil.cent2unit(Long.valueOf(countTotal())));
		String actualIncomeStr="";
		String uncollectedIncomeStr="";
		// 1：应付，0：应收
		if( acountType == 0)
		{
			actualIncomeStr = getResources().getString(R.string.btntext_bill_categore_actual_income_count);
			uncollectedIncomeStr = getResources().getString(R.string.btntext_bill_categore_uncollected_income_count);
		}
		else
		{
			actualIncomeStr = getResources().getString(R.string.btntext_bill_categore_actual_pay_count);
			uncollectedIncomeStr = getResources().getString(R.string.btntext_bill_categore_uncollected_pay_count);
		}
		actualIncomeBtn.setText(String.format(actualIncomeStr, 
				UnitTransformUtil.cent2unit(Long.valueOf(countActualIncome()))));
		uncollectedIncomeBtn.setText(String.format(uncollectedIncomeStr,
				UnitTransformUtil.cent2unit(Long.valueOf(countUncollectedIncome()))));
	}
}
