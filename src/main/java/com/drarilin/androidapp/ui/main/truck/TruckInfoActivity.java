/*
 * A list screen for truck entries. onCreate sets the layout and finds the ListView. The inner
 * BaseAdapter builds each row from truck_info_item through a view holder and opens
 * TruckDetailActivity when a row is tapped.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.viewdata.CityInfo;
import com.drarilin.androidapp.ui.base.BaseActivity;

import java.util.List;

/**
 * 事由：货车信息
 */
public class TruckInfoActivity extends BaseActivity {

	private TruckInfoAdapter adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_info_activity);
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * Uses the outer activity's startActivity for row taps and its own context field for inflating
	 * rows.
	 */
	private class TruckInfoAdapter extends BaseAdapter {

		private Activity context;
		
		public TruckInfoAdapter(List<CityInfo> cityDatas) {
			context = context;
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public CityInfo getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the row's position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated and their child views looked up only when no recycled view is
			// given. The holder is kept in the view's tag, so a recycled row reuses its lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with a null parent, so the row's layout params come from the ListView
				// rather than the XML root.
				convertView = context.getLayoutInflater().inflate(R.layout.truck_info_item, null);

				holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.tvSendTime = (TextView) convertView.findViewById(R.id.tvSendTime);
				holder.imgStar0 = (ImageView) convertView.findViewById(R.id.imgStar0);
				holder.imgStar1 = (ImageView) convertView.findViewById(R.id.imgStar1);
				holder.imgStar2 = (ImageView) convertView.findViewById(R.id.imgStar2);
				holder.imgStar3 = (ImageView) convertView.findViewById(R.id.imgStar3);
				holder.imgStar4 = (ImageView) convertView.findViewById(R.id.imgStar4);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A new listener is set on every bind and replaces the one a recycled view carried.
			// Each tap opens the same detail screen whatever the position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TruckInfoActivity.this, TruckDetailActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so getView does not repeat findViewById on recycled rows.
		 */
		private final class ViewHolder {

			public ImageView imgHeadIcon;
			public TextView tvName;
			public ImageView imgStar0;
			public ImageView imgStar1;
			public ImageView imgStar2;
			public ImageView imgStar3;
			public ImageView imgStar4;
			public TextView tvContent;
			public TextView tvSendTime;
		}
	}
	
	
}
