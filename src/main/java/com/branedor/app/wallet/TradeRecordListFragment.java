/*
 * Shows the user's trade records in a paged pull-to-refresh list, filtered by the date range from
 * the picker. Refresh, a new period and the first load request page 1, while load-more requests
 * the next page. loadType records which of the two started the request. HistoryUICallBack reads it
 * to replace or append adapter rows and to stop the matching list animation, and it rolls the page
 * back after a failed load-more.
 */
package com.branedor.app.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.ChoiceTimeForButtonLayout;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.WithdrawStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeRecordListFragment extends ZxrLibFragment implements
		XListView.IXListViewListener {

	@Override
	public int getLayoutId() {
		return R.layout.trade_record_fragment;
	}

	@Override
	public String getTitle() {
		return "交易记录";
	}

	private ChoiceTimeForButtonLayout datePicker;
	private XListView listView;
	private TradeListAdapter adapter;
	/**
	 * page is 1-based. size is both the requested page size and the threshold that decides whether
	 * more pages may exist.
	 */
	private long page = 1;
	private long size = 30;
	public static final int loadMore = 1;
	public static final int refresh = 2;
	private int loadType = refresh;

	/**
	 * preTime holds when the list was last refreshed, or when the view was created; format shows
	 * it as time of day only.
	 */
	private SimpleDateFormat format = null;
	private long preTime = 0;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != null) {
			format = new SimpleDateFormat("HH:mm:ss"); 
			preTime = System.currentTimeMillis();
			datePicker = (ChoiceTimeForButtonLayout) view
					.findViewById(R.id.datePicker);
			datePicker.setOnPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {

				@Override
				public void onPeriodSet(Date from, Date to) {
					// Changing the period restarts paging from page 1 with the new dates.
					onRefresh();
				}
			});

			listView = (XListView) view.findViewById(R.id.listView);
			listView.setXListViewListener(this);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			adapter = new TradeListAdapter(mContext);
			listView.setAdapter(adapter);
			// The initial load runs with loadType at its default of refresh, so the result
			// replaces the empty adapter.
			loadData();
		}
	}

	private void loadData() {
		ZxrLibApiUtil.selectTicketByUserId(getRpcTaskManager().enableProgress(
				true), new HistoryUICallBack(), datePicker
				.getStartDate(), datePicker.getEndDate(), page, size);

	}

	@Override
	public void onRefresh() {
		loadType = refresh;
		long nowTime = System.currentTimeMillis();
		// The label shows the previous refresh time, not now. For example, opening at 10:00:00 and
		// refreshing at 10:05:00 shows 10:00:00, and the next refresh shows 10:05:00.
		listView.setRefreshTime(format.format(new Date(preTime)));
		preTime = nowTime;
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; onTaskFailure undoes this so a retry asks for
		// the same page.
		page += 1;
		loadType = loadMore;
		loadData();
	}

	protected void listStopAction() {
		if (loadType == loadMore) {
			listView.stopLoadMore();
		} else if (loadType == refresh) {
			listView.stopRefresh();
		}
	}

	class HistoryUICallBack extends UICallBack<Paginator<WithdrawStatus>> {
		@SuppressLint("SetTextI18n")
		@Override
		public void onTaskSucceed(Paginator<WithdrawStatus> result) {
			if (result != null) {
				List<WithdrawStatus> datas = result.getRecords();
				// With size 30, a page of 30 or more rows keeps load-more on and 1 to 29 rows turn
				// it off. A null or empty page leaves it unchanged.
				if (datas != null && datas.size() >= size) {
					listView.setPullLoadEnable(true);
				} else if (datas != null && datas.size() > 0) {
					listView.setPullLoadEnable(false);
				}

				if (loadType == loadMore) {
					adapter.addDatas(datas);
				} else if (loadType == refresh) {
					adapter.setDatas(datas);
				}
			}
		}

		@Override
		public void onTaskFailure(String failReason) {
			super.onTaskFailure(failReason);
			// Rolls back only after a load-more, and page never drops below 1.
			if (loadType == loadMore && page > 1) {
				page -= 1;
			}
			listStopAction();
		}

		@Override
		public void onTaskStopped() {
			super.onTaskStopped();
			listStopAction();
		}
	}

	class TradeListAdapter extends BaseAdapter {
		protected Context mContext = null;
		protected List<WithdrawStatus> mDatas = null;

		public TradeListAdapter(Context context) {
			mContext = context;
			mDatas = new ArrayList<WithdrawStatus>(0);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not record ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View
						.inflate(mContext, R.layout.trade_record_item, null);
				holder = new ViewHolder();
				holder.tvType = (TextView) convertView
						.findViewById(R.id.tvType);
				holder.tvAmount = (TextView) convertView
						.findViewById(R.id.tvAmount);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
                holder.tvDate = (TextView) convertView
						.findViewById(R.id.tvDate);
                holder.tvRemark = (TextView) convertView
						.findViewById(R.id.tvRemark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			WithdrawStatus status = mDatas.get(position);
			if (status != null) {
				holder.tvType.setText(WalletUntil
						.getOperatorType(status.getAmountType()));
				// The amount is formatted with cent2unit to two decimals after a yen sign.
				holder.tvAmount.setText("¥"
						+ UnitTransformUtil.cent2unit(status.getAmount(), 2));
                // The status text is the operator type followed by the status label, both from
                // WalletUntil.
                holder.tvStatus.setText(WalletUntil
						.getOperatorType(status.getAmountType())+ WalletUntil.getStatus(status.getOrderStatus()));
                holder.tvRemark.setText(status.getRemarks());
                holder.tvDate.setText(DateTimeHelper
						.getYMDHM(status.getCreateTime()));
				
			}
			return convertView;
		}

		public void setDatas(List<WithdrawStatus> datas) {
			if (datas == null) {
				mDatas = new ArrayList<WithdrawStatus>();
			} else {
				// The caller's list is kept as is, so later addDatas calls append into that same
				// list.
				this.mDatas = datas;
			}
			this.notifyDataSetChanged();
		}

		public void addDatas(List<WithdrawStatus> datas) {
			if (datas != null) {
				this.mDatas.addAll(datas);
			}
			this.notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tvType;
			TextView tvAmount;
			TextView tvStatus;
            TextView tvRemark;
            TextView tvDate;
		}

	}
}
