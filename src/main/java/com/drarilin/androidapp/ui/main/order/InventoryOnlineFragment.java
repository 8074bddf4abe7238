/*
 * Lists the current user's truck loadings in the StartOff status and reports their summed ticket
 * count to a tab. onCreateView inflates the list, attaches a DataAdapter and queues one RPC. The
 * RPC callback fills the adapter. When a tab listener is set and the list is non-empty, it also
 * adds up each loading's total into the tab text at index 1. Tapping a row opens
 * InventoryStoreInfoActivity with that loading's id and route, which that activity requires. The
 * listener is read only inside the callback, so it must be set before the result arrives.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.enums.TruckLoadingStatus;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.service.TruckLoadingService;

import java.util.List;

public class InventoryOnlineFragment extends BaseFragment {

	/**
	 * Receiver of the tab count; while it is null the list is still filled but no tab text is
	 * written.
	 */
	private OnTabListener onTabListener;

	/**
	 * 设置对应的tabText
	 * @param onTabListener
	 * @return
	 */
	public InventoryOnlineFragment setOnTabListener(OnTabListener onTabListener){
		this.onTabListener = onTabListener;
		// Returns this so the listener can be set in the same expression that creates the
		// fragment.
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.zxr_listview, container, false);
		final DataAdapter adapter = new DataAdapter(getActivity());
		listView.setAdapter(adapter);
        getRpcTaskManager().addOperation(new RpcInvokeOperation<List<TruckLoading>>()
        		.setService(TruckLoadingService.class)
                .setMethod("queryTruckLoadingList")
                .setParams(UserCache.getUserId(), TruckLoadingStatus.StartOff)
                .setCallback(new UIListCallBack<TruckLoading>() {

                    @Override
                    public void onListResult(List<TruckLoading> list) {
                    	// The adapter is filled before the listener check, so rows appear even
                    	// when no tab listener was set.
                    	adapter.setData(list);
                    	if(onTabListener!=null){
                    		// A null or empty result leaves the tab text as it was instead of
                    		// showing a zero count.
                    		if(list!=null && !list.isEmpty()){
                    			long total = 0;
        						for(TruckLoading truckLoading : list){
        							// Null loadings and null totals are skipped; e.g. totals 3,
        							// null and 5 sum to 8 and the tab reads 在途(8票).
        							if(truckLoading!=null && truckLoading.getTotal()!=null){
        								total += truckLoading.getTotal();
        							}
        						}
        						onTabListener.updateTabText(1, "在途("+total+"票)");
        					}
                    	}
                    }

                })
        ).execute();
		return listView;
	}
	
	private class DataAdapter extends BaseListAdapter<TruckLoading> {

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = getInflater().inflate(R.layout.store_item, parent, false);
				holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final TruckLoading item = getItem(position);
			// Both route codes are turned into city names through CityDbManager, giving text of
			// the form "From -> To".
			holder.tvPointName.setText(CityDbManager.getInstance().getCityName(item.getRoute().getFromCode()) + 
					" -> " + CityDbManager.getInstance().getCityName(item.getRoute().getToCode()));
			holder.tvNumber.setText(item.getTotal() + "票");
			// A new listener is set on every bind, so a recycled row opens the loading it now
			// shows; item is final so the listener can capture it.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							InventoryStoreInfoActivity.class);
					// InventoryStoreInfoActivity closes itself unless it gets a non-zero id and a
					// route with both codes, so both extras must stay.
					intent.putExtra("truckLoadingId",
							item.getId());
					intent.putExtra("route", item.getRoute());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	private class ViewHolder{
		TextView tvPointName;
		TextView tvNumber;
	}
}
