/*
 * Lists the current company's account book types. onCreate binds an empty adapter to the list view
 * and asks the server for the account info list, keyed by the cached user, company and site ids.
 * The success callback passes the result to the adapter, which fills each row with the type name
 * and the type code.
 */
package com.drarilin.androidapp.ui.main.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrApiUtil;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.adapter.BaseListAdapter;
import com.branedor.xline.model.finance.AccountinfoMode;

import java.util.List;

/**
 * 账本设置：本公司的账本（资金账户）类别列表。
 */
public class AccountSetActivity extends BaseActivity {

	private AccountAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxr_listview);
		setTitle(R.string.account_book_manage);
		adapter = new AccountAdapter(this);
		((ListView) findViewById(R.id.listView)).setAdapter(adapter);
		// The request runs with a progress indicator. Only onTaskSucceed is overridden here, so
		// the list is filled only when the call succeeds and otherwise stays empty.
		ZxrApiUtil.queryAccountinfolist(getRpcTaskManager().enableProgress(true), UserCache.getUserId(),
				UserCache.getCompanyId(), UserCache.getSiteId(), new UICallBack<List<AccountinfoMode>>() {
					@Override
					public void onTaskSucceed(List<AccountinfoMode> result) {
						adapter.setData(result);
					}
				});
	}

	private class AccountAdapter extends BaseListAdapter<AccountinfoMode> {

		public AccountAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated against the parent without being attached, and recycled rows
				// skip inflation. Both text views are rewritten on every call, so a reused row
				// never keeps the previous item's text.
				convertView = getInflater().inflate(R.layout.account_set_item, parent, false);
			}
			AccountinfoMode item = getItem(position);
			((TextView) convertView.findViewById(R.id.tvAccountTypeName)).setText(item.getAccountTypeName());
			((TextView) convertView.findViewById(R.id.tvAccountType)).setText(item.getAccountType());
			return convertView;
		}
	}
}
