/*
 * A search screen for trucks. It picks an upper and a lower city through CityPickActivity and can
 * swap their origin and destination labels. It stores each picked city's name in its row's text
 * field and the city's full code in areaCodeUp or areaCodeDown. The search button starts
 * TruckInfoActivity with a plain intent.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.Tbl_cityinfo;

/**
 * 事由：查找货车
 */
public class SearchTruckActivity extends BaseActivity {
	
	/**
	 * Each code routes a CityPickActivity result to its row in onActivityResult, so the two values
	 * must differ.
	 */
	private static final int REQ_CITY_UP = 1;
	private static final int REQ_CITY_DOWN = 2;

	private TextView tvTagUp;
	private TextView tvTagDown;
	private Drawable drawableStartStation;
	private Drawable drawableEndStation;
	private EditText editStationUp;
	private EditText editStationDown;
	/**
	 * Area codes are kept per row, not per role. When state is 1, areaCodeUp holds the
	 * destination's code.
	 */
	public String areaCodeUp;
	public String areaCodeDown;

	/**
	 * 上下站切换标志
	 * 0：上部起始站，下部目的站
	 * 1：上部目的站，下部起始站
	 */
	public int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_truck_activity);
		initView();
	}

	private void initView() {
		setTitle(R.string.titletext_search_track);
		
		tvTagUp = (TextView) findViewById(R.id.tvTagUp);
		tvTagDown = (TextView) findViewById(R.id.tvTagDown);

		drawableStartStation = getResources().getDrawable(R.drawable.icon_setout);
		drawableEndStation = getResources().getDrawable(R.drawable.icon_position);

		editStationUp = (EditText) findViewById(R.id.editStationUp);
		editStationDown = (EditText) findViewById(R.id.editStationDown);
		
		// Needs tvTagUp, tvTagDown and both drawables to be assigned first, or it throws a
		// NullPointerException.
		updateStation();
		
		// 上下站交换
		ImageButton imgBtnSwitch = (ImageButton) findViewById(R.id.imgBtnSwitch);
		imgBtnSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onStationSwitch();
			}
		});
		
		// 添加上站地址
		ImageButton imgBtnAddUp = (ImageButton) findViewById(R.id.imgBtnAddUp);
		imgBtnAddUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The base context only builds the intent. The result returns here because
				// startActivityForResult is called on this activity.
				startActivityForResult(new Intent(getBaseContext(), CityPickActivity.class), REQ_CITY_UP);
			}
		});
		
		// 添加下站地址
		ImageButton imgBtnAddDown = (ImageButton) findViewById(R.id.imgBtnAddDown);
		imgBtnAddDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getBaseContext(), CityPickActivity.class), REQ_CITY_DOWN);
			}
		});
		
		// 查找
		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No city names or area codes are put into the intent.
				Intent intent = new Intent(SearchTruckActivity.this, TruckInfoActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Flips state between 0 and 1 and refreshes the labels and icons. Text already entered in the
	 * rows stays in place.
	 */
	private void onStationSwitch() {
		if (state == 0) {
			state = 1;
		} else {
			state = 0;
		}
		updateStation();
	}

	/**
	 * State 0 labels the upper row as the start and the lower row as the end; state 1 reverses
	 * this. Any other value leaves the labels untouched.
	 */
	private void updateStation() {
		switch (state) {
		case 0:
			tvTagUp.setText(getResources().getString(R.string.formtext_start_station));
			tvTagUp.setCompoundDrawablesWithIntrinsicBounds(drawableStartStation, null, null, null);
			
			tvTagDown.setText(getResources().getString(R.string.formtext_end_station));
			tvTagDown.setCompoundDrawablesWithIntrinsicBounds(drawableEndStation, null, null, null);
			break;
		case 1:
			tvTagUp.setText(getResources().getString(R.string.formtext_end_station));
			tvTagUp.setCompoundDrawablesWithIntrinsicBounds(drawableEndStation, null, null, null);
			
			tvTagDown.setText(getResources().getString(R.string.formtext_start_station));
			tvTagDown.setCompoundDrawablesWithIntrinsicBounds(drawableStartStation, null, null, null);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or an unrelated request code leaves both rows unchanged.
		if ((requestCode == REQ_CITY_UP || requestCode == REQ_CITY_DOWN) && resultCode == RESULT_OK) {
			if (data != null) {
				// A missing "city_selected" extra gives null, and the null check then skips the
				// update.
				Tbl_cityinfo city = (Tbl_cityinfo) data.getSerializableExtra("city_selected");
				if (city != null) {
					switch (requestCode) {
					case REQ_CITY_UP:
						editStationUp.setText(city.name);
						areaCodeUp = city.fullCode;
						break;
					case REQ_CITY_DOWN:
						editStationDown.setText(city.name);
						areaCodeDown = city.fullCode;
						break;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
