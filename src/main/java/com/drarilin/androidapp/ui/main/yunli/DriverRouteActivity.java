/*
 * Shows a driver's route for an order. After the parent activity sets up the map, it loads the
 * order's logistics route URL when that URL is non-empty, and draws the Route list passed as the
 * "driverRoute" extra when one is present.
 */
package com.drarilin.androidapp.ui.main.yunli;

import android.os.Bundle;
import android.text.TextUtils;

import com.branedor.driver.domain.Route;
import com.branedor.driver.domain.ZxrConstant;

import java.util.ArrayList;

/**
 * 展示司机行驶路线的Activity
 */
public class DriverRouteActivity extends ShipperMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<Route> driverRoute = (ArrayList<Route>) getIntent().getSerializableExtra("driverRoute");

		String orderId = getIntent().getStringExtra("orderId");
		String url = ZxrConstant.getLogisticsRouteUrl(orderId);

		if (!TextUtils.isEmpty(url)) {
			driverMapLayout.loadUrl(url);
		}

		if (driverRoute != null)
			driverMapLayout.showDrivingRoute(driverRoute);

	}

}
