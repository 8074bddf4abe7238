/*
 * Opens the shipper map and, when a PositionInfo arrives under POSITION_INFO, hands it to the
 * layout to place driver and shipper markers and fit the view.
 */
package com.drarilin.androidapp.ui.main.yunli;

import android.os.Bundle;

import com.drarilin.androidapp.html5.domain.PositionInfo;

/**
 * 查看司机定位
 */
public class WatchDriverLocationActivity extends ShipperMapActivity {

	public static final String POSITION_INFO = "positionInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PositionInfo positionInfo = (PositionInfo) getIntent().getSerializableExtra(POSITION_INFO);

		if (positionInfo != null) {
			driverMapLayout.setPositionInfo(positionInfo);
		}
	}
}
