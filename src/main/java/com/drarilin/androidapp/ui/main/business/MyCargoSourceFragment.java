/*
 * Shows the current user's cargo history as a paged XListView, loading 30 records per request from
 * CargoInfoService.queryHistory. The page field is shared by loadDatas, the RPC callbacks, and
 * refresh or load-more. Refresh resets it to 1, load-more increments it before requesting, and a
 * failure or an empty later page steps it back. Records are wrapped as CargoInfoExt, handed to
 * UIUtil.addItem, and the parent BusinessFragment's tab 3 title shows the total count.
 */
package com.drarilin.androidapp.ui.main.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.business.vo.CargoInfoExt;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.CargoInfoAdapter;
import com.drarilin.androidapp.utils.UIUtil;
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

public class MyCargoSourceFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView listView;
	private List<CargoInfoExt> datas;
	private List<CargoInfoExt> tempDatas;
	private CargoInfoAdapter adapter;
	/**
	 * 1-based index of the most recently requested page.
	 */
	private long page=1;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlist_layout, container, false);
		initUI(view);
		return view;
	}
	
	private void initUI(View view){
		listView=(XListView)view.findViewById(R.id.listView);
		datas=new ArrayList<>();
		adapter=new CargoInfoAdapter(getActivity(), 1, datas,true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		// The first load starts during view creation, with page still 1.
		loadDatas();
	}
	
	private void loadDatas() {

		// 我的历史货源.
		getRpcTaskManager()
				.enableProgress(false)
				.addOperation(
						new RpcInvokeOperation<Paginator<CargoInfo>>()
								.setService(CargoInfoService.class)
								.setMethod("queryHistory")
								.setParams(
										UserCache.getUserId(),
										null,
										page,
									   30l)
								.setCallback(
										new UICallBack<Paginator<CargoInfo>>() {
											@Override
											public void onTaskFailure(
													String failReason) {
												// Undoes load-more's increment so the next load-more
												// retries the same page; page 1 is never
												// decremented.
												if(page>1){
													--page;
												}
												super.onTaskFailure(failReason);
											}
											@Override
											public void onGetCache(
													Object taskResult) {
												// Cached results are shown only for the first page,
												// and they go through the normal success path.
												if(page==1){
													@SuppressWarnings("unchecked")
													Paginator<CargoInfo> result = (Paginator<CargoInfo>) taskResult;
													onTaskSucceed(result);
												}
											}
											
											@Override
											public void onTaskSucceed(
													Paginator<CargoInfo> result) {
												precessResult(result);
											}

										})).execute();
	}
	
	private void precessResult(Paginator<CargoInfo> result) {
		if(result!=null){
		((BusinessFragment)getParentFragment()).setTabTitle(3, "我发的货("+LongUtil.zeroIfNull(result.getTotalCount())+")");
		}
		if(tempDatas==null){
			tempDatas=new ArrayList<CargoInfoExt>();
		}
		tempDatas.clear();
		if(result!=null&&result.getRecords()!=null){
			int i=0;
			for (CargoInfo ci : result.getRecords()) {
				CargoInfoExt cie=new CargoInfoExt();
				cie.setCargoInfo(ci);
				// 默认选中第一条
				if(page == 1 && i == 0&&datas.size()==0){
					cie.setSelect(true);
				}else{
					cie.setSelect(false);
				}
				tempDatas.add(cie);
				++i;
			}
		}
		// A null result passes a total of 0.
		UIUtil.addItem(listView, adapter, page, datas, tempDatas, LongUtil.zeroIfNull(result == null ? null : result.getTotalCount()));
	
		// An empty later page steps back so the next load-more asks for it again; for example,
		// page 3 returning nothing sets page to 2.
		if((tempDatas==null||tempDatas.size()==0)&&page>1){
			--page;
		}
	}

	@Override
	public void onRefresh() {
		page=1;
		loadDatas();
		// The refresh time is stamped when the request is issued, not when it finishes.
		if(listView!=null){
			listView.setRefreshTime(DateTimeHelper.getYMDHM(new Date()));
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		loadDatas();
	}

}
