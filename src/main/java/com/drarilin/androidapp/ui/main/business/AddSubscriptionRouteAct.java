/*
 * Lets the user pick a start and an arrival city and subscribe to the route between them. Tapping
 * either field opens the city picker under its own request code. onActivityResult stores the
 * chosen city code in the shared Route and refreshes the route summary. The Save button checks
 * that both codes are set. It then sends the user id and the route to CargoInfoService's
 * "subscibeRoute" call over RPC, and on success returns RESULT_OK and closes.
 */
package com.drarilin.androidapp.ui.main.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.statistics.ZxrUmengEventManager;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.HelpUtil;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.CityDbManager;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.xline.model.Route;
import com.branedor.xline.service.CargoInfoService;

/**
 * 订阅专线
 */
public class AddSubscriptionRouteAct extends BaseActivity {

	/**
	 * Request codes tell onActivityResult which end of the route a picked city fills.
	 */
	private static final int	REQUEST_CODE_SEND		= 1001;
	private static final int	REQUEST_CODE_RECIVER	= 1002;

	private EditText			editStartStation;
	private EditText			editArriveStation;
	private TextView			tvRouteDes;					// 载货路线
	/**
	 * Created in onCreate, filled by onActivityResult and read by the Save handler at click time.
	 */
	private Route				route;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_subscription_route_act);
		setTitle("订阅专线");
		titleBar.addRightText("保存").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZxrUmengEventManager.getInstance().onEvent(AddSubscriptionRouteAct.this, "zxr_Resource_addSubscribe_save");
				
				// null2Str turns a missing code into "", so a route with only one end chosen shows
				// the toast and sends no request.
				if (route == null || StrUtil.null2Str(route.getFromCode()).equals("") || StrUtil.null2Str(route.getToCode()).equals("")) {
					App.showToast("请填写订阅路线信息");
				} else {
					getRpcTaskManager().addOperation(
							new RpcInvokeOperation<Void>().setService(CargoInfoService.class).setMethod("subscibeRoute")
									.setParams(UserCache.getUserId(), route).setCallback(new UICallBack<Void>() {
										@Override
										public void onTaskSucceed(Void result) {
											App.showToast("订阅成功");
											// RESULT_OK is set before finish so the calling screen
											// receives it.
											AddSubscriptionRouteAct.this.setResult(RESULT_OK);
											AddSubscriptionRouteAct.this.finish();
										}
									})).execute();
				}
			}
		});
		editStartStation = (EditText) findViewById(R.id.editStartStation);
		editArriveStation = (EditText) findViewById(R.id.editArriveStation);
		tvRouteDes = (TextView) findViewById(R.id.tvRouteDes);
		// The Save listener reads this field only when clicked, so creating the Route after
		// attaching it is fine.
		route = new Route();
		tvRouteDes.setText("新增订阅路线：" + CityDbManager.getInstance().getCityName(route.getFromCode()) + " -> "
							+ CityDbManager.getInstance().getCityName(route.getToCode()));
		editStartStation.setOnClickListener(onClickListener);
		editArriveStation.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.editStartStation: {// 起始地
					startActivityForResult(new Intent(AddSubscriptionRouteAct.this, CityPickActivity.class),
											REQUEST_CODE_SEND);
				}
					break;
				case R.id.editArriveStation: {// 目的地
					// Only the destination picker gets the "level_id" extra; the start picker is
					// opened without it.
					startActivityForResult(new Intent(AddSubscriptionRouteAct.this, CityPickActivity.class).putExtra(
							"level_id", 1), REQUEST_CODE_RECIVER);
				}
					break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == REQUEST_CODE_RECIVER || requestCode == REQUEST_CODE_SEND) && resultCode == RESULT_OK) {
			if (data != null) {
				// Both request codes share this path; if data or the selected city is null, the
				// route and fields stay unchanged.
				Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
				if (city != null) {
					switch (requestCode) {
						case REQUEST_CODE_SEND:
							// Each "|" in fullName becomes a space for display, so "A|B" shows as
							// "A B".
							editStartStation.setText(city.fullName.replaceAll("\\|", " "));
							route.setFromCode(city.code);
							// The summary is rebuilt from both codes so the end chosen earlier
							// still shows.
							tvRouteDes.setText("新增订阅路线：" + CityDbManager.getInstance().getCityName(route.getFromCode()) + " -> "
												+ CityDbManager.getInstance().getCityName(route.getToCode()));
							break;
						case REQUEST_CODE_RECIVER:
							editArriveStation.setText(city.fullName.replaceAll("\\|", " "));
							route.setToCode(city.code);
							tvRouteDes.setText("新增订阅路线：" + CityDbManager.getInstance().getCityName(route.getFromCode()) + " -> "
												+ CityDbManager.getInstance().getCityName(route.getToCode()));
							break;
					}
				}
			}
		}
		// The superclass receives every result, including codes this screen does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isDisPlayHelp() {
		return true;
	}

	@Override
	public void helpOL() {
		// Opens the business help when the help entry enabled by isDisPlayHelp is used.
		HelpUtil.intentBusiness(this);
	}
}
