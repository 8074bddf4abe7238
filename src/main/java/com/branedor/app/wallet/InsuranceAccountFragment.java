/*
 * Lists the user's insurance accounts as text rows in a ListView. On view creation it calls
 * InsureService.queryAccount for the current user id, with a progress indicator and without
 * caching the result. It then builds one row per account from the company, the holder name and the
 * balance passed through cent2unit with 2 decimals. When there are no rows, the tv_hint view shows
 * instead.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.InsureAccountModel;
import com.branedor.xline.service.InsureService;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险账户：各保险公司账户的被保人和余额
 */
public class InsuranceAccountFragment extends ZxrLibFragment {

	@Override
	public int getLayoutId() {
		return R.layout.insurance_account_act;
	}

	@Override
	public String getTitle() {
		return "保险账户";
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final ListView listView = (ListView) view.findViewById(R.id.listView);
		// ListView shows the empty view while the adapter is unset or empty, so the hint also
		// shows until the reply arrives.
		listView.setEmptyView(view.findViewById(R.id.tv_hint));
		getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<List<InsureAccountModel>>()
				.setService(InsureService.class).setMethod("queryAccount").setCacheSucceed(false)
				.setParams(getUserId()).setCallback(new UICallBack<List<InsureAccountModel>>() {
					@Override
					public void onTaskSucceed(List<InsureAccountModel> result) {
						List<String> rows = new ArrayList<String>();
						// A null result gives an empty row list, so the hint stays visible.
						if (result != null) {
							for (InsureAccountModel account : result) {
								rows.add(account.getInsureCompany() + "  " + account.getHolderName() + "  余额￥"
										+ UnitTransformUtil.cent2unit(account.getBalance(), 2));
							}
						}
						// The callback can run after the fragment is detached; with no activity
						// there is no context for the adapter, so the rows are dropped.
						if (getActivity() != null) {
							listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_textview,
									R.id.tvBank, rows));
						}
					}
				})).execute();
	}
}
