/*
 * Truck-selection screen with a dispatch-confirm text button in the title bar and a button that
 * opens AddTruckActivity. onCreate sets the layout, and initView then sets the title, adds the
 * right button, finds the ListView and calls loadData. onClick takes a View and reacts only to the
 * btnInputTruck id.
 */
package com.drarilin.androidapp.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.truck.AddTruckActivity;

public class StowageTruckListActivity_delete extends BaseActivity {

	public static final String KEY_RESULT_TRUCK_ID = "KEY_RESULT_TRUCK_ID";

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stowage_truck_list_activity);
		initView();
	}

	private View.OnClickListener rightBtnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private void initView() {
		setTitle(R.string.titletext_truck_select);
		// titleBar comes from BaseActivity; addRightText returns the view that receives the
		// listener.
		titleBar.addRightText(getString(R.string.btntext_dispatch_confirm))
				.setOnClickListener(rightBtnListener);

		listView = (ListView) findViewById(R.id.listView);

		loadData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnInputTruck:
			startActivity(new Intent(this, AddTruckActivity.class));
			break;
		}
	}

	private void loadData() {
	}
}
