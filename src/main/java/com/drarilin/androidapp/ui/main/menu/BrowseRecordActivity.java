package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.app.RoleManager;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.BluePagePasser;
import com.branedor.xline.service.SnsService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * <p>
 * Title: BrowseRecordActivity
 * </p>
 * <p>
 * 浏览记录
 * </p>
 * 
 */
@EActivity(R.layout.include_xlistview)
public class BrowseRecordActivity extends BaseActivity {

	/**
	 * A null value is treated the same as other_see_my in every branch that reads it.
	 */
	@Extra
	Type type;
	/**
	 * Read only in the who_see_this mode, where initList closes the activity if it is null.
	 */
	@Extra
	Long bluePageId;
	/**
	 * from and to are set once in initList, to now minus 30 days and to now. Every page reuses
	 * them, so later pages query the same window as the first.
	 */
	private Date from;
	private Date to;
	@ViewById
	XListView xlistView;

	/**
	 * Caches a row's child views. One instance is stored as the row view's tag and reused when
	 * that row is recycled.
	 */
	private class ViewHolder {
		ImageView imgHeadIcon;
		TextView tvRole;
		TextView tvName;
		TextView tvCompany;
		RatingBar rbAvargeScore;
		TextView tvTime;
		View divider;
		ViewGroup layExpand;
		View tvDetail;
		View tvCall;

		public ViewHolder(View view) {
			imgHeadIcon = (ImageView) view.findViewById(R.id.imgHeadIcon);
			tvRole = (TextView) view.findViewById(R.id.tvRole);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvCompany = (TextView) view.findViewById(R.id.tvCompany);
			rbAvargeScore = (RatingBar) view.findViewById(R.id.rbAvargeScore);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			divider = view.findViewById(R.id.divider);
			layExpand = (ViewGroup) view.findViewById(R.id.layExpand);
			tvDetail = view.findViewById(R.id.tvDetail);
			tvCall = view.findViewById(R.id.tvCall);
		}

