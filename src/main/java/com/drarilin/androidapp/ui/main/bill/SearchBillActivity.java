/*
 * Shows the bills of one subject over a date range as a paged, pull-to-refresh list with a running
 * total, and opens the bill editor for adding, editing or deleting. The intent extras are read
 * once in initView, and onRefresh or onLoadMore set the page and call requestData, which sends an
 * RPC whose callback appends records, fixes the page counter and updates the title and total. The
 * page, sum, relatedUserId and currentBill fields are shared by the listeners, the handler and the
 * RPC callbacks. All of them run on the main thread, so they need no locking.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.drarilin.androidapp.business.service.BillService.DeleteBill;
import com.drarilin.androidapp.business.service.BillService.SearchCloseSiteBillWithMyTruckBySubject;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BillWithMyTruck;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.CommonCondition;
import com.branedor.xline.model.PaginatorWithTotal;
import com.branedor.xline.service.BillService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查询账本
 */
public class SearchBillActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Filled with the two formatted dates of the range, giving "begin - end".
     */
    private static final String dateFormat = "%s - %s"; 
    public static final String KEY_SUBJECT_ID = "subject_id";
    public static final String KEY_SUBJECT_NAME = "subject_name";
    public static final String KEY_ACOUNT_TOTAL = "bill_acount_total";
    public static final String KEY_SITE_ID = "site_id";
	/**
	 * Extra holding the user to filter by; -1 in the intent means no filter and is turned into
	 * null.
	 */
	public static final String KEY_RELATED_USER_ID = "relatedUserId";
	private static final int CMD_DELETE = 10001;
	private static final int CMD_CANCLE = 10002;
	private TextView dateTv;
	private TextView currencyTv;
	private XListView listView;
	private TextView recordTv;
	private TextView modifyTv;
    private SearchBillAdapter mAdapter;
    /**
     * Backing list shared with mAdapter, so changes to it show up in the list view.
     */
    private List<BillWithMyTruck> datas=new ArrayList<BillWithMyTruck>();
    private long  beginDate;
    private long  endDate;
    private long billSubjectId;
    private String billSubjectName; 
    private long siteId;
    private long acountTotal;
    /**
     * One-based page number of the last requested page; it is rolled back when a later page fails
     * or comes back empty.
     */
    private int page;
    /**
     * Closed amount plus open amount from the last successful query, passed to cent2unit for
     * display.
     */
    private long sum = 0;
    /**
     * Bill last tapped or long-pressed; the edit button and the delete confirmation act on it.
     */
    private BillWithMyTruck currentBill; 
    private Button btFilter;
    private Long relatedUserId;
    
    /**
     * Opens the person picker with SELECT_ALL set; the choice comes back in onActivityResult.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
       	 Intent intent=new Intent(SearchBillActivity.this,SelectManActivity.class);
			intent.putExtra("SELECT_ALL", true);
			startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
        }
   };
    
    private View.OnClickListener recordListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// finish() removes this screen, so leaving the editor does not return to this list.
			Intent intent = new Intent(SearchBillActivity.this, AddBillActivity.class);
			intent.putExtra(KEY_SUBJECT_ID, billSubjectId);
			intent.putExtra(KEY_SUBJECT_NAME, billSubjectName);
			startActivity(intent);
			finish();
		}
	};
	
	private View.OnClickListener modifyListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Does nothing until a row has been tapped or long-pressed and has set currentBill.
			if (currentBill != null) {
				Intent intent = new Intent(SearchBillActivity.this, AddBillActivity.class);
				intent.putExtra(KEY_SUBJECT_ID, billSubjectId);
				intent.putExtra(KEY_SUBJECT_NAME, billSubjectName);
				intent.putExtra("bill_id", currentBill.getBill().getId());
				startActivity(intent);
				finish();
				return;
			}
			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Subtracts the header rows that XListView adds, so with one header, position 1 maps
			// to item 0; a position outside the data makes getItem return null and the tap is
			// ignored.
			currentBill = (BillWithMyTruck) mAdapter.
					getItem(position - listView.getHeaderViewsCount());
			if (currentBill != null) {
				Intent intent = new Intent(SearchBillActivity.this, AddBillActivity.class);
				intent.putExtra(KEY_SUBJECT_ID, billSubjectId);
				intent.putExtra(KEY_SUBJECT_NAME, billSubjectName);
				intent.putExtra("bill_id", currentBill.getBill().getId());
				startActivity(intent);	
				finish();
				return;
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener onLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same header offset as the tap handler; the bill chosen here is the one the
			// confirmation dialog deletes.
			currentBill = (BillWithMyTruck) mAdapter.
					getItem(position - listView.getHeaderViewsCount());
			if (currentBill != null) {
				new MyAlertDialog.Builder(SearchBillActivity.this).
					setTitle("删除").setMessage("您确定要删除该笔账？").
					setNegativeButton("取消",null).
					setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteBill(currentBill.getBill().getId());
						}
					}).show();
			}
			// consume the long press so the item click does not also open the editor
			return true;
		}
		
	};

	/**
	 * Messages with what 10000 carry a finished operation object in obj, either a search result or
	 * a delete result. Only that case returns true and closes the progress dialog.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			boolean ok = false;
			switch (msg.what) {
				case 10000:
					if (null != msg.obj) {
						if (msg.obj instanceof SearchCloseSiteBillWithMyTruckBySubject) {
							SearchCloseSiteBillWithMyTruckBySubject searchBill = (SearchCloseSiteBillWithMyTruckBySubject)msg.obj;
							if (searchBill.isOperationSuccess()) {
								UIUtil.addItem(listView, mAdapter, page, datas, searchBill.result.getRecords());
								// An empty page beyond the first means the end was reached, so
								// page drops back by one and the next load-more asks for the same
								// page again; for example, an empty page 3 leaves page at 2.
								if ((searchBill.result.getRecords() == null || searchBill.result.getRecords().size() == 0) && page > 1) {
									page = page - 1;
								}
								// A null open or close amount counts as 0, so close 1500 with open
								// null gives sum 1500.
								sum = LongUtil.zeroIfNull(searchBill.result.getClose()) + LongUtil.zeroIfNull(searchBill.result.getOpen());
								setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(searchBill.result.getTotalCount()) + ")");
							} else {
								App.showToast(searchBill.GetFailReason());
								if (page > 1) {
									page = page - 1;
								}
							}
							refreshTotalCount();
						}
						if (msg.obj instanceof DeleteBill) {
							DeleteBill deleteBill = (DeleteBill) msg.obj;
							if (deleteBill.isOperationSuccess()) {
								App.showToast("已删除");
								// A successful delete reloads from page 1, so the removed bill
								// drops out of the list and the total.
								onRefresh();
							} else {
								App.showToast(deleteBill.GetFailReason());
							}
						}
					}
					closeProgressDlg();
					ok = true;
					break;
					case CMD_DELETE:
						// Deletes currentBill, so it runs only after a row has been selected.
						deleteBill(currentBill.getBill().getId());
					break;
			}
			return ok;
		}
	});
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_search);
        // initView must run before onRefresh, because the request callbacks write into listView,
        // mAdapter and currencyTv.
        initView();
        onRefresh();
    }

    private void initView() {
    	dateTv = (TextView) findViewById(R.id.bill_search_date_tv);
    	currencyTv = (TextView) findViewById(R.id.bill_search_currency_tv);
    	listView = (XListView) findViewById(R.id.listView);
    	recordTv = (TextView) findViewById(R.id.bill_search_record_tv);
    	modifyTv = (TextView) findViewById(R.id.bill_search_modify_tv);

		btFilter = (Button) findViewById(R.id.btFilter);
		btFilter.setOnClickListener(onClickListener);
		// If the caller sent no range, both ends default to the current time, so the range covers
		// only today.
		beginDate = getIntent().getLongExtra("BEGINDATE", System.currentTimeMillis());
    	endDate = getIntent().getLongExtra("ENDDATE", System.currentTimeMillis());
    	billSubjectId = getIntent().getLongExtra(KEY_SUBJECT_ID, 0);
		// getLongExtra returns a primitive; the -1 default is turned into null so the RPC receives
		// no related user.
		relatedUserId= getIntent().getLongExtra(KEY_RELATED_USER_ID, -1);
		if(relatedUserId==-1)
			relatedUserId=null;
			// Only subjects 12, 30 and 31 offer the person filter; requestData uses the same three
			// ids to pick the related-user query.
			if(billSubjectId==12||billSubjectId==30||billSubjectId==31){
				btFilter.setVisibility(View.VISIBLE);
			}else{
				btFilter.setVisibility(View.GONE);
			}
		billSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
		// Site 0 means no site; requestData sends it as null.
		siteId = getIntent().getLongExtra(KEY_SITE_ID, 0);
    	acountTotal = getIntent().getLongExtra(KEY_ACOUNT_TOTAL, 0);
    	Date begin = DateTimeHelper.getDate(beginDate);
    	Date end = DateTimeHelper.getDate(endDate);
		dateTv.setText(String.format(dateFormat, DateTimeHelper.getYMD_CN(begin), DateTimeHelper.getYMD_CN(end)));
		setTitle(billSubjectName);
		titleBar.addRightText("记一笔").setOnClickListener(recordListener);
		// Shows a total of 0 until the first query returns.
		refreshTotalCount();
		mAdapter = new SearchBillAdapter(this,datas);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
		recordTv.setOnClickListener(recordListener);
		modifyTv.setOnClickListener(modifyListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(onLongClickListener);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick with a non-null ChildUser changes the filter; then the list
		// reloads from page 1 with that user.
		if (requestCode == SelectManActivity.SELECT_MAN_TAG&&resultCode==Activity.RESULT_OK) {
			if (data!=null) {
				ChildUser user=(ChildUser) data.getSerializableExtra("select_man_result");
				if (user!=null) {
					relatedUserId=user.getUser().getId();
					onRefresh();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Uses the activity's handler, so the result comes back as a DeleteBill message in
	 * handleMessage.
	 */
	private void deleteBill(long billId) {
		DeleteBill deleteBill = new DeleteBill(
				handler,
				UserCache.getUserId(),
				billId);
		ExecutService.execute(deleteBill);
	}

	@Override
	public void onRefresh() {
		// Resets to the first page; UIUtil.addItem gets this page number to decide whether it is a
		// fresh load or an append.
		page = 1;
		requestData();
		if (listView != null) {
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before the request; the callbacks undo this if the request fails
		// or returns nothing.
		page = page + 1;
		requestData();
	}
	
	private void requestData() {
		boolean isCreateTicket;
		// A missing or empty bill-model preference counts as CreateTicket, which picks the
		// searchBill… methods over the searchCloseSite… ones.
		if(StrUtil.null2Str(App.preferences.getBillModel()).equals("")||StrUtil.null2Str(App.preferences.getBillModel()).equals(Constant.BillType.CreateTicket.toString())){
			isCreateTicket=true;
		}else {
			isCreateTicket=false;
		}
		/**
		 * 封装查询条件
		 */
		CommonCondition condition = new CommonCondition();
		condition.setFromDate(DateTimeHelper.getDate(beginDate));
		condition.setToDate(DateTimeHelper.getDate(endDate));
		// 0 is sent as null so the query is not limited to one site.
		condition.setSiteId(siteId == 0 ? null : siteId);
		if((billSubjectId==12||billSubjectId==30||billSubjectId==31))
		{
			getRpcTaskManager()
			.addOperation(
					new RpcInvokeOperation<PaginatorWithTotal<BillWithMyTruck>>()
							.setService(BillService.class)
							.setMethod(isCreateTicket?"searchBillBySubjectAndRelatedUser":"searchCloseSiteBillBySubjectAndRelatedUser")
							.setParams(UserCache.getUserId(),billSubjectId,relatedUserId,condition, page, 30L)
							.setCallback(
									new UICallBack<PaginatorWithTotal<BillWithMyTruck>>() {
										
										@Override
											public void onTaskFailure(String message, String error){
												// Rolls back the page that onLoadMore moved forward,
												// so a retry asks for the same page; page 1 never
												// goes below 1.
												if (page>1) {
													page=page-1;
												}
												super.onTaskFailure(message, error);
											}

										@Override
										public void onTaskSucceed(
												PaginatorWithTotal<BillWithMyTruck> result) {
											UIUtil.addItem(listView, mAdapter, page, datas, result.getRecords());
											if ((result.getRecords() == null || result.getRecords().size() == 0) && page > 1) {
												page = page-1;
											}
											setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
											sum = LongUtil.zeroIfNull(result.getClose()) + LongUtil.zeroIfNull(result.getOpen());
											refreshTotalCount();
										}
									})).execute();
		}else {
			getRpcTaskManager()
			.addOperation(
					new RpcInvokeOperation<PaginatorWithTotal<BillWithMyTruck>>()
							.setService(BillService.class)
							.setMethod(isCreateTicket?"searchBillWithMyTruckBySubject":"searchCloseSiteBillWithMyTruckBySubject")
							.setParams(UserCache.getUserId(),billSubjectId,condition, page, 30L)
							.setCallback(
									new UICallBack<PaginatorWithTotal<BillWithMyTruck>>() {
										
										@Override
											public void onTaskFailure(String message, String error){
												if (page>1) {
													page=page-1;
												}
												super.onTaskFailure(message, error);
											}

										@Override
										public void onTaskSucceed(
												PaginatorWithTotal<BillWithMyTruck> result) {
											UIUtil.addItem(listView, mAdapter, page, datas, result.getRecords());
											if ((result.getRecords() == null || result.getRecords().size() == 0) && page > 1) {
												page = page-1;
											}
											setTitle(billSubjectName + "(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
											sum = LongUtil.zeroIfNull(result.getClose()) + LongUtil.zeroIfNull(result.getOpen());
											refreshTotalCount();
										}
									})).execute();
		}
	}
	private void refreshTotalCount() {
		currencyTv.setText(new StringBuilder("总额: ￥").append(UnitTransformUtil.cent2unit(countTotal())));
	}
	
	/**
	 * The total shown is the server's close plus open sum, not a sum of the loaded rows, so it
	 * does not depend on how many pages have been loaded.
	 */
	private long countTotal() {
		return sum; 
	}
}
