/*
 * Lists, for the current user, how many transfer tickets each site holds, and tapping a row opens
 * the record list for that site. onCreateView inflates the ListView and hands a
 * QueryStoreTotalForTransfer to ExecutService together with the handler. The result comes back
 * later through handleMessage, which either installs a new DataAdapter over the returned list or
 * shows the failure reason as a toast. listView is assigned before the query is submitted, so it
 * is set by the time the reply is handled.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.service.SiteTotalService.QueryStoreTotalForTransfer;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.xline.model.SiteTotal;

import java.util.List;

/**
 * 转站票记录：转距票记录页面的fragment
 */
public class OrderTransitBillRecordFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.zxr_listview,container, false);
		
		// handleMessage expects this same query object back as msg.obj, which is why the handler
		// travels with it; the user id limits the totals to the current user.
		QueryStoreTotalForTransfer queryStoreTotalForTransfer = new QueryStoreTotalForTransfer(handler,UserCache.getUserId());
		ExecutService.execute(queryStoreTotalForTransfer);
		return listView;
	}

	private ListView listView;

	/**
	 * 消息处理者
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			switch (msg.what) {
			// Only code 10000 carrying the query is consumed (true); any other code returns false,
			// so the Handler falls back to its own handleMessage.
			case 10000:
				if (msg.obj != null&& msg.obj instanceof QueryStoreTotalForTransfer) {
					QueryStoreTotalForTransfer queryStoreTotalForTransfer = (QueryStoreTotalForTransfer) msg.obj;
					if (queryStoreTotalForTransfer.isOperationSuccess()) {
						datas = queryStoreTotalForTransfer.datas;
						// A fresh adapter is built on every successful reply, so a repeated result
						// simply replaces the rows shown.
						adapter = new DataAdapter(datas);
						listView.setAdapter(adapter);
					} else {
						App.showToast(queryStoreTotalForTransfer.GetFailReason());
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

	private DataAdapter adapter;
	private List<SiteTotal> datas;

	private class DataAdapter extends BaseAdapter {

		private List<SiteTotal> datas;

		public DataAdapter(List<SiteTotal> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null list shows as empty instead of throwing.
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

		private final class ViewHolder {
			public TextView tvPointName;
			public TextView tvNumber;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated only when there is no recycled view; the holder in the tag saves
			// repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.store_item, parent, false);
				holder.tvPointName = (TextView) convertView
						.findViewById(R.id.tvPointName);
				holder.tvNumber = (TextView) convertView
						.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SiteTotal siteTotal = datas.get(position);
			holder.tvPointName.setText(siteTotal.getSite().getName());
			// A total of 12 is shown as "12票".
			holder.tvNumber.setText(siteTotal.getTotal() + "票");
			// The listener is set on every bind, so a recycled row opens the site it now shows and
			// not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 跳转 @AfterViews 获取数据
					OrderTransitBillRecordListActivity_.intent(mContext).site(siteTotal.getSite()).start();
				}
			});
			return convertView;
		}

	}

}