		/**
		 * Resets the expand state, the role label and the rating first, because a recycled row may
		 * still show the previous item's values. It returns early when the item or its blue page
		 * is null, and the rest of the row then keeps whatever it showed before.
		 */
		public void setContent(final BluePagePasser item, boolean expaned) {
			divider.setVisibility(expaned ? View.VISIBLE : View.GONE);
			layExpand.setVisibility(expaned ? View.VISIBLE : View.GONE);
			tvRole.setVisibility(View.INVISIBLE);
			rbAvargeScore.setProgress(0);

			if (item == null)
				return;

			tvTime.setText(DateTimeHelper.getShortTime(item.getActTime()));

			if (item.getBluePage() == null)
				return;

			if (!TextUtils.isEmpty(item.getBluePage().getBossAvatarUrl())) {
				// 头像地址未变时不重复加载
				boolean needDownload = !(imgHeadIcon.getTag() != null
						&& imgHeadIcon.getTag() instanceof String && TextUtils
							.equals(item.getBluePage().getBossAvatarUrl(),
									imgHeadIcon.getTag().toString()));
				// The tag holds the URL last loaded into this view. A placeholder is shown while
				// the new image loads, and the tag is updated so that a recycled row with the same
				// URL skips the reload.
				if (needDownload) {
					imgHeadIcon.setImageResource(R.drawable.icon_touxiang);
					ImageLoader.getInstance().displayImage(
							item.getBluePage().getBossAvatarUrl(), imgHeadIcon);
					imgHeadIcon.setTag(item.getBluePage().getBossAvatarUrl());
				}
			} else {
				// With no avatar URL the tag is cleared, so the next row that has a URL is always
				// loaded.
				imgHeadIcon.setImageResource(R.drawable.icon_touxiang);
				imgHeadIcon.setTag(null);
			}

			// The union badge needs both the line to be a union line and the logged-in user's
			// company to be a union member. Otherwise a line with a related company shows member
			// or certified user. With neither, the label stays invisible from the reset above.
			if (item.getBluePage().getIsUnion() != null
					&& item.getBluePage().getIsUnion()
					&& RoleManager.IsUnion(UserCache.getLogisticsCompanyDetail())) {
				tvRole.setVisibility(View.VISIBLE);
				tvRole.setText("专盟会员");
			} else if (item.getBluePage().getRelatedCompanyId() != null) {
				tvRole.setVisibility(View.VISIBLE);
				tvRole.setText(Boolean.TRUE.equals(item.getBluePage().getIsMember()) ? "会员用户"
						: "认证用户");
			}

			tvName.setText(item.getBluePage().getCompanyName());
			tvCompany.setText(item.getBluePage().getBossName());

			// A null count is shown as zero, for example "张三 (0票)".
			if (item.getBluePage().getTicketCount() != null) {
				tvCompany.append(" (" + item.getBluePage().getTicketCount()
						+ "票)");
			} else {
				tvCompany.append(" (0票)");
			}

			if (item.getBluePage().getTicketTransferEvaluation() != null
					&& item.getBluePage().getTicketTransferEvaluation()
							.getAverageScore() != null) {
				// The average score is clamped to 0..100 and divided by 20 to fit a five-star bar,
				// so 87 gives 4.35 stars and 130 gives 5.
				float score = Math
						.max(0.0F,
								Math.min(item.getBluePage()
										.getTicketTransferEvaluation()
										.getAverageScore().floatValue(), 100.0F));
				rbAvargeScore.setRating(score / 20);

			}

			// The listeners capture this row's item and are replaced on every bind, so a recycled
			// row never acts on the old item.
			tvDetail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BluePageDetailActivity_
							.intent(BrowseRecordActivity.this)
							.bluePage(item.getBluePage()).start();

				}
			});
			tvCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty phone number makes the tap do nothing.
					if (!TextUtils.isEmpty(item.getBluePage().getBossPhone()))
						UIUtil.callPhone(BrowseRecordActivity.this, item
								.getBluePage().getBossPhone());
				}
			});
		}
	}

	@AfterViews
	public void initList() {
		Calendar cal = Calendar.getInstance();

		to = cal.getTime();
		cal.add(Calendar.DATE, -30);
		from = cal.getTime();

		if (type == null || type.equals(Type.other_see_my)) {
			setTitle("谁看过我的专线");
		} else if (Type.i_see_other.equals(type)) {
			setTitle("我看过的专线");
		} else {
			// The who_see_this mode cannot query without a line id, so the activity closes before
			// the adapter is created and no request is sent.
			if (bluePageId == null) {
				App.showToast("专线ID参数错误");
				finish();
				return;
			}
			setTitle("谁看过该专线");
		}

		setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT);
		final BulePageAdapter adapter = new BulePageAdapter(this);

		// refresh starts the load of page 1 through loadData.
		adapter.bindToXListView((XListView) findViewById(R.id.xlistView));
		adapter.refresh();
	}

	/**
	 * The mode chooses the title, the remote method and the request parameters.
	 */
	public enum Type {
		i_see_other, other_see_my, who_see_this
	}

	private class BulePageAdapter extends BaseXListAdapter<BluePagePasser> {

		public BulePageAdapter(Context context) {
			super(context);
		}

		/**
		 * Starts at 0, so the first row is shown expanded until another row is tapped.
		 */
		private long expandPosition;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = getInflater().inflate(
						R.layout.browse_record_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}

			final BluePagePasser item = getItem(position);
			holder.setContent(item, expandPosition == position);

			// Tapping a collapsed row makes it the expanded one and redraws the list, which
			// collapses the old one. The expanded row gets no listener, so tapping it again keeps
			// it open.
			if (expandPosition != position) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						expandPosition = position;
						notifyDataSetChanged();

					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
			return convertView;
		}

		/**
		 * The page number starts at 1, and the progress indicator is shown only for that first
		 * page. All three requests send the user id, the window and the paging values widened to
		 * long. The who_see_this request adds bluePageId before the window.
		 */
		@Override
		public void loadData(int page, int size) {
			if (type == null || type.equals(Type.other_see_my)) {
				// 谁看过我的蓝页
				getRpcTaskManager()
						.enableProgress(page == 1)
						.addOperation(
								new RpcInvokeOperation<List<BluePagePasser>>()
										.setService(SnsService.class)
										.setMethod("queryViewBluePagePasser")
										.setParams(UserCache.getUserId(), from,
												to, (long) page, (long) size)
										.setCallback(callback)).execute();
			} else if (Type.i_see_other.equals(type)) {
				// 我看过的专线
				getRpcTaskManager()
						.enableProgress(page == 1)
						.addOperation(
								new RpcInvokeOperation<List<BluePagePasser>>()
										.setService(SnsService.class)
										.setMethod(
												"queryMyPagePasser")
										.setParams(UserCache.getUserId(), from,
												to, (long) page, (long) size)
										.setCallback(callback)).execute();
			} else {
				// 谁看过该专线
				getRpcTaskManager()
						.enableProgress(page == 1)
						.addOperation(
								new RpcInvokeOperation<List<BluePagePasser>>()
										.setService(SnsService.class)
										.setMethod(
												"queryThisPagePasserViewer")
										.setParams(UserCache.getUserId(),
												bluePageId, from, to, (long) page,
												(long) size).setCallback(callback))
						.execute();
			}

		}

		/**
		 * Shared by all three requests. Only the first page updates the title, so a total of 12
		 * gives "谁看过我的专线(12)". addData receives the items together with the total.
		 */
		private UIPageCallBack<BluePagePasser> callback = new UIPageCallBack<BluePagePasser>() {

			@Override
			public void onPageResult(long totalcount, List<BluePagePasser> items) {
				if (type == null || type.equals(Type.other_see_my)) {
					if (getCurPage() == 1) {
						setTitle("谁看过我的专线" + "(" + totalcount + ")");
					}
				} else if (Type.i_see_other.equals(type)) {
					// 我看过的专线
					if (getCurPage() == 1) {
						setTitle("我看过的专线" + "(" + totalcount + ")");
					}
				} else {
					// 谁看过该专线
					if (getCurPage() == 1) {
						setTitle("谁看过该专线" + "(" + totalcount + ")");
					}
				}

				addData(items, totalcount);
			}

			// Ends the list's refreshing indicator once the task stops.
			@Override
			public void onTaskStopped() {
				stopRefreshing();
			}
		};
	}
}
