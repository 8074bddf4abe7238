/*
 * A form fragment for finding a truck for a cargo load. It collects two cities (each picked
 * through CityPickActivity), cargo size and weight fields, a send date and an expected freight.
 * The state flag only swaps which row is labelled as origin and which as destination; the chosen
 * city names and area codes stay in the row where they were picked. The send date is filled with
 * today's date when the view is built, and a tap on the date icon opens a picker that overwrites
 * it.
 */
package com.drarilin.androidapp.ui.main.truck;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.lib.db.city.Tbl_cityinfo;

import java.util.Calendar;

/**
 * 事由：按货源找车
 *
 */
public class RequestTruckBySendCargoFragment extends BaseFragment {
	
	/**
	 * Request codes tell onActivityResult which row a picked city belongs to, so the two values
	 * must differ.
	 */
	private static final int REQ_CITY_UP = 1;
	private static final int REQ_CITY_DOWN = 2;

	/**
	 * Set in onAttach. The cast throws ClassCastException if the host is any other activity. Used
	 * as the Context for the picker intents and the date dialog.
	 */
	private RequestTruckActivity context;

	private TextView tvTagUp;
	private TextView tvTagDown;
	private Drawable drawableStartStation;
	private Drawable drawableEndStation;
	private EditText editStationUp;
	private EditText editStationDown;
	
	/**
	 * Full area codes of the picked cities, or null until a city is picked. They belong to rows,
	 * not roles: after a switch, areaCodeUp may hold the destination.
	 */
	public String areaCodeUp;
	public String areaCodeDown;
	/**
	 * 上下站切换标志
	 * 0：上部起始站，下部目的站
	 * 1：上部目的站，下部起始站
	 */
	public int state = 0;
	
	public EditText editTruckLength;
	public EditText editCargoHeight;
	public EditText editCargoWeight;
	public EditText editVolume;
	public EditText editSendCargoDate;
	public EditText editExpectFreight;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root. initView runs before returning so every field is set once the view exists.
		final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.request_truck_by_send_cargo_fragment, null);
		initView(root);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so context is set before any click listener can use
		// it.
		context = (RequestTruckActivity) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		tvTagUp = (TextView) view.findViewById(R.id.tvTagUp);
		tvTagDown = (TextView) view.findViewById(R.id.tvTagDown);

		// Both icons are loaded once here and reused by every call to updateStation.
		drawableStartStation = getResources().getDrawable(R.drawable.icon_setout);
		drawableEndStation = getResources().getDrawable(R.drawable.icon_position);

		editStationUp = (EditText) view.findViewById(R.id.editStationUp);
		editStationDown = (EditText) view.findViewById(R.id.editStationDown);
		
		// Must come after the two labels and drawables are assigned, since updateStation
		// dereferences them.
		updateStation();
		
		// 上下站交换
		ImageButton imgBtnSwitch = (ImageButton) view.findViewById(R.id.imgBtnSwitch);
		imgBtnSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onStationSwitch();
			}
		});
		
		// 添加上站地址
		ImageButton imgBtnAddUp = (ImageButton) view.findViewById(R.id.imgBtnAddUp);
		imgBtnAddUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called on the fragment, so the result comes back to this fragment's
				// onActivityResult with this request code.
				startActivityForResult(new Intent(context, CityPickActivity.class), REQ_CITY_UP);
			}
		});
		
		// 添加下站地址
		ImageButton imgBtnAddDown = (ImageButton) view.findViewById(R.id.imgBtnAddDown);
		imgBtnAddDown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, CityPickActivity.class), REQ_CITY_DOWN);
			}
		});
		
		editTruckLength = (EditText) view.findViewById(R.id.editTruckLength);
		editCargoHeight = (EditText) view.findViewById(R.id.editCargoHeight);
		editCargoWeight = (EditText) view.findViewById(R.id.editCargoWeight);
		editVolume = (EditText) view.findViewById(R.id.editVolume);
		editSendCargoDate = (EditText) view.findViewById(R.id.editSendCargoDate);
		editExpectFreight = (EditText) view.findViewById(R.id.editExpectFreight);

		ImageView imgCargoDate = (ImageView) view.findViewById(R.id.imgCargoDate);
		imgCargoDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog always opens at today's date, not at the date already in the field.
				final Calendar c = Calendar.getInstance();
		        int mYear = c.get(Calendar.YEAR);
		        int mMonth = c.get(Calendar.MONTH);
		        int mDay = c.get(Calendar.DAY_OF_MONTH);
		        /**
		         * 构造DatePickerDialog对象，第二个参数为DatePickerDialog.OnDateSetListener接口，
		         * 实现该接口的onDateSet()方法来响应用户选定日期的操作
		         */
		        DatePickerDialog datePicker = new DatePickerDialog(context, 
		                new DatePickerDialog.OnDateSetListener() {
		                    @Override
		                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		                    	// monthOfYear is zero-based, hence the +1. There is no zero
		                    	// padding: monthOfYear 0 and dayOfMonth 7 give "<year>-1-7".
		                    	editSendCargoDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
		                    }
		                }, mYear, mMonth, mDay);
		        datePicker.show();
			}
		});
		
		// Pre-fills the field with today's date in the same format as the picker, so it holds a
		// value even if the picker is never opened.
		final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        editSendCargoDate.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
	}

	/**
	 * Toggles state between 0 and 1 and redraws only the labels and icons. The entered city texts
	 * and area codes are not moved.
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
	 * Any state other than 0 or 1 matches no case and leaves the labels as they were.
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
		// Only city-picker results with RESULT_OK are handled, so a cancelled pick leaves the row
		// unchanged.
		if ((requestCode == REQ_CITY_UP || requestCode == REQ_CITY_DOWN) && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// Expects a Tbl_cityinfo under the "city_selected" extra. If the extra is missing,
				// city is null and the result is ignored.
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
		// super runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
