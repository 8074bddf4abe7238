/*
 * Shows a paged list of ticket abnormalities for the current user, 30 per page, with XListView
 * pull-to-refresh and load-more. onRefresh resets page to 1 and onLoadMore increments it. Both
 * send QueryTicketAbnormal through ExecutService, and the handler merges each response into the
 * shared datas list with UIUtil.addItem, using the page number the response carries. A failed
 * load-more moves page back so the next attempt asks for the same page again. Tapping a row opens
 * OrderAbnormalDetailActivity with that record as the "ticketAbnormal" extra.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.service.TicketAbnormalService.QueryTicketAbnormal;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.TicketAbnormal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAbnormalActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private DataAdapter adapter;
	/**
	 * The same list instance is given to the adapter, so changes made through UIUtil.addItem show
	 * up in the adapter.
	 */
	private List<TicketAbnormal> datas = new ArrayList<TicketAbnormal>();
	/**
	 * 1-based: onRefresh sets it to 1 and onLoadMore increments it before each request.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_abnormal_activity);
		initView();
		// initView runs first so listView exists; the first load reuses the pull-to-refresh path.
		onRefresh();
	}

	private void initView() {
		setTitle(R.string.titletext_order_abnormal);
		listView = (XListView) findViewById(R.id.listView);
		adapter = new DataAdapter(datas);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestData();
		if (listView != null) {
			// The refresh time label is set when the request is sent, not when the response
			// arrives.
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		requestData();
	}

	private void requestData() {
		// Requests the current page with a fixed page size of 30.
		QueryTicketAbnormal cmd = new QueryTicketAbnormal(handler, UserCache.getUserId(), page, 30L);
		ExecutService.execute(cmd);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean result = true;
			switch (msg.what) {
			case 10000:
				if (msg.obj != null && msg.obj instanceof QueryTicketAbnormal) {
					QueryTicketAbnormal ret = (QueryTicketAbnormal) msg.obj;
					if (ret.isOperationSuccess()) {
						// The response's own page number is passed, not the field, which may
						// already have moved on.
						UIUtil.addItem(listView, adapter, ret.page, datas, ret.ticketAbnormalList.getRecords());
					} else if (ret.page == page && page > 1) {
						page--;
					}
				}
				break;
			default:
				result = false;
				break;
			}
			return result;
		}
	});

	private class DataAdapter extends BaseAdapter {
		private List<TicketAbnormal> datas; 

		public DataAdapter(List<TicketAbnormal> datas) {
			this.datas = datas;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.order_abnormal_item, null);
				holder.tvRoute = (TextView) convertView.findViewById(R.id.tvRoute);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TicketAbnormal ticketAbnormal = datas.get(position);
			// 路由
			holder.tvRoute.setText(
					CityDbManager.getInstance().getCityName(ticketAbnormal.getTicket().getRoute().getFromCode())
							+ " - "
							+ CityDbManager.getInstance().getCityName(ticketAbnormal.getTicket().getRoute().getToCode()));
			// 时间
			if (ticketAbnormal.getOccurTime() != null) {
				holder.tvTime.setText(UIUtil.format((ticketAbnormal.getOccurTime())));
			} else {
				holder.tvTime.setText("");
			}

			String info = "";
			// 异常信息
			info += "运单号(" + ticketAbnormal.getTicket().getTicketCode() + "),";
			// For example, compensation 200, damaged 2, lost 1 and discoverer X give
			// "损失(200元)，数量(3件)，登记(X)".
			String form = "损失(%d元)，数量(%d件)，登记(%s)";
			// Sums damaged and lost counts; a missing count adds nothing, and the += assignment
			// narrows each value to int.
			int count = 0;
			if (ticketAbnormal.getDamageCount() != null) {
				count += LongUtil.zeroIfNull(ticketAbnormal.getDamageCount());
			}

			if (ticketAbnormal.getLoseCount() != null) {
				count += LongUtil.zeroIfNull(ticketAbnormal.getLoseCount());
			}

			form = String.format(form, LongUtil.zeroIfNull(ticketAbnormal.getCompensationAmount()), count,
					StrUtil.null2Str(ticketAbnormal.getDiscoverName()));
			info += form;
			holder.tvInfo.setText(info);

			// A new listener is set on every bind, so a recycled row always opens the record it is
			// showing now.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(OrderAbnormalActivity.this, OrderAbnormalDetailActivity.class);
					// The record travels as an intent extra, which requires TicketAbnormal to be
					// Serializable or Parcelable.
					intent.putExtra("ticketAbnormal", ticketAbnormal);
					startActivity(intent);
				}
			});

			return convertView;
		}

		private final class ViewHolder {
			public TextView tvRoute;
			public TextView tvTime;
			public TextView tvInfo;
		}
	}
}
