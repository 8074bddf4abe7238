/*
 * Shows a paged, selectable list of tickets for truck loading. When isLoaded is true it lists the
 * tickets already on a truck loading; otherwise it lists tickets in store at the route's start
 * site that are bound for the chosen sites. initUI builds the query condition and starts the first
 * load, and the adapter's loadData sends one RPC per page. The shared callback feeds each page to
 * the adapter and reports the server total to an optional listener. Ticket selection lives in the
 * adapter's idSet and survives reloads until loadData(true) clears it; the host activity must be a
 * LoadTruckActivity.
 */
package com.drarilin.androidapp.ui.main.order.stowage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.localmodel.LStartTruckRoute;
import com.drarilin.androidapp.localmodel.LTruckLoading;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIPageCallBack;
import com.branedor.lib.ui.adapter.BaseXListAdapter;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.SpannableUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.enums.TicketSort;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketCondition;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.load_truck_select_fragment)
public class LoadTruckSelectFragment extends BaseFragment {

	@ViewById
	XListView listView;

	private DataAdapter adapter;

	// 是否需要显示进度框
	private boolean isEnableLoad = true;

	/**
	 * Shared by every row to render a ticket's create time as month-day hour:minute.
	 */
	private final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Fixed for the fragment's life and decides which condition, service and method every query
	 * uses.
	 */
	@FragmentArg
	boolean isLoaded;

	/**
	 * Read only when isLoaded is true; its id limits the query to that truck loading.
	 */
	@FragmentArg
	LTruckLoading truckLoading;

	/**
	 * Read only when isLoaded is false; route.siteFrom.id becomes the store site of the first
	 * query.
	 */
	@FragmentArg
	LStartTruckRoute route;

	@FragmentArg
	Site startSite;

	/**
	 * Destination filter for the in-store query; refreshBySiteIdList can replace it later.
	 */
	@FragmentArg
	ArrayList<Long> siteIdList;

	private OnTotalCountListener onTotalCountListener;
	/**
	 * Overwritten on each row click with the ids of every loaded ticket, so the detail screen can
	 * page through the whole list.
	 */
	private List<Long> ids;

	/**
	 * One callback serves every page request, whichever service is queried.
	 */
	private UIPageCallBack<Ticket> callback = new UIPageCallBack<Ticket>() {

		@Override
		public void onTaskStopped() {
			adapter.stopRefreshing();
		}

		@Override
		public void onPageResult(long totalLength, List<Ticket> data) {

			if (getUserVisibleHint() && data != null && !data.isEmpty()) {

			}

			adapter.addData(data, totalLength);

			// The listener gets the server's total, not the number of loaded rows: with 120
			// matches and pages of 50, the first page shows 50 rows while the tab gets 120.
			if (onTotalCountListener != null) {
				onTotalCountListener.setTotalCountToTab(totalLength);
			}
		}
	};

	private TruckLoadingTicketCondition loadedCondition;

	private TicketCondition inStoreCondition;

	@AfterViews
	public void initUI() {
		// Both conditions exist from the start so neither is null later; only the one matching
		// isLoaded is ever sent.
		loadedCondition = new TruckLoadingTicketCondition();
		inStoreCondition = new TicketCondition();

		if (isLoaded) {
			loadedCondition = new TruckLoadingTicketCondition();
			loadedCondition.setTicketSort(TicketSort.Consignee);
			loadedCondition.setTruckLoadingId(truckLoading.id);
		} else {
			inStoreCondition = new TicketCondition();
			inStoreCondition.setStoreSiteId(route.siteFrom.id);
			inStoreCondition.setTicketSort(TicketSort.Consignee);
			inStoreCondition.setToSiteIdList(siteIdList);
		}

		adapter = new DataAdapter(getActivity());
		// Each request asks for at most 50 tickets.
		adapter.setPageSize(50);
		adapter.bindToXListView(listView);
		adapter.refresh();
	}

	public void setOnTotalCountListener(OnTotalCountListener onTotalCountListener) {
		this.onTotalCountListener = onTotalCountListener;
	}

