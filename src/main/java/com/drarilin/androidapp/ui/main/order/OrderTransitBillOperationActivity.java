/*
 * Shows the tickets of one route that still need transfer and offers three actions per ticket:
 * view details, assign the ticket to a transfer line, or publish it as a cargo source. The route
 * and the search criteria arrive as extras from the route list. checkExtra finishes the screen
 * when the route is missing. Otherwise initList sets the title and binds a paging DataAdapter,
 * whose loadData queries TicketService one page at a time. onResume refreshes the adapter so
 * changes made in screens opened from here show up. A child screen that returns RESULT_OK makes
 * this activity pass the result up and close.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.business.CargoTransitPublishActivity_;
import com.drarilin.androidapp.ui.views.ticketItem.CommTicketItemSelect;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.service.TicketService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_transit_bill_operation_activity)
public class OrderTransitBillOperationActivity extends BaseActivity {

	@ViewById
	XListView listView;
	@Extra
	NeedTransferTicketSearch needTransferTicketSearch;
	@Extra
	RouteTotal routeTotal;

	private DataAdapter adapter;

	@AfterExtras
	public void checkExtra() {
		// Every later step dereferences routeTotal, so a missing route ends the screen with an
		// error toast.
		if (this.routeTotal == null) {
			App.showToast("参数错误");
			finish();
		}

	}

	@AfterViews
	public void initList() {
		// checkExtra already finishes the activity when the extra is missing
		if (routeTotal == null) {
			return;
		}
		// A null total is shown as 0, for example "X->Y(0)". Both ends of the title use the short
		// city name.
		long total = routeTotal.getTotal() != null ? routeTotal.getTotal() : 0l;
		this.setTitle(CityDbManager.getInstance().getCityName(routeTotal.getRoute().getFromCode()) + "->"
				+ CityDbManager.getInstance().getCityName(routeTotal.getRoute().getToCode()) + "(" + total + ")");

		this.setRpcTaskMode(0);
		adapter = new DataAdapter(this);
		adapter.bindToXListView(listView);
	}

	@Override
	protected void onResume() {
		// adapter stays null when initList returned early because the route extra was missing.
		if (adapter != null) {
			adapter.refresh();
		}
		super.onResume();
	}

	@Override
	public void onTitleRightClick(View v) {
	}

	/**
	 * Builds a one-element id list, so the flip detail screen holds only this ticket, at position
	 * 0.
	 */
	protected void jumpToBillDetail(final Ticket ticket) {
		List<Long> ids = new ArrayList<Long>();
		long id = ticket.getId();
		ids.add(id);
		Intent intent = new Intent(this, BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket.getId());
		intent.putExtra("whole_ticket_ids", (Serializable) ids);
		startActivityForResult(intent, 1);
	}

	private void share(final Ticket ticket) {
		String cargoInfoStatus = ticket.getCargoInfoStatus();
		// A ticket can be published only when it has no cargo status or its status is "Cancel";
		// any other status shows the ticket_transit toast instead.
		if (TextUtils.isEmpty(cargoInfoStatus) || "Cancel".equals(cargoInfoStatus)) {
			CargoTransitPublishActivity_.intent(this).ticket(ticket).start();
		} else {
			App.showToast(getString(R.string.ticket_transit));
		}
	}

	private void doConfirm(final Ticket ticket) {
		String cargoInfoStatus = ticket.getCargoInfoStatus();
		// Uses the same eligibility rule as share. The transfer upload is created carrying only
		// the ticket id.
		if (TextUtils.isEmpty(cargoInfoStatus) || "Cancel".equals(cargoInfoStatus)) {
			UploadTicketTransfer uploadTicketTransfer = new UploadTicketTransfer();
			uploadTicketTransfer.setTicketId(ticket.getId());

			OrderTransitInfoActivity.intent(this, "", "", ticket, uploadTicketTransfer, false, null);
		} else {
			App.showToast(getString(R.string.ticket_transit));
		}
	}

	/**
	 * Ids of every loaded ticket, rebuilt from the adapter data each time a detail button is
	 * tapped.
	 */
	private List<Long> ids;

	private class DataAdapter extends BaseXListAdapter<Ticket> {
		/**
		 * Position of the row whose option menu is open; -1 means none. The first non-empty page
		 * sets it to 0, so the first ticket opens with its menu shown.
		 */
		private int selectedPosition = -1;

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public void loadData(int page, int rowsPerPage) {
			// The page number and page size are sent as longs, along with the route's origin and
			// destination codes and the shared search criteria.
			getRpcTaskManager().enableProgress(true)
					.addOperation(
							new RpcInvokeOperation<List<Ticket>>()
									.setService(TicketService.class)
									.setMethod("queryNeedTransferTicketList")
									.setParams(UserCache.getUserId(), needTransferTicketSearch,
											routeTotal.getRoute().getFromCode(), routeTotal.getRoute().getToCode(),
											(long) page, (long) rowsPerPage)
									.setCallback(new UIPageCallBack<Ticket>() {

										@Override
										public void onTaskStopped() {
											stopRefreshing();
										}

										@Override
										public void onPageResult(long totalCount, List<Ticket> list) {
											// Only the first non-empty result picks a default row,
											// so later pages never override a row the user chose.
											if (selectedPosition < 0) {
												if (null != list) {
													if (!list.isEmpty()) {
														selectedPosition = 0;
													}
												}
											}
											// Hands this page and the server's total count to the
											// base adapter.
											addData(list, totalCount);
										}

									})).execute();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new CommTicketItemSelect is created for each call; it fills the given convertView
			// and marks it selected when this row is the chosen one.
			final CommTicketItemSelect ctis = new CommTicketItemSelect(OrderTransitBillOperationActivity.this);
			convertView = ctis.getView(convertView, getItem(position), selectedPosition == position);

			final ImageView imgSelectView = ctis.getImgSelectView(convertView);
			// The selection image is hidden because this screen works through per-row action
			// buttons instead.
			imgSelectView.setVisibility(View.GONE);
			final TextView leftView = ctis.getLeftOptView(convertView);
			leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shengyi_xiangqing, 0, 0, 0);
			leftView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the ids of every loaded ticket along with the tapped position, so the
					// detail screen can flip through the whole list starting at this ticket.
					if (data != null && !data.isEmpty()) {
						ids = UIUtil.tickets2Ids(data);
					}
					if (ids != null && ids.size() > 0) {
						UIUtil.jump2BillDetail(OrderTransitBillOperationActivity.this, ids, position);
					}

				}
			});
			final TextView middleView = ctis.getMiddleOptView(convertView);
			middleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_route_gray, 0, 0, 0);
			middleView.setText("转单中转");
			middleView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ZxrUmengEventManager.getInstance().onEvent(OrderTransitBillOperationActivity.this,
							"zxr_Transfer_transfer_assignLine");
					doConfirm(getItem(position));
				}
			});
			final TextView rightView = ctis.getRightOptView(convertView);
			rightView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cargo_public, 0, 0, 0);
			rightView.setText("发布货源");
			rightView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ZxrUmengEventManager.getInstance().onEvent(OrderTransitBillOperationActivity.this,
							"zxr_Transfer_transfer_public");
					share(getItem(position));
				}
			});
			final TextView middleRight = ctis.getMiddleRightView(convertView);
			middleRight.setTextColor(getResources().getColor(R.color.blue));
			Ticket ticket = getItem(position);
			if (ticket != null) {
				String cargoInfoStatus = ticket.getCargoInfoStatus();
				// Sets the status label: "Release" means publishing, "Grab" or "ApplyCancel" means
				// taken, "Close" means finished, and an empty status or "Cancel" means not yet
				// transferred. Any other status sets no text.
				if ("Release".equals(cargoInfoStatus)) {
					middleRight.setText("发布中");
				} else if ("Grab".equals(cargoInfoStatus) || "ApplyCancel".equals(cargoInfoStatus)) {
					middleRight.setText("已接单");
				} else if ("Close".equals(cargoInfoStatus)) {
					middleRight.setText("已完成");
				} else if (TextUtils.isEmpty(cargoInfoStatus) || "Cancel".equals(cargoInfoStatus)) {
					middleRight.setText("未中转");
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				// Opens this row's menu, records it as selected, and redraws the list so only this
				// row is rebuilt in the selected state.
				@Override
				public void onClick(View v) {
					ctis.showOptMenu(v);
					selectedPosition = position;
					notifyDataSetChanged();
				}
			});
			// Reopens the menu whenever the selected row is rebound, so it stays open after
			// notifyDataSetChanged or scrolling.
			if (selectedPosition == position) {
				ctis.showOptMenu(convertView);
			}
			return convertView;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child screen that returns OK passes its result to the route list, which started this
		// screen with request code 1, and closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
