/*
 * Shows a paged list of tickets held at the start or the destination site, chosen by the isStart
 * argument and filtered by the condition argument. After the views are injected, initList binds a
 * BaseXListAdapter subclass to the list and refreshes it. The adapter's loadData sends offset and
 * limit for each page. Its callback appends the results and, on page 1, writes the total count
 * into tab 0 or 1. reload changes the condition's keyword and refreshes without progress. A scroll
 * listener hides the receipt total line while the list moves.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItem;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCondition;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.include_xlistview)
public class InventoryStoreInfoFragment extends BaseFragment {

	/**
	 * AndroidAnnotations fills this from the view whose id matches the field name, before initList
	 * runs.
	 */
	@ViewById
	XListView xlistView;
	private DataAdapter adapter;

	@FragmentArg
	TicketCondition condition;

	@FragmentArg
	boolean isStart;

	private OnTabListener onTabListener;
	
	@ViewById
	TextView tv_receipt_total;

	/** 跳转到详情时使用 **/
	private List<Long> ids;

	@AfterViews
	public void initList() {
		setRpcTaskMode(1);
		adapter = new DataAdapter(getActivity());
		adapter.bindToXListView(xlistView);
		adapter.refresh();
		
		xlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){ // 滚动停止
					// When scrolling stops, the line returns only if it holds text; in every other
					// scroll state it is hidden.
					if(tv_receipt_total.getText().toString().length() > 0 ){
						tv_receipt_total.setVisibility(View.VISIBLE);
					}else{
						tv_receipt_total.setVisibility(View.GONE);
					}
				}else{
					tv_receipt_total.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
			
		});
		
	}

	/**
	 * 根据输入框中的查询内容进行数据查询
	 * 
	 * @param keyword
	 */
	public void reload(String keyword) {
		// Without a condition there is nothing to put the keyword into, so nothing is reloaded.
		if (condition != null) {
			condition.setKeyword(keyword);
			// Progress is turned off only for this refresh, since loadData reads isShowProgress
			// when it builds the request; keyword searches therefore reload quietly.
			setIsShowProgress(false);
			adapter.refresh();
			setIsShowProgress(true);
		}
	}

	/**
	 * 设置对应的tabText
	 * 
	 * @param onTabListener
	 */
	public void setOnTabListener(OnTabListener onTabListener) {
		this.onTabListener = onTabListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 matches jumpToBillDetail; an OK result from the detail screen reloads the list
		// through the adapter.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (adapter != null) {
				adapter.refresh();
			}
		}

	}

	/**
	 * 跳转到单据详情页面
	 * 
	 */
	protected void jumpToBillDetail(Ticket ticket) {
		// This local list shadows the ids field; the detail screen gets only this ticket, at
		// position 0.
		List<Long> ids = new ArrayList<Long>();
		ids.add(ticket.getId());
		Intent intent = new Intent(getActivity(), BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id",
				ticket.getId());
		intent.putExtra("whole_ticket_ids",
				(Serializable) ids);
		startActivityForResult(intent, 1);
	}

	private class DataAdapter extends BaseXListAdapter<Ticket> {

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Ticket ticket = getItem(position);
			CommTicketItem item = new CommTicketItem(mContext);
			View view = item.getView(convertView, ticket);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 打开单据详情
					if (data != null && !data.isEmpty()) {
						// The ids of every loaded ticket are rebuilt on each tap, so position
						// lines up with the list order.
						ids = UIUtil.tickets2Ids(data);
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(mContext, ids, position);
					}
				}
			});
			return view;
		}

		@Override
		public void loadData(int offset, int limit) {
			// Offset and limit arrive as ints and are widened to long for the service. isStart
			// picks querySourceInStoreTicket or queryDestinationInStoreTicket, and both get the
			// same user, condition and paging.
			getRpcTaskManager()
					.enableProgress(isShowProgress())
					.addOperation(
							new RpcInvokeOperation<Paginator<Ticket>>()
									.setService(TicketService.class)
									.setMethod(
											isStart ? "querySourceInStoreTicket"
													: "queryDestinationInStoreTicket")
									.setParams(UserCache.getUserId(),
											condition, (long) offset,
											(long) limit)
									.setCallback(
											new UIPageCallBack<Ticket>() {

												@Override
												public void onTaskStopped() {
													// Ends the list's refreshing state once the request
													// stops.
													stopRefreshing();
												}

												@Override
												public void onPageResult(
														long totalCount,
														List<Ticket> list) {
													// The tab is updated only for page 1, using the
													// server's totalCount rather than the rows received.
													// E.g. with isStart true and totalCount 42, tab 0
													// reads 发站(42票).
													if (getCurPage() == 1
															&& onTabListener != null) {
														onTabListener
																.updateTabText(
																		isStart ? 0
																				: 1,
																		(isStart ? ("发站("
																				+ totalCount + "票)")
																				: ("到站("
																						+ totalCount + "票)")));
													}
													addData(list, totalCount);
												}

											})).execute();
		}

	}

	private void setBottomDescribe(List<Ticket> tickets, long totalCount) {
		// 计算运费总和
		long freight = 0;
		if (tickets == null || tickets.isEmpty() ) {
			return;
		} else {
			for (Ticket ticket : tickets) {
				freight += ticket.getTicketPrice().getPaymentForCargo();
			}
		}
		long receiptTotal = tickets.size();
		tv_receipt_total.setVisibility(View.VISIBLE);
		tv_receipt_total.setText(getString(R.string.receipt_total, receiptTotal, freight));
	}


}