	/**
	 * Updates the keyword on the condition for the current mode and reloads from the first page.
	 */
	public void setKeyword(String keyword) {
		if (isLoaded) {
			if (loadedCondition != null) {
				loadedCondition.setKeyword(keyword);
			}
		} else {
			if (inStoreCondition != null) {
				inStoreCondition.setKeyword(keyword);
			}
		}

		if (adapter != null) {
			// isEnableLoad is false only around this refresh call, so the progress dialog is
			// hidden for a request built during it and shown again for later pages.
			isEnableLoad = false;
			adapter.refresh();
			isEnableLoad = true;
		}
	}

	/**
	 * Unlike setKeyword, this dereferences adapter unchecked, so it must run after initUI.
	 */
	public void setSort(TicketSort ticketSort) {
		if (isLoaded) {
			if (loadedCondition != null) {
				loadedCondition.setTicketSort(ticketSort);
			}
		} else {
			if (inStoreCondition != null) {
				inStoreCondition.setTicketSort(ticketSort);
			}
		}

		adapter.refresh();
	}

	/**
	 * true adds the ids of every loaded row to the selection and false removes them; ids selected
	 * on rows not yet loaded are left as they are.
	 */
	public void changeSelection(boolean changeData) {
		final int cnt = adapter.getCount();

		if (cnt != 0) {
			if (changeData) {
				for (int i = 0; i < cnt; ++i) {
					adapter.idSet.add(adapter.getItem(i).getId());
				}
			} else {
				for (int i = 0; i < cnt; ++i) {
					adapter.idSet.remove(adapter.getItem(i).getId());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With false, selected ids survive the reload even if their tickets no longer appear, so they
	 * still count in getSelectedIdCount.
	 */
	public void loadData(boolean refreshCargoIds) {
		if (refreshCargoIds) {
			adapter.idSet.clear();
		}
		adapter.refresh();
	}

	public void refreshBySiteIdList(Long startSiteId, List<Long> siteIdList) {
		// Only inStoreCondition is updated, so in loaded mode the site lists are stored but never
		// used for a query.
		if (adapter != null && inStoreCondition != null) {
			inStoreCondition.setStoreSiteId(startSiteId);
			inStoreCondition.setToSiteIdList(siteIdList);
			adapter.refresh();
		}
	}

	public int getSelectedIdCount() {
		return adapter.idSet.size();
	}

	/**
	 * Returns a copy, so callers cannot change the selection; the order follows the HashSet, not
	 * the list.
	 */
	public List<Long> getSelectedCargoIds() {
		return new ArrayList<Long>(adapter.idSet);
	}

	/**
	 * The number of rows loaded so far, which can be less than the total passed to the listener.
	 */
	public int getDataNum() {
		return adapter.getCount();
	}

	private class DataAdapter extends BaseXListAdapter<Ticket> {

		/**
		 * Selection keyed by ticket id; being a set, selecting a ticket twice keeps one entry.
		 */
		final Set<Long> idSet = new HashSet<Long>();

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public void refresh() {
			super.refresh();
		}

		@Override
		public void loadData(int skip, int pageSize) {

			RpcInvokeOperation<Paginator<Ticket>> op = null;

			// Both branches send the user id, the condition, and skip and page size widened to
			// long.
			if (isLoaded) {
				op = new RpcInvokeOperation<Paginator<Ticket>>()
						.setService(TruckLoadingService.class)
						.setMethod("queryTicketListByCondition")
						.setParams(UserCache.getUserId(), loadedCondition, (long) skip, (long) pageSize);
			} else {
				op = new RpcInvokeOperation<Paginator<Ticket>>().setService(TicketService.class)
						.setMethod("querySourceInStoreTicket")
						.setParams(UserCache.getUserId(), inStoreCondition, (long) skip, (long) pageSize);
			}

			getRpcTaskManager().enableProgress(isEnableLoad).addOperation(op.setCallback(callback)).execute();
		}

		class ViewHolder {
			TextView tvTicketCode;
			TextView tvTime;
			TextView tvInfo;
			ImageView imgSelection;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Child views are looked up once per inflated row and cached in the tag for reuse.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.listitem_ticket_select, parent, false);

				holder = new ViewHolder();
				holder.tvTicketCode = (TextView) convertView.findViewById(R.id.tvTicketCode);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);
				holder.imgSelection = (ImageView) convertView.findViewById(R.id.imgSelection);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Ticket item = getItem(position);

			if (item != null) {
				// Every view is set on each bind because rows are recycled and would otherwise
				// keep the previous ticket's text.
				holder.tvTicketCode.setText("运单号:" + item.getTicketCode());

				if (!TextUtils.isEmpty(item.getOriginalTicketCode())) {
					holder.tvTicketCode.append("\n原单号:" + item.getOriginalTicketCode());
				}

				// When the create time is null, tvTime is cleared, so a recycled row does not
				// show the time of the ticket it held before.
				if (item.getCreateTime() != null) {
					holder.tvTime.setText(timeFormat.format(item.getCreateTime()));
				} else {
					holder.tvTime.setText("");
				}

				// Cleared first so the appends below do not build on text from a recycled row.
				holder.tvInfo.setText("");
				if (item.getTicketPrice() != null) {
					// The actual freight is shown when present, otherwise the listed freight, each
					// passed through cent2unit and followed by 元.
					if (item.getTicketPrice().getActualFreight() != null) {
						holder.tvInfo.append("合计运费:" + UnitTransformUtil.cent2unit(item.getTicketPrice().getActualFreight())
								+ "元");
					} else {
						holder.tvInfo
								.append("合计运费:" + UnitTransformUtil.cent2unit(item.getTicketPrice().getFreight()) + "元");
					}

					holder.tvInfo.append("," + UIUtil.getPaymentType(item.getTicketPrice().getPaymentType()));
				}

				if (item.getStatus() != null) {
					holder.tvInfo.append("," + StringPatternUtil.getTicketStatus(item.getStatus().getTicketStatus()));
				}

				holder.tvInfo.append("\n");

				if (item.getShipper() != null && !TextUtils.isEmpty(item.getShipper().getName())) {
					holder.tvInfo.append("发货人:" + item.getShipper().getName() + "; ");
				}

				if (item.getConsignee() != null && !TextUtils.isEmpty(item.getConsignee().getName())) {
					holder.tvInfo.append("收货人:" + item.getConsignee().getName());
				}

				// The cargo line always starts with a label and ends each cargo with a comma; the
				// substring below drops the last character, so "A 3,B 5," becomes "A 3,B 5", and
				// with no cargo the label loses its colon.
				StringBuilder cargoInfo = new StringBuilder();

				cargoInfo.append("\n货物:");
				if (item.getCargoList() != null && !item.getCargoList().isEmpty()) {
					for (Cargo cargo : item.getCargoList()) {
						if (cargo != null) {
							cargoInfo.append(cargo.getName() + " " + cargo.getCount() + ",");
						}
					}
				}
				holder.tvInfo.append(SpannableUtil.getForeColorSpan(cargoInfo.substring(0, cargoInfo.length() - 1),
						Color.parseColor("#828282")));
				
				// The listener is set on every bind so the captured position matches the item now
				// shown in this row.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ((data != null && !data.isEmpty())) {
							ids = UIUtil.tickets2Ids(data);
						}
						if(ids!=null && ids.size()>0){
							UIUtil.jump2BillDetail(mContext, ids, position);
						}

					}
				});
				
				final Long itemId = item.getId();
				// The icon is derived from idSet on each bind, so a recycled row shows its own
				// ticket's state.
				holder.imgSelection.setImageResource(idSet.contains(itemId) ? R.drawable.ico_check_yes
						: R.drawable.ico_check_no);
				// Toggles the ticket's id, asks the host LoadTruckActivity to refresh its
				// right-hand text, then redraws the list; the cast fails with any other host.
				holder.imgSelection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (idSet.contains(itemId)) {
							idSet.remove(itemId);
						} else {
							idSet.add(itemId);
						}
						((LoadTruckActivity) getActivity()).refreshRightText();
						notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

	}

	/**
	 * Implemented by the host to show the server's ticket total on a tab.
	 */
	public interface OnTotalCountListener {
		void setTotalCountToTab(long totalCount);
	}

    /**
     * Opens the detail screen for a single ticket: a one-element id list, position 0 and request
     * code 1.
     */
    protected void jumpToBillDetail(Ticket ticket){
        List<Long> ids = new ArrayList<Long>();
        long id = ticket.getId();
        ids.add(id);
        Intent intent = new Intent(getActivity(),BillDetailFlipActivity.class);
        intent.putExtra("click_position",0);
        intent.putExtra("click_item_id", ticket.getId());
        intent.putExtra("whole_ticket_ids", (Serializable) ids);
        this.startActivityForResult(intent, 1);
    }
}
