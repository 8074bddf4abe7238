/*
 * Lists the truck owner's send-cargo orders as rows that expand like an accordion. The title shows
 * the order count: it starts at 0 and is set to the list size when a DataAdapter is built with
 * data. A tap on a row collapses every order and then toggles the tapped one, so at most one panel
 * is open at a time. The call area in the panel dials the order's consignee phone if it passes a
 * mobile-number check, and shows a toast otherwise.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.business.userinfo.DestedOrderInfo;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.util.StringPatternUtil;

import java.util.List;

/**
 * 事由：车主发货单管理
 */
public class TruckOwnerSendCargoActivity extends BaseActivity {

	private ListView listView;
	private DataAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_owner_send_cargo_activity);
		initView();
	}

	private void initView() {
		// The title is formatted with a count of 0 until DataAdapter's constructor sets the real
		// size.
		setTitle(getString(R.string.titletext_send_cargo_bill_number, 0));
		
		listView = (ListView) findViewById(R.id.listView);
		loadData();
	}

	private void loadData() {
	}
	
	/**
	 * Each DestedOrderInfo's isExpand flag is the only expansion state. getView reads it and row
	 * taps rewrite it.
	 */
	private class DataAdapter extends BaseAdapter {

		private List<DestedOrderInfo> datas = null;
		
		/**
		 * Expands the first order and puts the list size in the title. A null or empty list leaves
		 * the title at 0 and nothing expanded.
		 */
		public DataAdapter(List<DestedOrderInfo> datas) {
			this.datas = datas;
			if (datas != null && datas.size() > 0) {
				DestedOrderInfo info = datas.get(0);
				info.isExpand = true;
				setTitle(getString(R.string.titletext_send_cargo_bill_number, datas.size()));
			}
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is not asked for rows in that case.
			return datas != null ? datas.size() : 0;
		}

		@Override
		public DestedOrderInfo getItem(int position) {
			return datas != null ? datas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.dested_order_info_item, null);
				holder.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.imgStar0 = (ImageView) convertView.findViewById(R.id.imgStar0);
				holder.imgStar1 = (ImageView) convertView.findViewById(R.id.imgStar1);
				holder.imgStar2 = (ImageView) convertView.findViewById(R.id.imgStar2);
				holder.imgStar3 = (ImageView) convertView.findViewById(R.id.imgStar3);
				holder.imgStar4 = (ImageView) convertView.findViewById(R.id.imgStar4);
				holder.tvMiddle = (TextView) convertView.findViewById(R.id.tvMiddle);
				holder.tvDown = (TextView) convertView.findViewById(R.id.tvDown);
				holder.expandPanel = (ViewGroup) convertView.findViewById(R.id.expandPanel);
				holder.layDetail = (ViewGroup) convertView.findViewById(R.id.layDetail);
				holder.layAbnormal = (ViewGroup) convertView.findViewById(R.id.layAbnormal);
				holder.layCall = (ViewGroup) convertView.findViewById(R.id.layCall);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Safe to index, because getView is only called for positions below getCount.
			final DestedOrderInfo item = datas.get(position);
			// Visibility is set on every bind, since a recycled row may still show the previous
			// order's panel state.
			if (item.isExpand) {
				holder.expandPanel.setVisibility(View.VISIBLE);
			} else {
				holder.expandPanel.setVisibility(View.GONE);
			}
			
			holder.layDetail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			holder.layAbnormal.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			holder.layCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The phone is read when the tap happens, from the order bound in this getView
					// call.
					String phone = item.consignePhone;
					if (phone != null && StringPatternUtil.isMobile(phone)) {
						// ACTION_CALL dials at once without a dialer screen. On Android it needs
						// the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
					} else {
						App.showToast("电话号码不正确");
					}
				}
			});
			
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Saves the old flag before clearing all flags. With three orders and order 1
					// open: tapping order 1 leaves none open, and tapping order 2 leaves only
					// order 2 open.
					boolean isExpand = item.isExpand;
					for (DestedOrderInfo info : datas) {
						info.isExpand = false;
					}
					item.isExpand = isExpand ? false : true;
					// Rebinds every visible row so the panels match the new flags.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private final class ViewHolder {

			public ImageView imgHeadIcon;
			public TextView tvName;
			public ImageView imgStar0;
			public ImageView imgStar1;
			public ImageView imgStar2;
			public ImageView imgStar3;
			public ImageView imgStar4;
			public TextView tvMiddle;
			public TextView tvDown;

			/**
			 * The action panel, shown only for the order whose isExpand is true.
			 */
			public ViewGroup expandPanel;
			public ViewGroup layDetail;
			public ViewGroup layAbnormal;
			public ViewGroup layCall;
		}
		
	}
	
}
