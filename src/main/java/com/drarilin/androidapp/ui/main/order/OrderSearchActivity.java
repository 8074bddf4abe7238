/*
 * Shows a paged ticket list found either by a keyword or by an advanced ComplexTicketSearch passed
 * in the intent. When the advanced search is present, three title-bar buttons are added for
 * statistics, export and print, and all of them reuse that search object. The inner DataAdapter's
 * loadData picks the matching TicketService RPC and appends each page through addData. On the
 * advanced path it also keeps the page's charge total for the statistics screen. Tapping a row
 * opens the bill detail with the ids of every loaded ticket and the tapped position.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.ComplexTicketSearch;
import com.branedor.xline.model.PaginatorWithSum;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketChargeTotal;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity {

	public static final String EXTRA_KEYWORD = "keyword";
	public static final String EXTRA_ADVSEARCH = "advsearch";

	private String keyword;
	private List<Long> ids;
	private ComplexTicketSearch complexTicketSearch;
	private TicketChargeTotal total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_search_acitivty);
		keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
		// A null advanced search selects the keyword query in loadData and leaves the title-bar
		// buttons out.
		complexTicketSearch = (ComplexTicketSearch) getIntent().getSerializableExtra(EXTRA_ADVSEARCH);
		if(complexTicketSearch!=null){
			View view = View.inflate(this, R.layout.btn_search_item, null);
			titleBar.getRight().addUnknownAction(view);
			
			//统计按钮
			View statistics = view.findViewById(R.id.btn_statistics);
			Button btn_statistics = (Button) statistics;
			btn_statistics.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// total is assigned only in the complexSearch success callback, so a tap
					// before the first page returns passes null.
					ResultTotalAct_.intent(OrderSearchActivity.this).ticketChargeTotal(total).start();
				}
			});

			//导出文件按钮
			View ticketExport = view.findViewById(R.id.btn_ticketExport);
			Button btn_ticketExport = (Button) ticketExport;
			btn_ticketExport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZxrApiUtil.exportTicketXlsUrlByComplexTicketSearch(OrderSearchActivity.this, null, complexTicketSearch);
				}
			});

			//打印按钮
			View ticketPrint = view.findViewById(R.id.btn_ticketPrint);
			Button btn_ticketPrint = (Button) ticketPrint;
			btn_ticketPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ZxrApiUtil.printSearchTicket(OrderSearchActivity.this, complexTicketSearch);
				}
			});

		}

		DataAdapter adapter = new DataAdapter(this);

		// The adapter is bound to the list and given its empty-state background before refresh is
		// requested.
		XListView xListView = (XListView) findViewById(R.id.listView);
		adapter.bindToXListView(xListView);
		adapter.setEmptyBgResId(R.drawable.zxr_listbg_empty);
		adapter.refresh();
	}

	private class DataAdapter extends BaseXListAdapter<Ticket> {
		private Context context;

		public DataAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Ticket item = this.getItem(position);
			View itemView = new CommTicketItem(context).getView(convertView, item);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ids are rebuilt from every loaded ticket, not just the last page, so
					// position indexes the same list. If data is empty, ids keeps whatever the
					// last page callback stored, and nothing opens while that is null or empty.
					if(data != null && !data.isEmpty()){
						ids = UIUtil.tickets2Ids(data);
					}
					if(ids != null && ids.size() > 0){
						UIUtil.jump2BillDetail(context, ids, position);
					}
				}
			});

			return itemView;
		}

		@Override
		public void loadData(int page, int size) {
			// The analytics event is sent on every page load, including later pages.
			MobclickAgent.onEvent(OrderSearchActivity.this, "yundansousuo");
			if(complexTicketSearch==null) {
				getRpcTaskManager()
						.enableProgress(true)
						.addOperation(new RpcInvokeOperation<>()
								.setService(TicketService.class)
								.setMethod("queryByKeyword")
								.setParams(UserCache.getUserId(), keyword, (long) page, (long) size)
								.setCallback(new UIPageCallBack<Ticket>() {

									@Override
									public void onTaskStopped() {
										stopRefreshing();
									}

									@Override
									public void onPageResult(long totalCount, List<Ticket> list) {
										// This stores only the current page's ids. A row click
										// replaces them with the full loaded list before they are
										// used.
										ids = UIUtil.tickets2Ids(list);
										addData(list, totalCount);
									}
								})).execute();
			}else{
				getRpcTaskManager()
						.enableProgress(true)
						.enableErrToast(true)
						.addOperation(new RpcInvokeOperation<>()
								.setService(TicketService.class)
								.setMethod("complexSearch")
								.setParams(UserCache.getUserId(), complexTicketSearch, (long) page, (long) size)
								.setCallback(new UICallBack<PaginatorWithSum<Ticket,TicketChargeTotal>>() {

									@Override
									public void onTaskStopped() {
										stopRefreshing();
									}

									@Override
									public void onTaskSucceed(PaginatorWithSum<Ticket, TicketChargeTotal> result) {
										// The sum object comes with each page. Keeping the latest
										// one gives the statistics button the total for the whole
										// search.
										addData(result.getRecordList(), result.getTotalCount().longValue());
										total = result.getTotal();
									}
								})).execute();
			}
		}
	}

	/**
	 * Opens the detail pager with a one-element id list, so the clicked ticket is at position 0.
	 * Request code 1 is used for the result.
	 */
	protected void jumpToBillDetail(Ticket ticket) {

		final List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);

		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("isShowDelete", true);
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);

	}

	private final class ViewHolder {
		public TextView tvInfo;
		public TextView tvCargoInfo;
	}
}
