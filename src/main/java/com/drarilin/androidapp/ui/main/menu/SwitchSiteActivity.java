/*
 * Shows the sites the current user may work at and switches the active work site when a different
 * one is tapped. AndroidAnnotations inflates the layout and injects listView before
 * afterViewInject runs, which sets up the adapter and requests queryPermissionSiteList. The
 * adapter's selectedSiteId, seeded from UserCache, marks the current site with a check icon.
 * Tapping a different site calls switchWorkSite, and on success the check moves and that site is
 * saved in UserCache.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.Site;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.zxr_listview)
public class SwitchSiteActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewById ListView listView;
	protected SiteAdapter adapter;
	/**
	 * Starts as 10 in dp and is replaced by the pixel value in afterViewInject, which runs before
	 * any row is built.
	 */
	private int itemPadding = 10;
	
	@AfterViews
	public void afterViewInject(){
		itemPadding = (int)UnitTransformUtil.dip2px(this, itemPadding);
		adapter = new SiteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Uses the interrupting single-task mode with a progress indicator; the loaded list
		// replaces the adapter's data.
		setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_INTERRUPT).enableProgress(true)
		.addOperation(new RpcInvokeOperation()
		.setService(LogisticsCompanyService.class)
		.setMethod("queryPermissionSiteList")
		.setParams(UserCache.getUserId())
		.setCallback(new UIListCallBack<Site>() {
			@Override
			public void onListResult(List<Site> list) {
				// The selection is read from UserCache before the data is set, so the first draw
				// already shows the check.
				setSelectedId();
				adapter.setData(list);
			}
		})).execute();
	}
	
	protected void setSelectedId(){
		final long curSiteId = UserCache.getSiteId();
		adapter.selectedSiteId = curSiteId;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
		Log.d("test", "site id "+id);
		// id comes from SiteAdapter.getItemId, which is the site id or 0; tapping the already
		// selected site sends no request.
		if(id != adapter.selectedSiteId){
			getRpcTaskManager().addOperation(new RpcInvokeOperation()
			.setService(UserService.class)
			.setMethod("switchWorkSite")
			.setParams(UserCache.getUserId(), id)
			.setCallback(new UICallBack<Void>() {
				@Override
				public void onTaskSucceed(Void result) {
					// Local state changes only after the server confirms the switch.
					adapter.selectedSiteId = id;
					adapter.notifyDataSetChanged();
					UserCache.setSite(adapter.getItem(position));
				}
			}
			)).execute();
		}
	}
	
	public class SiteAdapter extends BaseListAdapter<Site>{

		public SiteAdapter(Context context) {
			super(context);
		}
		/**
		 * Stays -1 until setSelectedId runs, so no row is checked before the list arrives.
		 */
		private long selectedSiteId = -1;
		public void setSelectedSiteId(long id){
			this.selectedSiteId = id;
		}
		
		@Override
		public long getItemId(int position) {
			Site item = getItem(position);
			// A missing item or a null site id maps to 0.
			return item != null && item.getId()!=null ? item.getId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if(convertView == null){
				tv = new TextView(mContext);
				tv.setBackgroundResource(R.drawable.zxr_selector_btn_white);
				tv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
				convertView = tv;
			}else {
				tv = (TextView) convertView;
			}
			Site site = getItem(position);
			if(site != null){
				tv.setText(site.getName());
				int iconRight = R.drawable.ico_check_no;
				// A site with a null id is never drawn as selected.
				if(site.getId()!=null && selectedSiteId == site.getId().longValue()){
					iconRight = R.drawable.ico_check_yes;
				}
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRight, 0);
			}else{
				tv.setText("网点名称获取失败");
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_no, 0);
			}
			return convertView;
		}
	}
}
