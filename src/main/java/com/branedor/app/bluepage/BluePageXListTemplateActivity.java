/*
 * Template activity that shows blue-page entries in a paged XListView. Subclasses load each page
 * and handle the detail action, while the adapter fills every row through a view holder. Only one
 * row is expanded at a time: tapping a row records its position and redraws the list, which adds
 * the detail and call actions to that row and strips them from any other recycled row. fromCode,
 * set by subclasses, chooses which of an entry's sites supplies the address shown.
 */
package com.branedor.app.bluepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.R;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.titlebar.TitleBarActivity;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.AppUtil;
import com.branedor.lib.util.ImageUtils;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Site;

public abstract class BluePageXListTemplateActivity extends TitleBarActivity {
	protected String toCode;
	protected String fromCode;
	protected BluePageAdapter adapter;
	
	protected void setToCode(String toCode){
		this.toCode = toCode;
	}
	
	protected void setFromCode(String fromCode){
		this.fromCode = fromCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.xlistview);
		
		// 5dp converted to pixels, used for both the list padding and the divider height between
		// cards.
		int dp5 = (int) UnitTransformUtil.dip2px(this, 5);
		XListView listView = (XListView) findViewById(R.id.listView);
		listView.setPadding(dp5, dp5, dp5, dp5);
		listView.setDivider(new ColorDrawable(Color.parseColor("#e9e6e2")));
		listView.setDividerHeight(dp5);
		adapter = new BluePageAdapter(this);
		adapter.bindToXListView(listView);
	}

	protected abstract void loadPageData(int pageNumber, int pageSize);

	protected abstract void onItemDetailClick(BluePage source);
	
	public void IsAllow(String toPhone){
		// Only a non-empty number that matches the mobile-number pattern is dialled. Anything else
		// shows an invalid-number toast.
		if(TextUtils.isEmpty(toPhone) || !StringPatternUtil.isMobile(toPhone)){
			Toast.makeText(getBaseContext(), "电话号码无效", Toast.LENGTH_SHORT).show();
		}else{
			AppUtil.callPhone(this, toPhone);
		}
	}


	public class BluePageAdapter extends BaseXListAdapter<BluePage> {
		/**
		 * Starts at 0, so the first row is shown expanded until another row is tapped.
		 */
		private long expandedPosition;

		public BluePageAdapter(Context context) {
			super(context);
		}

		@Override
		public void loadData(int pageNumber, int pageSize) {
			// Page requests from the list go straight to the subclass's loadPageData.
			loadPageData(pageNumber, pageSize);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.zxr_listitem_bluepage, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BluePage item = getItem(position);
			holder.setContent(item);

			// only the expanded row keeps the extra action layout
			ViewGroup expand = (ViewGroup) convertView;
			if (position == expandedPosition) {
				// A collapsed recycled row has only its base child, so the action layout is added
				// only when it is missing and an expanded row keeps a single copy.
				if (expand.getChildCount() < 2) {
					View layoutExpand = getInflater().inflate(R.layout.zxr_listitem_bluepage_expand, expand, false);
					expand.addView(layoutExpand);
				}
				// The listeners are bound again on every draw because the recycled view may have
				// belonged to another item.
				expand.findViewById(R.id.tvDetail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemDetailClick(item);
					}
				});
				expand.findViewById(R.id.tvCall).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(titleBar.getContext(), "shops_phone");
						IsAllow(item.getBossPhone());
					}
				});
				// The expanded row has no row click, so tapping it again does not expand it again.
				convertView.setOnClickListener(null);
			} else {
				// Drops every child after the first, which removes the action layout left over
				// from when this recycled view was the expanded row.
				if (expand.getChildCount() > 1) {
					expand.removeViews(1, expand.getChildCount() - 1);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Records this row and redraws the list, which collapses the row that was
						// expanded before.
						expandedPosition = position;
						notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

	}

	private static final DisplayImageOptions options = ImageUtils.getImageOption(0, R.drawable.zxr_default_head);

	private class ViewHolder {
		TextView tvRole;
		ImageView imgHeadIcon;
		ImageView imgUnion;
		TextView tvName;
		TextView tvCompany;
		TextView tvAddress;
		RatingBar rbAvargeScore;

		public ViewHolder(View convertView) {
			imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
			tvRole = (TextView) convertView.findViewById(R.id.tvRole);
			imgUnion = (ImageView) convertView.findViewById(R.id.imgUnion);
			tvName = (TextView) convertView.findViewById(R.id.tvName);
			tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
			tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			rbAvargeScore = (RatingBar) convertView.findViewById(R.id.rbAvargeScore);
		}

		public void setContent(BluePage item) {
			// Every field is reset first because the holder's views are reused from other items.
			imgHeadIcon.setImageResource(R.drawable.zxr_default_head);
			tvRole.setVisibility(View.INVISIBLE);
			rbAvargeScore.setProgress(0);
			imgUnion.setVisibility(View.GONE);

			if (item == null) {
				return;
			}
			if (!TextUtils.isEmpty(item.getBossAvatarUrl())) {
				ImageLoader.getInstance().displayImage(item.getBossAvatarUrl(), imgHeadIcon, options);
			}
			if (item.getRelatedCompanyId() != null) {
				tvRole.setVisibility(View.VISIBLE);
				tvRole.setText(Boolean.TRUE.equals(item.getIsMember()) ? "会员用户" : "认证用户");
			}
			tvName.setText(item.getCompanyName());
			tvCompany.setText(item.getBossName());
			if (item.getTicketCount() != null) {
				// The ticket count follows the name, as in " (12票)". A missing count shows 0.
				tvCompany.append(" (" + item.getTicketCount() + "票)");
			} else {
				tvCompany.append(" (0票)");
			}
			boolean isSetAddress = false;
			if (item.getSiteList() != null) {
				for (Site site : item.getSiteList()) {
					// With no fromCode, no site matches and the address stays blank. Otherwise
					// each site's location code is reduced to its level-2 code, and the first site
					// whose code equals fromCode supplies the address.
					if (fromCode != null) {
						String cityCode = CityDbManager.getInstance().getCodeLevel2(site.getLocationCode());
						if (cityCode.equals(fromCode)) {
							isSetAddress = true;
							tvAddress.setText(site.getAddress());
							break;
						}
					}
				}
			}
			if (!isSetAddress) {
				tvAddress.setText("");
			}
			if (item.getTicketTransferEvaluation() != null && item.getTicketTransferEvaluation().getAverageScore() != null) {
				// map the 0-100 score onto the five-star rating bar
				float value = Math.max(0.0F, Math.min(item.getTicketTransferEvaluation().getAverageScore().floatValue(), 100.0F)) / 20.0F;
				rbAvargeScore.setRating(value);
			}
		}

	}
}
