/*
 * Shows one list screen filled by a single RPC call: onCreate asks
 * AppVersionService.queryHistoryVersionList with the current user id, with a progress indicator,
 * and the list callback hands the whole result to VersionAdapter. Until that callback arrives the
 * list is empty.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UIListCallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.AppVersion;
import com.branedor.xline.service.AppVersionService;

import java.util.List;

/**
 * 版本历史：每个发布过的版本和它的更新说明，新的在前（服务端给出的顺序）。
 */
public class VersionHistoryAct extends BaseActivity {

	private VersionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxr_listview);
		setTitle("版本历史");
		adapter = new VersionAdapter(this);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		// The adapter is attached before the request starts, so the callback only has to swap in
		// the data; the request runs once per onCreate.
		getRpcTaskManager().enableProgress(true).addOperation(new RpcInvokeOperation<List<AppVersion>>()
				.setService(AppVersionService.class)
				.setMethod("queryHistoryVersionList")
				.setParams(UserCache.getUserId())
				.setCallback(new UIListCallBack<AppVersion>() {
					@Override
					public void onListResult(List<AppVersion> list) {
						adapter.setData(list);
					}
				})).execute();
	}

	private class VersionAdapter extends BaseListAdapter<AppVersion> {

		public VersionAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.version_history_item, parent, false);
			}
			// Rows are reused through convertView, and each call rewrites both text views, so a
			// recycled row never keeps an older version's text. The version gets a "V" prefix,
			// e.g. a version 2.3.1 shows as V2.3.1.
			AppVersion item = getItem(position);
			((TextView) convertView.findViewById(R.id.tvVersion)).setText("V" + item.getVersion());
			((TextView) convertView.findViewById(R.id.tvUpdateInfo)).setText(item.getUpdateInfo());
			return convertView;
		}
	}
}
