/*
 * Lists the current user's sites with the number of tickets waiting for transfer at each, and
 * reports the summed count to a tab. onCreateView sets up the list and its click handling, then
 * runs one RPC with a progress indicator. The callback fills the adapter. When a listener is set
 * and the list is non-empty, it also writes the total to tab index 0. Tapping a row opens the
 * point list activity for that row's site.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.SiteTotal;
import com.branedor.xline.service.SiteTotalService;

import java.util.List;

public class InventoryStoreFragment extends BaseFragment {

	private OnTabListener onTabListener;

	/**
	 * 设置对应的tabText
	 * @param onTabListener
	 * @return
	 */
	public InventoryStoreFragment setOnTabListener(OnTabListener onTabListener){
		this.onTabListener = onTabListener;
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = (ListView) inflater.inflate(R.layout.zxr_listview, container, false);
		final DataAdapter adapter = new DataAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's SiteTotal comes from the adapter; a null entry is ignored
				// instead of starting the activity.
				SiteTotal item = adapter.getItem(position);
				if(item!=null){
					InventoryManagerPointListActivity_.intent(getActivity()).site(item.getSite()).start();
        		}
			}
		});
        // Unlike the in-transit list, this request turns progress on before it is queued.
        getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<List<SiteTotal>>()
        		.setService(SiteTotalService.class)
                .setMethod("queryStoreTotalForWaitTransfer")
                .setParams(UserCache.getUserId())
                .setCallback(new UIListCallBack<SiteTotal>() {

                    @Override
                    public void onListResult(List<SiteTotal> list) {
                    	adapter.setData(list);
                    	if(onTabListener!=null){
                    		// A null or empty result leaves the tab text unchanged. Null entries
                    		// and null totals are skipped, so totals 4, null and 6 make the tab
                    		// read 库存(10票).
                    		if(list!=null && !list.isEmpty()){
                    			long total = 0;
        						for(SiteTotal siteTotal : list){
        							if(siteTotal!=null && siteTotal.getTotal()!=null){
        								total += siteTotal.getTotal();
        							}
        						}
        						onTabListener.updateTabText(0, "库存("+total+"票)");
        					}
                    	}
                    }

                })
        ).execute();
		return listView;
	}
	
	private class DataAdapter extends BaseListAdapter<SiteTotal> {

		public DataAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their two text views kept in a ViewHolder tag, so
			// recycled rows skip the findViewById lookups.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = getInflater().inflate(R.layout.store_item, parent, false);
				holder.tvPointName = (TextView) convertView.findViewById(R.id.tvPointName);
				holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			SiteTotal item = getItem(position);
			// A null item leaves a recycled row showing the text it held before.
			if(item!=null){
				holder.tvPointName.setText(item.getSite().getName());
				holder.tvNumber.setText(item.getTotal() + "票");
			}
			return convertView;
		}
	}
	
	private class ViewHolder{
		TextView tvPointName;
		TextView tvNumber;
	}
}
