/*
 * Shows the routes between the company's sites as a checklist and saves the ticked ones with
 * setRouteList. It runs either as a step inside RegisterInputPointInfoActivity, where the host
 * owns the title bar and done() moves to the next step, or inside another BaseActivity, where it
 * adds its own Save button and done() finishes that activity. The list comes from the VerifyDatum
 * argument when one is passed. Otherwise, and again each time the fragment is shown, it is rebuilt
 * from querySiteList through genarateRoute.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.main.business.adapter.ChoiceLineAdapter;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.VerifyDatum;
import com.branedor.xline.service.LogisticsCompanyService;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写路线(2/3)：从发车网点到其它网点的线路中勾选经营的线路
 */
public class RegisterInputPointInfoRouteFragment extends BaseFragment {

	private ChoiceLineAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_input_pointinfo_route_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_line);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
		adapter = new ChoiceLineAdapter(getActivity());
		listView.setAdapter(adapter);
		// In the registration activity the host shows a Next button and calls onSave itself, so a
		// Save button is added only when some other BaseActivity hosts this fragment.
		if (!(getActivity() instanceof RegisterInputPointInfoActivity) && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).getTitleBar().addRightText(getString(R.string.btntext_save))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onSave();
						}
					});
		}
		// A VerifyDatum argument fills the list without a network call, and onResume then skips
		// loading because the adapter is no longer empty.
		VerifyDatum verifyDatum = getArguments() == null ? null
				: (VerifyDatum) getArguments().getSerializable(CertificatePointLineInfoActivity.VERIFY_DATUM);
		if (verifyDatum != null && verifyDatum.getSiteList() != null) {
			adapter.setData(CertificatePointLineInfoActivity.genarateRoute(verifyDatum.getSiteList()));
		}
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only the registration host shows fragments by hiding and unhiding them, so only that
		// host has its title updated and the sites reloaded here.
		if (!hidden && getActivity() instanceof RegisterInputPointInfoActivity) {
			RegisterInputPointInfoActivity host = (RegisterInputPointInfoActivity) getActivity();
			host.updateTitle();
			host.updateTitleRightBtn(getString(R.string.btntext_next), true);
			// 上一步可能刚添加了网点
			loadSites();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment does not load here; onHiddenChanged loads it when it is shown.
		if (!isHidden() && adapter.getCount() == 0) {
			loadSites();
		}
	}

	private void loadSites() {
		getRpcTaskManager().enableProgress(false).addOperation(new RpcInvokeOperation<List<Site>>().setService(LogisticsCompanyService.class)
				.setMethod("querySiteList").setCacheSucceed(false).setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Site>>() {
					@Override
					public void onTaskSucceed(List<Site> sites) {
						// Each result replaces the adapter data as a whole.
						adapter.setData(CertificatePointLineInfoActivity.genarateRoute(sites));
					}
				})).execute();
	}

	/**
	 * 保存勾选的线路；没有勾选时直接进入下一步
	 */
	public void onSave() {
		// The ticked routes are copied into a new list before the request is built.
		List<Route> routes = new ArrayList<Route>(adapter.getChoiceData());
		// With nothing ticked, no request is sent and the flow goes straight on.
		if (routes.isEmpty()) {
			done();
			return;
		}
		getRpcTaskManager().enableProgress(true).enableErrToast(true).addOperation(new RpcInvokeOperation<Void>()
				.setService(LogisticsCompanyService.class).setMethod("setRouteList").setParams(UserCache.getUserId(), routes)
				.setCallback(new UICallBack<Void>() {
					@Override
					public void onTaskSucceed(Void result) {
						App.showToast("线路保存成功");
						done();
					}
				})).execute();
	}

	private void done() {
		// In the registration flow this moves to the next step, elsewhere it closes the screen,
		// and when the fragment is detached and there is no activity it does nothing.
		if (getActivity() instanceof RegisterInputPointInfoActivity) {
			((RegisterInputPointInfoActivity) getActivity()).gotoNext();
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
