/*
 * Shows a paged list of the tickets the current user created between the host activity's start and
 * end dates, with pull-to-refresh and load-more. onRefresh posts refresh(), which clears the list,
 * resets the paging counters, updates the date labels and calls loadData. loadData sends an RPC
 * for one page of SIZE records, and its callback passes that page to UIUtil.addItem together with
 * the shared tickets list. onLoadMore posts more(), which asks for the page after the last loaded
 * one until tickets.size() reaches totalCount. Tapping a row opens BillDetailActivity for a
 * result, and a returned ticketId is removed from the list.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.TicketService.QueryMyCreateTicketListByTimeRange;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.views.layout.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.service.TicketService;

import java.util.ArrayList;
import java.util.List;

// 我的录单
public class TicketRecordFragment extends BaseFragment implements XListView.IXListViewListener{

	private static final String TAG = "TicketRecordFragment";
	private XListView listView;
	private DataAdapter adapter;
	private List<Ticket> tickets = new ArrayList<Ticket>();
	/**
	 * Set in onAttach; supplies startDate, endDate, index and refreshTotal, which refresh,
	 * loadData and the callbacks read.
	 */
	private CargoBillingInputStoreActivity context;
	private TextView tvDateBegin, tvDateEnd;
	private LinearLayout llDateSelect;
	/**
	 * Total from the last response; more() compares tickets.size() against it to decide whether
	 * another page exists.
	 */
	private long totalCount;
	private static final long SIZE = 30;
	private int pageNo = 1;
	/**
	 * Last page whose response arrived; more() requests loadedPageNo + 1, so a second load-more
	 * sent before a response asks for the same page again instead of skipping one.
	 */
	private int loadedPageNo = 0;
	/**
	 * Holds only the latest page's records; cleared at the start of each success callback.
	 */
	private List<Ticket> ticketsTemp = new ArrayList<Ticket>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.ticket_record_fragment, container, false);
		initView(vg);
		return vg;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity.
		context = (CargoBillingInputStoreActivity) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in the adapter; a ticketId of 0
		// (the default) means no row is removed.
		if (data != null && requestCode == 1 && resultCode == Activity.RESULT_OK) {
			long id = data.getLongExtra("ticketId", 0);
			if (id != 0) {
				adapter.removeTicket(id);
			}
		}
	}



	private void initView(ViewGroup vg){
		listView = (XListView) vg.findViewById(R.id.listView);
		tvDateBegin = (TextView) vg.findViewById(R.id.tvDateBegin);
		tvDateEnd = (TextView) vg.findViewById(R.id.tvDateEnd);
		llDateSelect = (LinearLayout) vg.findViewById(R.id.llDateSelect);
		this.listView.setPullLoadEnable(true);
		this.listView.setPullRefreshEnable(true);
		this.listView.setXListViewListener(this);
		// The adapter keeps a reference to tickets itself, so changes to tickets appear after
		// notifyDataSetChanged.
		adapter = new DataAdapter(tickets);
		listView.setAdapter(adapter);
	}
	
	private void refresh(){
		tickets.clear();
		adapter = new DataAdapter(tickets);
		listView.setAdapter(adapter);
		// Reset before loadData so the request asks for page 1 and more() starts counting from an
		// empty list.
		pageNo = 1;
		loadedPageNo = 0;
		totalCount = 0;
		tvDateBegin.setText(DateTimeHelper.getYMD_CN(context.startDate));
		tvDateEnd.setText(DateTimeHelper.getYMD_CN(context.endDate));
		// When the host's index is 2 the date selector is hidden; otherwise it is shown.
		if (context.index == 2) {
			llDateSelect.setVisibility(View.GONE);
		} else {
			llDateSelect.setVisibility(View.VISIBLE);
		}
		loadData();
	}
	
	private void loadData(){
		Log.d(TAG, "loadData:开始时间" + context.startDate + " 结束时间" + context.endDate);
		// Progress is disabled and failures show a toast; params go in the order userId,
		// startDate, endDate, pageNo, SIZE.
		getRpcTaskManager().enableProgress(false).enableErrToast(true).addOperation(new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class).setMethod("queryMyCreateTicketListByTimeRange").setParams(UserCache.getUserId(), context.startDate, context.endDate, pageNo, SIZE).setCallback(new UICallBack<Paginator<Ticket>>() {

			@Override
			public void onTaskSucceed(Paginator<Ticket> result) {
				ticketsTemp.clear();
				loadedPageNo = pageNo;
				totalCount = result.getTotalCount();
				ticketsTemp.addAll(result.getRecords());
				adapter.notifyDataSetChanged();
				context.refreshTotal(totalCount);
				UIUtil.addItem(listView, adapter, pageNo, tickets, ticketsTemp, totalCount);
			}
			
			@Override
			public void onGetCache(Object result) {
				// Cached data is applied only for the first page, so a cached result never lands
				// in the middle of a paged list.
				if (pageNo == 1) {
					onTaskSucceed((Paginator<Ticket>) result);
				}
			}
		})).execute();
	}
	
	private void more(){
		// Example: totalCount 75 with 60 loaded after two pages gives pageNo 3; once all 75 are
		// present the toast is shown.
		if (tickets.size() < totalCount) {
			pageNo = loadedPageNo + 1;
			loadData();
		} else {
			App.showToast("已全部加载");
			// Stops the list's loading indicators even though no request was made.
			onLoad();
		}
	}

	private void onLoad() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime("刚刚");
			}
		});
	}
	
	@Override
	public void onRefresh() {
		// A zero delay still defers refresh() until the current listener callback has returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				more();
			}
		}, 0);
	}
	
	/**
	 * Handles only what 10000 carrying a QueryMyCreateTicketListByTimeRange task; any other
	 * message returns false so it is reported as unhandled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			switch (msg.what) {
			case 10000:
				onLoad();
				if (msg.obj != null && msg.obj instanceof QueryMyCreateTicketListByTimeRange) {
					QueryMyCreateTicketListByTimeRange task = (QueryMyCreateTicketListByTimeRange) msg.obj;
					if (task.isOperationSuccess()) {
						// Replaces the whole list with the task's records instead of appending a
						// page.
						tickets.clear();
						totalCount = task.ticketList.getTotalCount();
						tickets.addAll(task.ticketList.getRecords());
						adapter.notifyDataSetChanged();
						context.refreshTotal(totalCount);
					} else {
						App.showToast(task.GetFailReason());
					}
				}
				break;	
			default:
				ret = false;
				break;
			}
			return ret;
		}
	});

	
	private class DataAdapter extends BaseAdapter {

		private List<Ticket> datas;
		
		/**
		 * Removes only the first ticket with a matching id; the break is needed because continuing
		 * a for-each after remove would throw ConcurrentModificationException.
		 */
		public void removeTicket(long id) {
			for (Ticket t : datas) {
				if (t.getId() == id) {
					datas.remove(t);
					break;
				}
			}
			this.notifyDataSetChanged();
		}

		public DataAdapter(List<Ticket> datas) {
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			return (datas != null ? datas.size() : 10);
		}

		@Override
		public Object getItem(int position) {
			return (datas != null ? datas.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Ticket item = datas.get(position);
			// CommTicketItem builds or refills the row from convertView and the ticket.
			View view = new CommTicketItem(context).getView(convertView, item);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BillDetailActivity.class);
					// The ticket id goes under KEY_COMMODITY_ID; request code 1 routes the result
					// to onActivityResult.
					intent.putExtra("KEY_COMMODITY_ID", item.getId());
					intent.putExtra("isShowDelete", true);
					startActivityForResult(intent, 1);
				}
			});
			return view;
		}

	}
}
