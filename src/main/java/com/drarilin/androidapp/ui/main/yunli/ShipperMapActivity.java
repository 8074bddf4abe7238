/*
 * Hosts a ShipperMapLayout for an order and serves as the IWebViewAct listener for that map's web
 * content. Setup scales the content view, binds the layout and registers this activity as its
 * listener. When an orderId extra is present, it also loads the order's logistics route URL.
 * Pause, resume and destroy are forwarded to the layout before the base handling, so the map
 * follows the activity's lifecycle.
 */
package com.drarilin.androidapp.ui.main.yunli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.html5.js.JSAppObj;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.driver.callback.IWebViewAct;
import com.branedor.driver.domain.RightBtn;
import com.branedor.driver.domain.ZxrConstant;
import com.branedor.driver.utils.AbViewUtil;

public class ShipperMapActivity extends BaseActivity implements IWebViewAct {

	/**
	 * Package-private so DriverRouteActivity and WatchDriverLocationActivity can reach it after
	 * calling this onCreate; it is null until setContentView and findViewById have run.
	 */
	ShipperMapLayout driverMapLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yun_li_company_layout);

		AbViewUtil.scaleContentView((ViewGroup) findViewById(R.id.ll_content));

		driverMapLayout = (ShipperMapLayout) findViewById(R.id.shipperMap);
		driverMapLayout.setWebViewActListener(this);

		String orderId = getIntent().getStringExtra("orderId");
		if (!TextUtils.isEmpty(orderId))
			driverMapLayout.loadUrl(ZxrConstant.getLogisticsRouteUrl(orderId));
	}

	@Override
	protected void onPause() {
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

	/**
	 * Pages opened from the map continue in ShipperWebViewActivity.
	 */
	@Override
	public Intent getNextIntent() {
		return new Intent(this, ShipperWebViewActivity.class);
	}

	@Override
	public String getDeviceInfo() {
		return JSAppObj.getHtmlUserInfo();
	}

	/**
	 * Left empty, so a request from the map to open driver detail does nothing.
	 */
	@Override
	public void intentCallDriverDetail(String url) {
	}

	@Override
	public void titleBarRightBtn(final RightBtn rightBtn) {
		if (rightBtn != null) {
			getTitleBar().addRightText(rightBtn.btnText).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// btnAction is run as script inside the map's page, so the button does
					// whatever the page defined for it.
					driverMapLayout.loadUrl("javascript:" + rightBtn.btnAction);
				}
			});
		}
	}

	@Override
	public BDLocation getCurLocation() {
		// No fix is kept here, so callers always receive null.
		return null;
	}
}
