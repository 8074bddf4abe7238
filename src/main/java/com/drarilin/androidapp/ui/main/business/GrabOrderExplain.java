/*
 * Displays the static activity_grab_order_explain layout, with no behaviour beyond what
 * BaseActivity's onCreate supplies.
 */
package com.drarilin.androidapp.ui.main.business;

import android.os.Bundle;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;

public class GrabOrderExplain extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_order_explain);
	}

}
