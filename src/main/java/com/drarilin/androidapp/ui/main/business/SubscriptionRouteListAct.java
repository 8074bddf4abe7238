/*
 * Screen that lists the routes the current user has subscribed to, and lets the user add or delete
 * them. loadData asks CargoInfoService.queryRouteList for the user's routes and refills the datas
 * list, which the adapter shares, so notifying the adapter redraws the rows. The Add title button
 * opens AddSubscriptionRouteAct for a result, and a RESULT_OK return triggers another load. Each
 * row's delete icon asks for confirmation, calls deleteRoute for that route and reloads the list
 * when it succeeds.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.umeng.analytics.MobclickAgent;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.CargoInfoService;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionRouteListAct extends BaseActivity {

	private static final int REQUEST_ADD = 1001;

	private ListView listView;
	/**
	 * The same list object is handed to DataAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<Route> datas;
	private DataAdapter dataAdapter;
	private TextView tvDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_routelist_act);
		setTitle("订阅管理");
		// The add screen is started for a result so that onActivityResult can reload the list when
		// a route was added.
		titleBar.addRightText("添加").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SubscriptionRouteListAct.this, AddSubscriptionRouteAct.class),
						REQUEST_ADD);
			}
		});

		tvDesc = (TextView) findViewById(R.id.tvDesc);
		listView = (ListView) findViewById(R.id.listView);
		datas = new ArrayList<Route>();
		dataAdapter = new DataAdapter(this, datas);
		listView.setAdapter(dataAdapter);

		loadData();
	}

	private void loadData() {
		getRpcTaskManager().addOperation(
				new RpcInvokeOperation<List<Route>>().setService(CargoInfoService.class).setMethod("queryRouteList")
						.setParams(UserCache.getUserId()).setCallback(new UICallBack<List<Route>>() {
							@Override
							public void onTaskSucceed(List<Route> result) {
								// Cleared before the size check, so an empty or null result
								// removes stale rows and shows the empty hint instead of the
								// header text.
								datas.clear();
								if (result != null && result.size() > 0) {
									tvDesc.setText("已订阅专线");
									datas.addAll(result);
								} else {
									tvDesc.setText(com.drarilin.androidapp.R.string.subscrbe_empty_hint);
								}
								dataAdapter.notifyDataSetChanged();
							}
						})).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled add, or any other request code, leaves the list unchanged.
		if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		HelpUtil.intentBusiness(this);
	}

	class DataAdapter extends BaseAdapter {
		private Context context;
		private List<Route> datas;

		public DataAdapter(Context context, List<Route> datas) {
			this.context = context;
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.subscription_routelist_item, parent, false);
				holder.routeStr = (TextView) convertView.findViewById(R.id.routeStr);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				// Recycled rows reuse their cached views; only the text and the delete listener
				// are reset below.
				holder = (ViewHolder) convertView.getTag();
			}
			// The city codes of the route are turned into names through CityDbManager for the row
			// label.
			final Route route = datas.get(position);
			holder.routeStr
					.setText("路线:" + CityDbManager.getInstance().getCityName(route.getFromCode()) + " -> " + CityDbManager.getInstance().getCityName(route.getToCode()));
			// The listener is set again on every bind because rows are recycled, and it captures
			// the route for this position so the delete acts on the row currently shown.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new MyAlertDialog.Builder(SubscriptionRouteListAct.this).setTitle("删除订阅")
							.setMessage("确认要删除该订阅?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Records an analytics event for the unsubscribe before the
									// delete request is sent.
									MobclickAgent.onEvent(titleBar.getContext(), "quxiaodingyue");
									// Error toasts are switched on for this request, and the list
									// is reloaded from the server only after the delete succeeds.
									getRpcTaskManager().enableErrToast(true).addOperation(
											new RpcInvokeOperation<Void>().setService(CargoInfoService.class)
													.setMethod("deleteRoute").setParams(UserCache.getUserId(), route)
													.setCallback(new UICallBack<Void>() {
														@Override
														public void onTaskSucceed(Void result) {
															App.showToast("删除成功");
															loadData();
														}
													})).execute();
								}
							}).setNegativeButton("放弃", null).show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView routeStr;
			ImageView delete;
		}

	}
}
