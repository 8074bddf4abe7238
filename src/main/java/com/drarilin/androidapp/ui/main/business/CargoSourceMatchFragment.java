/*
 * Shows a pageable cargo list inside a parent BusinessFragment: either all cargo sources or the
 * user's subscription matches, depending on the Type. The XListView's pull-to-refresh and
 * load-more callbacks move the shared page counter and call loadDatas, whose RPC callbacks pass
 * each page to precessResult. precessResult wraps the records, lets UIUtil.addItem merge them into
 * the adapter's list and writes the total count into the parent's tab title. It also rolls the
 * page counter back when a page brings nothing. An empty view is only attached if setEmptyView is
 * called before onCreateView runs.
 */
package com.drarilin.androidapp.ui.main.business;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.CargoInfoExt;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.CargoInfoAdapter;
import com.drarilin.androidapp.utils.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.lib.util.LongUtil;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.service.CargoInfoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CargoSourceMatchFragment extends BaseFragment implements XListView.IXListViewListener {
	private CargoInfoAdapter adapter;
	private XListView listView;
	/**
	 * Backing list of the adapter; onRefresh clears it in place, so the adapter built with it in
	 * onCreateView keeps seeing the same list.
	 */
	private List<CargoInfoExt> datas;
	/**
	 * Holds only the most recent page's wrapped records; the same list is cleared and refilled for
	 * each result.
	 */
	private List<CargoInfoExt> tempDatas;
	
	
	/**
	 * One-based number of the last requested page; every request asks for 30 records.
	 */
	private long page = 1;
	
	public enum Type {ALL,MATCH,NORMAL}
	/**
	 * Picks both the RPC method and which tab title is updated; defaults to ALL.
	 */
	private Type type = Type.ALL;
	public CargoSourceMatchFragment(){}
	
	@SuppressLint("ValidFragment")
	public CargoSourceMatchFragment(Type type){
		this.type = type;
	}
	
	private View emptyView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlist_layout, container, false);
		listView = (XListView) view.findViewById(R.id.listView);
		
		datas = new ArrayList<CargoInfoExt>();
		adapter = new CargoInfoAdapter(getActivity(),0, datas,type);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		
		// Only an empty view supplied before this point is added to the list's parent and shown
		// while the adapter is empty.
		if(emptyView!=null){
			ViewGroup parent = (ViewGroup) listView.getParent();
			parent.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			listView.setEmptyView(emptyView);
		}
		
		loadDatas();
		return view;
	}
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
	
	/**
	 * If the fragment is not attached yet, the new type simply takes effect when onCreateView
	 * loads.
	 */
	public void setDataType(Type type) {
		this.type = type;
		if(this.isAdded()){
			onRefresh();
		}
	}

	private void loadDatas() {
		// ALL queries the general list with a null condition; MATCH and NORMAL both use the
		// subscription match query.
		if (Type.ALL.equals(type)) {
			getRpcTaskManager().enableProgress(false)
					.addOperation(
							new RpcInvokeOperation<Paginator<CargoInfo>>()
									.setService(CargoInfoService.class)
									.setMethod("queryCargoInfoList")
									.setParams(UserCache.getUserId(), null, page, 30L)
									.setCallback(new UICallBack<Paginator<CargoInfo>>() {
													@Override
													public void onTaskFailure(String failReason) {
														// Steps the counter back so the next load-more
														// retries the same page, e.g. a failed page 3 leaves
														// page at 2 and the next onLoadMore asks for 3
														// again.
														if (page > 1)
															page--;
													}

													@Override
													public void onGetCache(Object cache) {
														// Cached data is only used for the first page; later
														// pages wait for the server result.
														if (page == 1) {
															onTaskSucceed((Paginator<CargoInfo>) cache);
														}
													}

													@Override
													public void onTaskSucceed(Paginator<CargoInfo> result) {
														precessResult(result);
													}
												})).execute();
		} else {
			getRpcTaskManager().enableProgress(false).addOperation(
					new RpcInvokeOperation<Paginator<CargoInfo>>()
							.setService(CargoInfoService.class)
							.setMethod("querySubscibeMatchList")
							.setParams(UserCache.getUserId(), page, 30L)
							.setCallback(new UICallBack<Paginator<CargoInfo>>() {

										@Override
										public void onTaskFailure(String failReason) {
											if (page > 1)
												page--;
										}

										@Override
										public void onTaskSucceed(Paginator<CargoInfo> result) {
											precessResult(result);
										}

									})).execute();
		}
	}

	private void precessResult(Paginator<CargoInfo> result) {
		if(result!=null){
			// Tab 0 gets the all-sources total and tab 1 the subscription total; the cast requires
			// the parent fragment to be a BusinessFragment.
			if (type == Type.ALL) {
				((BusinessFragment) this.getParentFragment()).setTabTitle(0, "全部货源(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
			} else {
				((BusinessFragment) this.getParentFragment()).setTabTitle(1, "我的订阅(" + LongUtil.zeroIfNull(result.getTotalCount()) + ")");
			}
			if (tempDatas == null) {
				tempDatas = new ArrayList<CargoInfoExt>();
			}
			tempDatas.clear();
			int i=0;
			if(result.getRecords()!=null){
				for(CargoInfo cargoInfo:result.getRecords()){
					CargoInfoExt cie = new CargoInfoExt();
					cie.setCargoInfo(cargoInfo);
					tempDatas.add(cie);
					i++;
				}
			}
		}
		// Without a custom empty view the list gets its own empty background; with one, a
		// transparent drawable is passed instead.
		int drawableResId = R.drawable.zxr_listbg_empty2;
		if (emptyView != null) {
			drawableResId = R.drawable.transparent;
		}

		long totalCount = result != null ? LongUtil.zeroIfNull(result.getTotalCount()) : 0L;
		UIUtil.addItem(listView, adapter, page, datas, tempDatas,totalCount, drawableResId);
		// After a first-page load the first row is marked selected.
		if(datas.size()>0&&page==1){
			datas.get(0).setSelect(true);
			adapter.notifyDataSetChanged();
		}
		
		// An empty or missing page undoes the load-more increment, so page stays on the last page
		// that returned records.
		if( tempDatas==null||tempDatas.size()==0 ){
			if(page>1){
				page--;
			}
		}
	}
	
	@Override
	public void onRefresh() {
		if (type == Type.ALL) {
			MobclickAgent.onEvent(getActivity(),"all_source");
		} else {
			MobclickAgent.onEvent(getActivity(),"wodedingyue");
		}
		if( datas == null ){
			datas = new ArrayList<CargoInfoExt>();
		}
		// Clearing the list and resetting page to 1 before the request makes the first page
		// replace the list rather than extend it.
		datas.clear();
		page = 1;
		loadDatas();
		if (listView != null) {
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}
	@Override
	public void onLoadMore() {
		// Advances before loading; a failure or an empty result steps it back.
		page+=1;
		loadDatas();
	}
}
