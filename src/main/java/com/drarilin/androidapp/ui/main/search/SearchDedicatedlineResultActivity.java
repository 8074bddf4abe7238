/*
 * Shows a paged list of dedicated-line entries that match a keyword taken from the launching
 * intent. onCreate binds an adapter to a shared list and calls onRefresh, which resets to page 1
 * and requests data; onLoadMore moves to the next page and requests again. Each server reply goes
 * through one callback, which rolls the page counter back on a failure or an empty page and hands
 * the new records to UIUtil.addItem to update the list. The adapter lets one row at a time expand
 * to show detail and call actions.
 */
package com.drarilin.androidapp.ui.main.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.ImageUtils;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.BluePageService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 搜专线结果页 **/
public class SearchDedicatedlineResultActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Intent extra key under which CircleSearchActivity passes the search text.
	 */
	public static final String KEY_KEYWORD = "keyword";

	private static final DisplayImageOptions options = ImageUtils.getImageOption(0,
			R.drawable.zxr_default_head);

	private BluePageAdapter adapter;
	private List<BluePage> list;
	private XListView listView;
	private String keyword;
	/**
	 * 1-based number of the page last requested; it is raised before a load-more and lowered again
	 * when that page fails or comes back empty.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xlist_layout);

		this.keyword = this.getIntent().getStringExtra(KEY_KEYWORD);

		this.titleBar.setLeftText("搜索关键字'" + this.keyword + "'结果");

		this.list = new ArrayList<BluePage>();
		this.adapter = new BluePageAdapter(this, this.list);
		this.listView = (XListView) findViewById(R.id.listView);
		this.listView.setAdapter(this.adapter);
		this.listView.setXListViewListener(this);

		this.onRefresh();
	}

	/** 加载数据 */
	private void loadData() {
		// Queues one remote call with the user id, keyword, current page and 30, then runs it; the
		// reply is delivered to callBack.
		this.getRpcTaskManager()
				.addOperation(new RpcInvokeOperation<Paginator<BluePage>>().setService(BluePageService.class)
						.setMethod("queryBluePageListByKeyword").setParams(UserCache.getUserId(), this.keyword, this.page, 30l)
						.setCallback(this.callBack))
				.execute();
	}

	private UICallBack<Paginator<BluePage>> callBack = new UICallBack<Paginator<BluePage>>() {

		@Override
		public void onTaskFailure(String key, String msg) {
			// Rolling back keeps the next load-more on the same page, e.g. a failed page 3 leaves
			// page at 2 and the next scroll asks for 3 again; page 1 is never lowered.
			if (SearchDedicatedlineResultActivity.this.page > 1) {
				SearchDedicatedlineResultActivity.this.page--;
			}
			super.onTaskFailure(key, msg);
		}

		@Override
		public void onTaskSucceed(Paginator<BluePage> result) {
			List<BluePage> temPages = new ArrayList<BluePage>();
			// A null result skips the list update entirely.
			if (result != null) {
				if (result.getRecords() == null || result.getRecords().size() == 0) {
					// An empty page after the first undoes the increment so later scrolls do not
					// skip a page; an empty first page is still passed on with page 1.
					if (SearchDedicatedlineResultActivity.this.page > 1) {
						SearchDedicatedlineResultActivity.this.page--;
					}
				} else {
					temPages.addAll(result.getRecords());
				}
				// Passes the current page and the new records, which may be empty, together with a
				// drawable for the empty-list case.
				UIUtil.addItem(SearchDedicatedlineResultActivity.this.listView, SearchDedicatedlineResultActivity.this.adapter,
						SearchDedicatedlineResultActivity.this.page, SearchDedicatedlineResultActivity.this.list, temPages, R.drawable.zxr_listbg_empty);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Resetting to 1 starts paging over; onCreate also calls this for the first load, after
		// listView has been set.
		this.page = 1;
		this.loadData();
		if (this.listView != null) {
			this.listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		// Raised before loading; the callback undoes this if the page fails or comes back empty.
		this.page++;
		this.loadData();
	}

	private class ViewHolder {

		ImageView imgHeadIcon;
		TextView tvRole;
		ImageView imgUnion;
		TextView tvName;
		TextView tvCompany;
		RatingBar rbAvargeScore;
		TextView tvAddress;

		public ViewHolder(View convertView) {
			this.imgHeadIcon = (ImageView) convertView.findViewById(R.id.imgHeadIcon);
			this.tvRole = (TextView) convertView.findViewById(R.id.tvRole);
			this.imgUnion = (ImageView) convertView.findViewById(R.id.imgUnion);
			this.tvName = (TextView) convertView.findViewById(R.id.tvName);
			this.tvCompany = (TextView) convertView.findViewById(R.id.tvCompany);
			this.rbAvargeScore = (RatingBar) convertView.findViewById(R.id.rbAvargeScore);
			this.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		}

		/**
		 * Every field is reset first because rows are recycled, so a null item or missing data
		 * never shows a previous row's values.
		 */
		public void setContent(BluePage item) {
			this.imgHeadIcon.setImageResource(R.drawable.zxr_default_head);
			this.tvRole.setVisibility(View.INVISIBLE);
			this.rbAvargeScore.setProgress(0);
			this.tvAddress.setText("");

			this.imgUnion.setVisibility(View.GONE);
			if (item != null) {
				if (!TextUtils.isEmpty(item.getBossAvatarUrl())) {
					ImageLoader.getInstance().displayImage(item.getBossAvatarUrl(), this.imgHeadIcon, options);
				}
				// The union badge needs both the entry and the current user's company to be union
				// members; otherwise an entry with a related company shows a member or certified
				// label, and any other entry shows no label.
				if (item.getIsUnion() != null && item.getIsUnion() && RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
					this.tvRole.setVisibility(View.VISIBLE);
					this.tvRole.setText("专盟会员");
					this.imgUnion.setVisibility(View.VISIBLE);
				} else if (item.getRelatedCompanyId() != null) {
					this.tvRole.setVisibility(View.VISIBLE);
					// A null getIsMember value is treated as not a member.
					this.tvRole.setText(Boolean.TRUE.equals(item.getIsMember()) ? "会员用户" : "认证用户");
				}

				this.tvName.setText(item.getCompanyName());

				this.tvCompany.setText(item.getBossName());
				// A count of 12, for example, shows as the boss name followed by " (12票)"; a null
				// count shows 0.
				if (item.getTicketCount() != null) {
					this.tvCompany.append(" (" + item.getTicketCount() + "票)");
				} else {
					this.tvCompany.append(" (0票)");
				}

				// The score is clamped to 0–100 and then divided by 20, e.g. 87 gives 4.35 stars,
				// and 120 is clamped to 100 and gives 5.
				if (item.getTicketTransferEvaluation() != null
						&& item.getTicketTransferEvaluation().getAverageScore() != null) {
					// 百分制评分换算为五星
					float score = Math.max(0.0F, Math.min(item.getTicketTransferEvaluation().getAverageScore().floatValue(), 100.0F)) / 20.0F;
					this.rbAvargeScore.setRating(score);
				}

				// Only the first site's address is shown; an empty list or a null first site
				// leaves the address blank.
				List<Site> sites = item.getSiteList();
				if (sites != null && !sites.isEmpty()) {
					Site site = sites.get(0);
					if (site != null) {
						this.tvAddress.setText(site.getAddress());
					}
				}
			}
		}
	}

	protected class BluePageAdapter extends BaseAdapter {

		private List<BluePage> datas;
		private Context context;
		/**
		 * Position of the single expanded row; as an unset field it starts at 0, so the first row
		 * shows expanded until another row is tapped.
		 */
		private long expandedPosition;

		public BluePageAdapter(Context context, List<BluePage> data) {
			this.datas = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.datas != null ? this.datas.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// An out-of-range position is caught and gives null, which setContent shows with its
			// reset defaults.
			Object data;
			try {
				data = this.datas.get(position);
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
			return data;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its ViewHolder is stored as the tag; a recycled row reuses
			// the holder from its tag.
			if (convertView == null) {
				convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.zxr_listitem_bluepage,
						parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BluePage item = (BluePage) getItem(position);
			holder.setContent(item);

			ViewGroup viewGroup = (ViewGroup) convertView;

			// The row's root is cast to a ViewGroup whose first child is the base row; the
			// expanded panel is added as a second child, and the child-count check keeps it from
			// being added twice.
			if (position == this.expandedPosition) {

				if (viewGroup.getChildCount() < 2) {
					View layoutExpand = ((Activity) this.context).getLayoutInflater().inflate(
							R.layout.zxr_listitem_bluepage_expand, viewGroup, false);
					viewGroup.addView(layoutExpand);
				}

				// Listeners are set on every bind so they capture the current item, even on a
				// recycled row that already has the panel.
				viewGroup.findViewById(R.id.tvDetail).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BluePageDetailActivity_.intent(SearchDedicatedlineResultActivity.this).bluePage(item).start();
					}
				});
				viewGroup.findViewById(R.id.tvCall).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The phone call is placed only when RoleManager.allowRegistration returns
						// true.
						if (RoleManager.allowRegistration(SearchDedicatedlineResultActivity.this)) {
							UIUtil.callPhone(SearchDedicatedlineResultActivity.this, item.getBossPhone());
						}
					}
				});

				// Clearing the row listener means tapping the open row does nothing.
				convertView.setOnClickListener(null);

			} else {

				// A recycled row may still carry the panel from an expanded position, so every
				// child after the base row is removed.
				if (viewGroup.getChildCount() > 1) {
					viewGroup.removeViews(1, viewGroup.getChildCount() - 1);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a collapsed row makes it the expanded one and rebinds all rows,
						// which collapses the row that was open before.
						BluePageAdapter.this.expandedPosition = position;
						BluePageAdapter.this.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

	}

}
