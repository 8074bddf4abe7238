/*
 * Pages through the transfer records of one Site passed in as an extra, and lets one row at a time
 * expand into an action panel. checkExtras runs after the extras are injected and closes the
 * screen when no site arrived. initUI then binds a DataAdapter to the XListView with a page size
 * of 8 and starts the first load. loadData sends a queryTransferList RPC whose page callback
 * appends the results and stops the refresh indicator. A RESULT_OK reply with request code
 * REQ_EVALUATE marks the matching record as evaluated, in place.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketTransfer;
import com.branedor.xline.service.TicketTransferService;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.order_transit_bill_record_list_activity)
public class OrderTransitBillRecordListActivity extends BaseActivity {

	/**
	 * 站点位置
	 */
	@Extra
	Site site;

	@ViewById
	XListView listView;

	private DataAdapter adapter;

	/**
	 * Gray used as the foreground-colour span for the consignee and shipper text.
	 */
	private final int color = Color.parseColor("#828282");

	/**
	 * Only warns and calls finish(); finish() does not stop view injection, which is why initUI
	 * repeats the null check.
	 */
	@AfterExtras
	public void checkExtras() {
		if (site == null) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();

			finish();
		}
	}

	@AfterViews
	public void initUI() {
		// Without this guard, loadData would dereference the null site when building its RPC
		// parameters.
		if (site == null) {
			return;
		}
		adapter = new DataAdapter(this);
		adapter.bindToXListView(listView);
		adapter.setPageSize(8);
		adapter.refresh();
	}

	private final int REQ_EVALUATE = 679;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 评价成功
		if (Activity.RESULT_OK == resultCode && REQ_EVALUATE == requestCode) {
			if (data != null) {
				// A missing extra becomes 0, so only a record whose id equals 0 could be touched.
				adapter.updateEvaluateStatus(data.getLongExtra(
						"ticketTransferId", 0));
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private class DataAdapter extends BaseXListAdapter<TicketTransfer> {

		/**
		 * Defaults to 0, so the first row starts expanded; only one position is expanded at a
		 * time.
		 */
		private int expandPosition;

		public DataAdapter(Context context) {
			super(context);
		}

		public void updateEvaluateStatus(long evaluatedId) {
			// Scans the loaded records and flags only the first one whose Long id equals the given
			// value; the list is redrawn only when a match is found.
			for (TicketTransfer tt : data) {
				if (tt != null && tt.getId() != null
						&& tt.getId().equals(evaluatedId)) {
					tt.setEvaluation(true);

					notifyDataSetChanged();

					break;
				}
			}
		}

		@Override
		public void loadData(int currentPage, int pageSize) {
			// The parameters go in the order user id, site id, page, page size, with the page
			// values boxed as Long. addData receives both the page's records and the total count.
			getRpcTaskManager()
					.addOperation(
							new RpcInvokeOperation<TicketTransfer>()
									.setService(TicketTransferService.class)
									.setMethod("queryTransferList")
									.setParams(UserCache.getUserId(),
											site.getId(),
											Long.valueOf(currentPage),
											Long.valueOf(pageSize))
									.setCallback(
											new UIPageCallBack<TicketTransfer>() {

												@Override
												public void onTaskStopped() {
													stopRefreshing();
												}

												@Override
												public void onPageResult(
														long count,
														List<TicketTransfer> result) {
													addData(result, count);
												}
											})).execute();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getInflater().inflate(
						R.layout.order_transit_bill_record_item, parent, false);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.tvEvalStatus = (TextView) convertView
						.findViewById(R.id.tvEvalStatus);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rebound on every bind to capture the current position. Tapping a different row moves
			// the expansion there and redraws; tapping the expanded row does nothing, so no row
			// ever collapses to none.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (expandPosition != position) {
						expandPosition = position;
						notifyDataSetChanged();
					}
				}
			});

			final TicketTransfer item = getItem(position);
			if (null != item) {
				// The title and info views are built with append, so they are reset first or
				// recycled rows would pile up old text.
				holder.tvTitle.setText(null);
				// Builds "From->To" from the city names of the route codes. The arrow appears even
				// if one code is empty, and the title stays blank when there is no ticket or
				// route.
				if (item.getTicket() != null && item.getTicket().getRoute() != null) {
					if (!TextUtils
							.isEmpty(item
									.getTicket()
									.getRoute()
									.getFromCode())) {
						holder.tvTitle.append(CityDbManager.getInstance()
								.getCityName(
										item
												.getTicket()
												.getRoute()
												.getFromCode()));
					}
					holder.tvTitle.append("->");
					if (!TextUtils
							.isEmpty(item
									.getTicket()
									.getRoute()
									.getToCode())) {
						holder.tvTitle.append(CityDbManager.getInstance()
								.getCityName(
										item
												.getTicket()
												.getRoute()
												.getToCode()));
					}
				}
				
				holder.tvTime.setText(DateTimeHelper.getShortTime(item
						.getTime()));

				holder.tvEvalStatus.setVisibility(item.isEvaluation() ? View.VISIBLE : View.GONE);

				holder.tvInfo.setText("中转货号:" + item.getTransferTicketCode()
						+ ", ");
				// Null charges count as zero: payCharge 1500 with no receiveCharge passes 1500 to
				// cent2unit.
				long charge = 0;
				if (item.getPayCharge() != null) {
					charge += item.getPayCharge().longValue();
				}
				if (item.getReceiveCharge() != null) {
					charge += item.getReceiveCharge().longValue();
				}
				holder.tvInfo.append("中转费:" + UnitTransformUtil.cent2unit(charge)
						+ "元, ");
				holder.tvInfo.append(UIUtil.getPaymentType(item
						.getPaymentType()));
				holder.tvInfo.append("\n");
				if (item.getToPartner() != null) {
					holder.tvInfo.append("承运人:" + item.getToPartner().getName());
				}
				holder.tvInfo.append("\n");
				
				// The consignee comes first, then the shipper; each is added only when it has a
				// name, and the combined text is drawn in gray.
				if (item.getTicket() != null) {
					StringBuffer sb = new StringBuffer();
					// The consignee is labelled 收货人 and the shipper 发货人.
					if (item.getTicket().getConsignee() != null
							&& !TextUtils.isEmpty(item.getTicket()
									.getConsignee().getName())) {
						sb.append("收货人:"
								+ item.getTicket().getConsignee().getName()
								+ ";  ");
					}
	
					if (item.getTicket().getShipper() != null
							&& !TextUtils.isEmpty(item.getTicket().getShipper()
									.getName())) {
						sb.append("发货人:" + item.getTicket().getShipper().getName());
					}
					holder.tvInfo.append(SpannableUtil.getForeColorSpan(sb
							.toString(), color));
				}
			}

			// The expand panel is kept as the row's child at index 2, so fewer than three children
			// means it has not been added yet. The item layout must therefore have fewer than
			// three direct children of its own.
			ViewGroup container = (ViewGroup) convertView;
			if (expandPosition == position) {
				View vgExpand = null;
				if (container.getChildCount() < 3) {
					vgExpand = getInflater().inflate(
							R.layout.order_transit_bill_record_item_expand,
							container, false);
					container.addView(vgExpand);
				} else {
					vgExpand = container.getChildAt(2);
				}

				// The panel's listeners are rebound on each bind so they act on the item now shown
				// in this row.
				vgExpand.findViewById(R.id.tvDetail).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(OrderTransitBillRecordListActivity.this, "act_item_zdjl_xq");

								Intent intent = new Intent(mContext,
										TransitDetailActivity.class);
								intent.putExtra("transferId", item.getId());								
								startActivity(intent);
							}
						});
				
				vgExpand.findViewById(R.id.tvSearch).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The search action only logs an analytics event and shows a
								// toast.
								MobclickAgent.onEvent(OrderTransitBillRecordListActivity.this, "act_item_zdjl_cx");

								Toast.makeText(
										mContext,
										"正在开发中...",
										Toast.LENGTH_SHORT).show();
							}
						});
				

				vgExpand.findViewById(R.id.tvCall).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Dials only when a carrier partner with a non-empty contact phone
								// exists.
								if (item.getToPartner() != null
										&& !TextUtils.isEmpty(item
												.getToPartner()
												.getContactPhone())) {
									UIUtil.callPhone(
											mContext,
											item.getToPartner()
													.getContactPhone());
								}
							}
						});
			} else {
				// A recycled view that was expanded for another position loses its panel here.
				if (container.getChildCount() >= 3) {
					container.removeViewAt(2);
				}
			}

			return convertView;
		}

	}

	/**
	 * Holds a record row's views; it is stored in the row's tag.
	 */
	private class ViewHolder {
		TextView tvTitle;

		TextView tvEvalStatus;
		TextView tvTime;
		TextView tvInfo;
	}
}
