/*
 * Lists, per route, how many tickets still need transfer for the current user's site, and opens
 * that route's ticket screen when a row is tapped. onCreateView builds the list and the search
 * criteria: the site id comes from UserCache, and the date range comes from OrderTransitActivity
 * when that activity is the host. It then calls loadData, which runs one RPC query and refills the
 * `datas` list that DataAdapter reads. Pull-to-refresh repeats the query with the stored criteria.
 * Load-more only switches itself off, so results are never paged.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.NeedTransferTicketSearch;
import com.branedor.xline.model.RouteTotal;
import com.branedor.xline.service.RouteTotalService;

import java.util.ArrayList;
import java.util.List;

public class OrderTransitBillAllFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Stays at 1 and is only handed to UIUtil.addItem; nothing here advances it.
	 */
	private int page = 1;
	private BaseAdapter adapter;
	private XListView listView;
	/**
	 * The same list instance is given to DataAdapter, so clearing and refilling it here is how the
	 * adapter sees new rows; reassigning it would disconnect the adapter.
	 */
	private List<RouteTotal> datas;
	private NeedTransferTicketSearch needTransferTicketSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_xlistview, container, false);
		listView = (XListView) view.findViewById(R.id.xlistView);
		datas = new ArrayList<RouteTotal>();
		adapter = new DataAdapter(datas);

		listView.setAdapter(adapter);
		listView.setXListViewListener(this);

		needTransferTicketSearch = new NeedTransferTicketSearch();
		needTransferTicketSearch.setStoreSiteId(UserCache.getSite().getId());
		// Without this host, only the store site filter is set and no date range is applied.
		if (getActivity() instanceof OrderTransitActivity) {
			OrderTransitActivity act = (OrderTransitActivity) getActivity();
			needTransferTicketSearch.setEndTime(act.getEndDate());
			needTransferTicketSearch.setStartTime(act.getStartDate());
		}
		loadData(needTransferTicketSearch);
		return view;
	}

	public void loadData(NeedTransferTicketSearch needTransferTicketSearch) {
		// Kept so that onRefresh and row taps reuse the criteria from the latest call.
		this.needTransferTicketSearch = needTransferTicketSearch;
		getRpcTaskManager().enableProgress(isShowProgress())
				.addOperation(
						new RpcInvokeOperation<List<RouteTotal>>().setService(RouteTotalService.class)
								.setMethod("queryNeedTransferStoreTotal")
								.setParams(UserCache.getUserId(), needTransferTicketSearch)
								.setCallback(new UICallBack<List<RouteTotal>>() {

									@Override
									public void onTaskSucceed(List<RouteTotal> result) {
										// Cleared before adding so a refresh replaces rows instead
										// of appending; on a null result the list stays empty and
										// the empty view is shown below.
										datas.clear();
										if (result != null) {
											UIUtil.addItem(listView, adapter, page, datas, result, result.size(),
													R.drawable.zxr_listbg_empty2);
											// Load-more is turned off only while the fragment is
											// visible to the user.
											if (getUserVisibleHint()) {
												listView.setPullLoadEnable(false);
											}
										}
										adapter.notifyDataSetChanged();
										// A non-empty list gets a transparent background; an empty
										// one gets the shared empty view.
										if (datas.size() > 0) {
											listView.setBackgroundColor(App.getInstance().getResources()
													.getColor(R.color.transparent));
										} else {
											UIUtil.setListEmptyView(listView);
										}
									}

									@Override
									public void onTaskStopped() {
										// Ends the pull-to-refresh indicator once the task stops.
										listView.stopRefresh();
										super.onTaskStopped();
									}
								})).execute();
	}

	@Override
	public void onRefresh() {
		loadData(needTransferTicketSearch);
	}

	@Override
	public void onLoadMore() {
		// There are no further pages, so a load-more request just disables the footer.
		listView.setPullLoadEnable(false);
	}

	private class DataAdapter extends BaseAdapter {

		private List<RouteTotal> datas;

		public DataAdapter(List<RouteTotal> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.store_item, parent, false);
				holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RouteTotal routeTotal = datas.get(position);
			// The text reads "origin->destination". The origin uses the short city name, and the
			// destination uses the full name with every '|' removed, so a full name "A|B" shows as
			// "AB".
			holder.tvPointName.setText(CityDbManager.getInstance().getCityName(routeTotal.getRoute().getFromCode())
					+ "->"
					+ CityDbManager.getInstance().getCityFullName(routeTotal.getRoute().getToCode())
							.replaceAll("\\|", ""));
			// Shows the route's ticket count followed by the ticket suffix.
			holder.tvNumber.setText(routeTotal.getTotal() + "票");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes this row's route and the current search criteria to the per-route
					// ticket screen with request code 1; that screen returns RESULT_OK after a
					// completed action.
					OrderTransitBillOperationActivity_.intent(mContext).routeTotal(routeTotal)
							.needTransferTicketSearch(needTransferTicketSearch).startForResult(1);
				}
			});

			return convertView;
		}

		private final class ViewHolder {
			public TextView tvPointName;
			public TextView tvNumber;
		}
	}

}
