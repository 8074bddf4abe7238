/*
 * Shows the tickets between the from and to sites passed in the launching Intent, filtered by a
 * start and end date picked in dialogs, and loads them page by page over RPC. onCreate reads the
 * FromToSiteTotal extra and closes the screen if it is missing. initView sets up the list and the
 * date bounds, then calls refresh, which resets paging and calls loadData. Pull-to-refresh and
 * load-more events from XListView are posted to the handler and end in refresh or more. Every load
 * path ends in onLoad, which stops the list's indicators, and tickets is the one list shared by
 * the activity and its adapter.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.viewdata.TicketInfo;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.FromToSiteTotal;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketSearch;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的运单列表
 * */
public class MyTicketListActivity extends BaseActivity implements XListView.IXListViewListener, OnClickListener {

	/**
	 * Extra key under which the caller must put a FromToSiteTotal; without it the activity shows
	 * an error toast and finishes.
	 */
	public static final String KEY_DATA = "KEY_DATA";

	/** 从哪个到哪个的查询条件 */
	private FromToSiteTotal data;

	/**
	 * Backing list shared with each DataAdapter created here; refresh clears it and each page
	 * result appends to it, so its size is the count of tickets loaded so far.
	 */
	private List<TicketInfo> tickets = new ArrayList<TicketInfo>();

	private ArrayList<Long> ids;

	/** 下拉刷新组件 */
	private XListView listView;

	private DataAdapter adapter;

	/** 当前页码 */
	private int pageNo = 0;

	/**
	 * Page size passed as the last argument of the search call, together with pageNo.
	 */
	private static final long SIZE = 30;

	/** 总记录数 */
	private long totalCount;

	private TextView beginDataTv, endDataTv;

	/**
	 * Label format for picked dates; callers pass the month already made 1-based, so DatePicker
	 * month 0 prints as 01.
	 */
	private static final String DATE_FORMAT = "%d年%02d月%02d日";

	private Calendar cal;

	View datePickerView;

	DatePicker datePicker;

	AlertDialog.Builder builder;
	/** 开始时间 */
	private Calendar beginDate;
	/** 结束时间 */
	private Calendar endDate;

	Dialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ticket_list_activity);
		data = (FromToSiteTotal) getIntent().getSerializableExtra(KEY_DATA);
		// Without the site pair no query can be built, so the screen closes before any view setup
		// or RPC.
		if (data == null) {
			App.showToast("参数错误");
			finish();
		} else {
			initView();
		}
	}

	/**
	 * The title is built from the city names looked up by each site's location code. Both date
	 * labels start at today, matching the bounds set below.
	 */
	private void initView() {
		setTitle(CityDbManager.getInstance().getCityName(data.getFromSite().getLocationCode()) + " 到 "
				+ CityDbManager.getInstance().getCityName(data.getToSite().getLocationCode()));
		beginDataTv = (TextView) findViewById(R.id.bill_data_begin);
		endDataTv = (TextView) findViewById(R.id.bill_data_end);
		beginDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		endDataTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		beginDataTv.setText(DateTimeHelper.getYMD_CN(DateTimeHelper.getNowTime_Date()));
		endDataTv.setText(DateTimeHelper.getYMD_CN(DateTimeHelper.getNowTime_Date()));
		beginDataTv.setOnClickListener(this);
		endDataTv.setOnClickListener(this);
		// 下拉刷新组件部分
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new DataAdapter(this, tickets);
		listView.setAdapter(adapter);
		// The bounds start at the beginning and the end of today, so the first query covers the
		// whole day shown until a date is picked.
		beginDate = Calendar.getInstance();
		beginDate.set(Calendar.HOUR_OF_DAY, 0);
		beginDate.set(Calendar.MINUTE, 0);
		beginDate.set(Calendar.SECOND, 0);
		beginDate.set(Calendar.MILLISECOND, 0);
		endDate = Calendar.getInstance();
		endDate.set(Calendar.HOUR_OF_DAY, 23);
		endDate.set(Calendar.MINUTE, 59);
		endDate.set(Calendar.SECOND, 59);
		endDate.set(Calendar.MILLISECOND, 999);
		cal = Calendar.getInstance();

		refresh();
	}

	/** 重新刷新列表 */
	private void refresh() {
		// Clears the loaded tickets and sets a fresh adapter over the same list, then restarts at
		// page 1. totalCount is set to 0, so more() reports everything loaded until the first
		// result arrives.
		tickets.clear();
		adapter = new DataAdapter(this, tickets);
		listView.setAdapter(adapter);
		pageNo = 1;
		totalCount = 0;
		loadData();
	}

	/** 加载数据 */
	private void loadData() {
		// If the start is after the end, no request is sent. onLoad still runs so the list's
		// refresh and load-more indicators stop.
		if (beginDate.getTimeInMillis() > endDate.getTimeInMillis()) {
			App.showToast("开始日期不能大于结束日期");
			onLoad();
		} else {
			TicketSearch ticketSearch = new TicketSearch();
			ticketSearch.setStartTime(beginDate.getTime());
			ticketSearch.setEndTime(endDate.getTime());
			ticketSearch.setFromSiteId(data.getFromSite().getId());
			ticketSearch.setToSiteId(data.getToSite().getId());
			
			// Results are only appended to tickets, never replacing them, so refresh must clear
			// the list before page 1 is requested again.
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class)
									.setMethod("search")
									.setParams(UserCache.getUserId(), ticketSearch, pageNo, SIZE)
									.setCallback(new UICallBack<Paginator<Ticket>>() {
										@Override
										public void onTaskSucceed(Paginator<Ticket> result) {
											// The indicators stop first, whether or not the result
											// holds data.
											onLoad();
											if (result != null) {
												// 处理数据
												totalCount = result.getTotalCount();
												List<Ticket> ticketList = result.getRecords();
												// more() compares totalCount with tickets.size() to
												// decide whether another page exists. A null or
												// empty page leaves the list unchanged and does not
												// notify the adapter.
												if (ticketList != null && ticketList.size() > 0) {
													for (Ticket ticket : ticketList) {
														TicketInfo item = new TicketInfo();
														item.ticket = ticket;
														tickets.add(item);
													}
													// 刷新列表
													adapter.notifyDataSetChanged();
												}
											}
										}
									})).execute();
		}
	}

	/** 加载更多 */
	private void more() {
		// Example: with totalCount 75 and SIZE 30, pages 1 and 2 load 60 tickets, and 60 < 75, so
		// page 3 is requested. After that 75 is not < 75, and the toast is shown instead.
		if (tickets.size() < totalCount) {
			pageNo++;
			loadData();
		} else {
			App.showToast("已全部加载");
			onLoad();
		}
	}

	/**
	 * The list calls are posted to handler, which was created with the looper of the thread that
	 * built the activity, so they run there even if onLoad is called from elsewhere.
	 */
	private void onLoad() {
		handler.post(new Runnable() {
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// A 0 ms delay still defers refresh to a later turn of the handler's queue instead of
		// running it inside the XListView callback.
		handler.postDelayed(new Runnable() {
			public void run() {
				refresh();
			}
		}, 0);
	}

	/** 点击加载更多 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				more();
			}
		}, 0);
	}

	/**
	 * Holds the list it is given rather than a copy, so tickets appended by the query callback
	 * appear after notifyDataSetChanged.
	 */
	private class DataAdapter extends BaseAdapter {
		private List<TicketInfo> datas;

		private Context context;

		public DataAdapter(Context context, List<TicketInfo> datas) {
			this.datas = datas;
			this.context = context;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row click collects the ids of all loaded tickets in list order and passes them
			// with the clicked position. The detail screen therefore receives the whole loaded
			// list, not just the clicked ticket.
			final TicketInfo item = datas.get(position);
			View view = new CommTicketItem(context).getView(convertView, item.ticket);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ids = new ArrayList<Long>();
					if (datas != null && !datas.isEmpty()) {
						for (int i = 0; i < datas.size(); i++) {
							ids.add(datas.get(i).ticket.getId());
						}
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(context, ids, position);
					}
				}
			});
			return view;
		}

		/**
		 * Opens the detail screen for a single ticket. The id list holds only this ticket, so the
		 * click position is 0, and request code 1 is used for the result.
		 */
		protected void jumpToBillDetail(Ticket ticket) {
			List<Long> ids = new ArrayList<Long>();
			long id = ticket.getId();
			ids.add(id);
			Intent intent = new Intent(MyTicketListActivity.this, BillDetailFlipActivity.class);
			intent.putExtra("click_position", 0);
			intent.putExtra("click_item_id", ticket.getId());
			intent.putExtra("whole_ticket_ids", (Serializable) ids);
			startActivityForResult(intent, 1);
		}

		private final class ViewHolder {
			public TextView tvInfo;
			public TextView tvCargoInfo;
		}

	}

	@Override
	public void onClick(View v) {
		// Both labels open the same dialog layout. The picker starts at the current bound rather
		// than today, and confirming updates only that bound's date, then reloads from page 1.
		switch (v.getId()) {
		case R.id.bill_data_begin:
			// 设置日期监听
			builder = new AlertDialog.Builder(this);
			datePickerView = View.inflate(this, R.layout.date_dialog, null);
			datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
			builder.setView(datePickerView);
			cal.setTimeInMillis(System.currentTimeMillis());
			datePicker.init(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH),
					beginDate.get(Calendar.DATE), null);
			builder.setTitle("选择开始日期");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringBuffer sb = new StringBuffer();
					// DatePicker months are 0-based, hence the +1 for display only; Calendar.set
					// below takes the 0-based value directly.
					sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
					// Only year, month and day are set; the time of day stays at the start of the
					// day set when beginDate was created.
					beginDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					beginDataTv.setText(sb.toString());
					refresh();
					dialog.cancel();
				}
			});
			dialog = builder.create();
			dialog.show();
			break;
		case R.id.bill_data_end:
			// 设置日期监听
			builder = new AlertDialog.Builder(this);
			datePickerView = View.inflate(this, R.layout.date_dialog, null);
			datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
			builder.setView(datePickerView);
			cal.setTimeInMillis(System.currentTimeMillis());
			datePicker.init(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE),
					null);
			builder.setTitle("选择结束日期");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StringBuffer sb = new StringBuffer();
					sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1,
							datePicker.getDayOfMonth()));
					// As with the start date, the time of day of endDate is kept at the end of the
					// day, so the last day is covered in full.
					endDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					endDataTv.setText(sb.toString());
					refresh();
					dialog.cancel();
				}
			});
			dialog = builder.create();
			dialog.show();
			break;
		}
	}

	/**
	 * Handles message code 10000 by calling onLoad and reports it consumed. Other codes return
	 * false, leaving them to the Handler's own handleMessage. Runnables posted by onLoad,
	 * onRefresh and onLoadMore bypass this callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean consume = false;
			switch (msg.what) {
			case 10000:
				onLoad();
				consume = true;
				break;
			default:
				break;
			}
			return consume;
		}
	});

}
