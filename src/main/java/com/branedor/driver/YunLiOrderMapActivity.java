/*
 * Route screen for one order. It loads the route web page for the logistics-company or driver
 * client into a DriverMapLayout and draws the driving route passed in the "driverRoute" extra. The
 * activity registers itself as the layout's IWebViewAct, so the page can set the right title
 * button, ask for device info or get the intent for the next web page. Map lifecycle events are
 * forwarded to the layout.
 */
package com.branedor.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.domain.Route;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.utils.AbAppUtil;
import com.branedor.driver.utils.YunLiProperty;
import com.branedor.driver.utils.ZxrLog;
import com.branedor.driver.view.DriverMapLayout;

import java.util.ArrayList;

/**
 * 订单轨迹
 */
public class YunLiOrderMapActivity  extends YunLiBaseActivity implements IWebViewAct {

	public static final String TAG = "YunLiOrderMapActivity";

	protected DriverMapLayout driverMapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The base class inserts this layout into its content frame, which is why findViewById
		// below can find driverMap.
		setContentView(R.layout.yunli_order_map_layout);

		driverMapLayout = (DriverMapLayout) findViewById(R.id.driverMap);
		driverMapLayout.setWebViewActListener(this);

		String orderId = getIntent().getStringExtra("orderId");
		ArrayList<Route> routes = (ArrayList<Route>) getIntent().getSerializableExtra("driverRoute");
		String url;

		if (YunLiProperty.getInstance().getYunLiClient(this)== ZxrConstant.YunLiClient.LOGISTICS_COMPANY) {
			url = ZxrConstant.getLogisticsRouteUrl(orderId);
		}else{
			url = ZxrConstant.getDriverRouteUrl(orderId);
		}
		ZxrLog.i(TAG, "请求的url:" + url);
		driverMapLayout.loadUrl(url);
		// routes may be null when the extra is missing; the title is changed only when routes are
		// present.
		driverMapLayout.showDrivingRoute(routes);

		if (routes != null) {
			setTitle("行车轨迹");
		}

	}

	@Override
	protected void onPause() {
		// Each lifecycle hook passes the event to the map layout before the activity's own
		// handling runs.
		driverMapLayout.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		driverMapLayout.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		driverMapLayout.onDestroy();
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Intent getNextIntent() {
		return new Intent(this, YunLiWebViewActivity.class);
	}

	@Override
	public String getDeviceInfo() {
		return AbAppUtil.getDriverRequestInfo(this);
	}

	@Override
	public void intentCallDriverDetail(String url) {

	}

	@Override
	public void titleBarRightBtn(final RightBtn rightBtn) {
		if (rightBtn != null) {
			yunli_title_right.setText(rightBtn.btnText);
			yunli_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the right title button runs btnAction as JavaScript in the layout's
					// page.
					driverMapLayout.loadUrl("javascript:" + rightBtn.btnAction);
				}
			});
		}
	}

	@Override
	public BDLocation getCurLocation() {
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The route page is refreshed only when the child returns RESULT_OK for COMMON_CODE.
		if (resultCode == RESULT_OK) {
			if (requestCode == ZxrConstant.RequestCode.COMMON_CODE) {
				driverMapLayout.refresh();
			}
		}
	}
}
