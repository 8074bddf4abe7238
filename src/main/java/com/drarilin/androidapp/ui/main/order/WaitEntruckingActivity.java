/*
 * Lists the tickets waiting to be loaded on a route that arrives in the Intent under "route".
 * onCreate reads the route, titles the screen with the two city names and runs a
 * QueryWaitLoadingByRoute task through ExecutService. The task reports back to the handler with
 * what 10000, and on success the handler installs a new adapter over the returned records. The
 * right title text opens EntruckingFinishActivity.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.service.TicketService.QueryWaitLoadingByRoute;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.network.ExecutService;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Ticket;

import java.util.List;

public class WaitEntruckingActivity extends BaseActivity {

	/**
	 * Must be present in the Intent; initView and the query dereference it.
	 */
	private Route route;
	private ListView listView;
	private DataAdapter adapter;
	private Paginator<Ticket> datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_entrucking_activity);
		route = (Route) getIntent().getSerializableExtra("route");
		initView();
		// Page 1 with a size of Integer.MAX_VALUE fetches every waiting ticket in one request.
		QueryWaitLoadingByRoute task = new QueryWaitLoadingByRoute(handler, UserCache.getUserId(), route, 1, Integer.MAX_VALUE);
		ExecutService.execute(task);
	}
	
	private void initView() {
		setTitle(CityDbManager.getInstance().getCityName(route.getFromCode()) + "->"
				+ CityDbManager.getInstance().getCityName(route.getToCode()));
		// The label is formatted with a count of 0 into the string resource.
		titleBar.addRightText(getString(R.string.btntext_entrucking_order, 0)).setOnClickListener(rightListener);
		listView = (ListView) findViewById(R.id.listView);
	}
	
	private View.OnClickListener rightListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(WaitEntruckingActivity.this, EntruckingFinishActivity.class));
		}
	};
	
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			switch (msg.what) {
			case 10000:
				// On failure, or for any other object, nothing changes and the list keeps no
				// adapter.
				if (msg.obj != null && msg.obj instanceof QueryWaitLoadingByRoute) {
					QueryWaitLoadingByRoute task = (QueryWaitLoadingByRoute) msg.obj;
					if (task.isOperationSuccess()) {
						datas = task.ticketList;
						adapter = new DataAdapter(datas.getRecords());
						listView.setAdapter(adapter);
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
		
		public DataAdapter(List<Ticket> datas) {
			this.datas = datas;
		}
		
		@Override
		public int getCount() {
			// A null list gives zero rows.
			return (datas != null ? datas.size() : 0);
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
			ViewHolder holder;
			// The first use of a row inflates it and stores the holder in its tag; recycled rows
			// read the holder back and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.stowage_order_item, null);
				holder.tvInfoUp = (TextView) convertView.findViewById(R.id.tvInfoUp);
				holder.tvInfoDown = (TextView) convertView.findViewById(R.id.tvInfoDown);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		
		/**
		 * Caches the row's checkbox and two text views.
		 */
		private final class ViewHolder {
			public CheckBox checkBox;
			public TextView tvInfoUp, tvInfoDown;
		}
		
	}
}
