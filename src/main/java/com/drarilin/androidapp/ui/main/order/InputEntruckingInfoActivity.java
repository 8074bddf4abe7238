/*
 * Shows the dispatch-information entry screen with its title and a right-hand send-truck text in
 * the title bar.
 */
package com.drarilin.androidapp.ui.main.order;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

/**
 * 开单/录入单据-发车信息
 * 
 */
public class InputEntruckingInfoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_entrucking_info_activity);
		setTitle(R.string.titletext_input_entrucking_info);
		titleBar.addRightText(getString(R.string.btntext_send_truck));
	}
}
