/*
 * Shows a paged list of tickets for one attendee user and cost type, both read from the launching
 * intent. It runs in one of two modes: pending write-off tickets, or write-off history over a date
 * range. Pull-to-refresh and load-more on the XListView set the shared page counter and call
 * requestData, which picks the service method by uiType. Both requests share one callback, which
 * merges each page into the datas list behind the adapter and puts the total count in the title.
 * Tapping a row opens BillDetailActivity with that ticket's id.
 */
package com.drarilin.androidapp.ui.main.writeoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailActivity;
import com.drarilin.androidapp.ui.views.layout.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.enums.CostType;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.PersonalMoneyCheckService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//核销费用列表（核销明细、核销历史）
public class TicketWriteOffListActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * Intent extra keys read in initView; callers must supply KEY_COSTTYPE and KEY_ATTN_USERID,
	 * and history mode also needs both time extras as millisecond values that are turned into Date
	 * objects.
	 */
	public static final String KEY_ATTN_USERID = "attnUserId";
	public static final String KEY_COSTTYPE = "costType";
	/**
	 * Values for KEY_UI_TYPE; requestData sends no request for any other value.
	 */
	public static final int UI_WRITEOFF_DETAIL = 0;
	public static final int UI_WRITEOFF_HISTORY = 1;
	public static final String KEY_UI_TYPE = "ui_type";

	public static final String KEY_TITLE = "title";
	public static final String KEY_STARTTIME = "STARTTIME";
	public static final String KEY_ENDTIME = "ENDTIME";
	private XListView listView;
	private DataAdapter mAdapter;
	private long attnUserId;
	private CostType costType;
	/**
	 * The adapter is given this same list instance, so records merged into it by the callback are
	 * what the rows show.
	 */
	private List<Ticket> datas = new ArrayList<Ticket>();
	/**
	 * 1-based number of the last requested page; onRefresh resets it to 1, onLoadMore raises it
	 * before requesting, and the callback lowers it again after a failure or an empty later page.
	 */
	private int page;
	private int uiType;
	private Paginator<Ticket> ticketList = new Paginator<Ticket>();
	private long startTime;
	private long endTime;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_write_off_list_activity);
		initView();
	}
	
    @Override
    protected void onResume() {
    	// Runs on every resume, including the first show after onCreate, so the list is always
    	// reloaded from page 1 when the screen comes to the front.
    	onRefresh();
    	super.onResume();
    }
	
	private void initView(){
		costType = (CostType) getIntent().getSerializableExtra(KEY_COSTTYPE);
		attnUserId = getIntent().getLongExtra(KEY_ATTN_USERID, -1);
		uiType = getIntent().getIntExtra(KEY_UI_TYPE, UI_WRITEOFF_DETAIL);//默认加载待核销明细
		startTime = getIntent().getLongExtra(KEY_STARTTIME, -1);
		endTime = getIntent().getLongExtra(KEY_ENDTIME, -1);
		if(costType==null || attnUserId == -1){
			App.showToast("参数错误");
			finish();
		}
		// In detail mode both times default to -1, so endTime < startTime is false and the check
		// passes; in history mode a start of 1000 with an end of 500 fails it.
		if((uiType == UI_WRITEOFF_HISTORY && (startTime==-1 || endTime==-1)) || endTime < startTime){
			App.showToast("请设置查询日期，且结束日期不能早于开始日期");
			finish();
		}
		this.listView  = (XListView) findViewById(R.id.listView);
		setTitle(getIntent().getStringExtra(KEY_TITLE));
		mAdapter = new DataAdapter(this,datas,costType);
		listView.setAdapter(mAdapter);
		listView.setXListViewListener(this);
		listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
		listView.setOnItemClickListener(itemListener);
	}
    
	/*
	 * 下拉刷新列表
	 * (non-Javadoc)
	 * @see com.branedor.lib.ui.view.xlist.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {
		page =1;
		requestData();
		if(listView!=null){
			// Stamps the pull header with the time of this refresh.
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
		
	}

	@Override
	public void onLoadMore() {
		// Advances first so requestData asks for the next page; e.g. with pages 1 and 2 shown this
		// asks for 3, and an empty or failed reply sets page back to 2.
		page ++;
		requestData();
	}
	
	private void requestData() {
		switch (uiType) {
		case UI_WRITEOFF_DETAIL:
			getDetailList();//待核销费用
			break;
		case UI_WRITEOFF_HISTORY:
			getHistoryList();//核销历史
			break;
		}
	}
	
	private void getHistoryList() {
		// Takes the same arguments as the detail query plus the date range, with each millisecond
		// value wrapped in a Date; the page size is 30.
		getRpcTaskManager()
		.addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
		.setService(PersonalMoneyCheckService.class)
		.setMethod("queryHistoryCheckTicketListByCostType")
		.setParams(UserCache.getUserId(),attnUserId,costType,new Date(startTime),new Date(endTime),this.page,(long) 30)
		.setCallback(callBack)).execute();
	}

	private void getDetailList() {
		// Asks for one 30-record page of tickets still waiting for write-off, for the current user
		// and the attendee.
		getRpcTaskManager()
		.addOperation(new RpcInvokeOperation<Paginator<Ticket>>()
		.setService(PersonalMoneyCheckService.class)
		.setMethod("queryWaitCheckTicketListByCostType")
		.setParams(UserCache.getUserId(),attnUserId,costType,this.page,(long) 30)
		.setCallback(callBack)).execute();
	}

	/**
	 *  适配器
	 */
	class DataAdapter extends BaseAdapter{

		private Context context;
		private List<Ticket> data;
		private LayoutInflater inflater;
		
		public DataAdapter(Context context,List<Ticket> data,CostType costType){
			this.context = context;
			this.data = data;
			this.inflater = LayoutInflater.from(this.context);
		}
		@Override
		public int getCount() {
			return this.data.size();
		}

		@Override
		public Object getItem(int position) {
			return this.data.get(position);
		}

		@Override
		public long getItemId(int postion) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Ticket item = data.get(position);
			// Each call builds a new CommTicketItem in write-off display mode with the activity's
			// cost type, and returns the view it produces from convertView and this ticket.
			return new CommTicketItem(context, CommTicketItem.DisplayType.WRITE_OFF,costType).getView(convertView, item);
		}
		
	}
	
	private UICallBack<Paginator<Ticket>> callBack = new UICallBack<Paginator<Ticket>>() {
		@Override
		public void onTaskSucceed(Paginator<Ticket> result) {
			// Merges the returned records into datas for the current page before the page counter
			// is corrected below.
			UIUtil.addItem(listView, mAdapter, page, datas,result.getRecords());
			// An empty page past the first means there is no more data, so page steps back and the
			// next load-more asks for the same page again.
			if((result==null || result.getRecords().size()==0) && page>1){
				page--;
			}
			// The title becomes the base title with the total in parentheses, e.g. a base title X
			// with 12 records gives X(12); a null total shows 0.
			setTitle(getIntent().getStringExtra(KEY_TITLE)+"("+LongUtil.zeroIfNull(result.getTotalCount())+")");
		}
		
		@Override
		public void onTaskFailure(String key, String msg) {
			if(page>1){//如果失败了，page-1恢复上次状态
				page--;
			}
			super.onTaskFailure(key, msg);
		}
	};

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(datas.size()==0){
				return ;
			}
			Intent intent = new Intent(TicketWriteOffListActivity.this,BillDetailActivity.class);
			// position counts the XListView header rows, so they are subtracted; with one header
			// the first ticket is at position 1 and maps to datas index 0.
			intent.putExtra("KEY_COMMODITY_ID", datas.get(position-listView.getHeaderViewsCount()).getId());
			startActivity(intent);
		}
	};
	
}
