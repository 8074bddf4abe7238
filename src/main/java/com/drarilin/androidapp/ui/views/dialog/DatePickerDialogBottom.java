/*
 * Shows a full-width dialog at the bottom of the screen for picking a date and an hour no later
 * than a given starting moment. The two-argument constructor splits that moment into year, month,
 * day, hour and minute fields. onCreate binds the views, and initView seeds a DatePicker and a
 * 0–23 NumberPicker from those fields. Each picker change rebuilds fianlyDate from the fields and
 * refreshes the preview label. Cancel and confirm go to the OnPickerChangeListener.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerDialogBottom extends Dialog {

	private OnPickerChangeListener listener;
	private DatePicker datePicker;
	private NumberPicker timePicker;
	private TextView tvCancle;
	private TextView tvConfirm;

	private Context mContext;
	private Calendar c;
	/**
	 * The upper bound for confirmation. Both it and fianlyDate start as the constructor's date.
	 */
	private Date originDate;
	private TextView tvDateSelectDisplay;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinutes;
	private Date fianlyDate;

	public DatePickerDialogBottom(Context context) {
		super(context);
	}

	public DatePickerDialogBottom(Context context, Date dateTime) {
		super(context, R.style.MyDialogStyle);
		this.originDate = dateTime;
		this.fianlyDate = dateTime;

		// mMonth comes from Calendar.MONTH and is zero-based, for example March gives 2. This
		// matches what DatePicker.init and the GregorianCalendar constructor expect.
		c = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
		c.setTime(dateTime);

		this.mYear = c.get(Calendar.YEAR);
		this.mMonth = c.get(Calendar.MONTH);
		this.mDay = c.get(Calendar.DAY_OF_MONTH);
		this.mHour = c.get(Calendar.HOUR_OF_DAY);
		this.mMinutes = c.get(Calendar.MINUTE);

		this.mContext = context;
	}

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.date_picker_dialog);
	 setCanceledOnTouchOutside(true);
	 Window window = getWindow();
	 window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
	 window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	 
	 // findView must run before initView, which dereferences every view it binds.
	 findView();
	 initView();
	 }

	public void setListener(OnPickerChangeListener listener) {
		this.listener = listener;
	}

	private void initView() {
		tvDateSelectDisplay.setText(DateTimeHelper.getYMDHM(fianlyDate));

		datePicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;

						// The constructor used here sets seconds and milliseconds to zero, and
						// mMinutes always keeps the starting minute. Picking the starting day and
						// hour therefore gives a moment at or before originDate.
						fianlyDate = new GregorianCalendar(mYear, mMonth, mDay,
								mHour, mMinutes).getTime();
						tvDateSelectDisplay.setText(DateTimeHelper
								.getYMDHM(fianlyDate));

					}
				});

		// The minimum and maximum are set before setValue, so mHour (0–23) falls in range.
		timePicker.setMaxValue(23);
		timePicker.setMinValue(0);
		timePicker.setValue(mHour);

		timePicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						mHour = newVal;

						fianlyDate = new GregorianCalendar(mYear, mMonth, mDay,
								mHour, mMinutes).getTime();
						tvDateSelectDisplay.setText(DateTimeHelper
								.getYMDHM(fianlyDate));
					}
				});

		tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is used without a null check, so setListener must be called before
				// either button can be tapped.
				listener.sendCancel();
			}
		});

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// after is strict, so a date equal to originDate passes. Before any picker change,
				// fianlyDate is originDate itself and is forwarded unchanged.
				if (fianlyDate.after(originDate)) {
					App.showToastShort("选择时间大于当前时间!");
				}
				else{
					listener.sendConfirm(fianlyDate);
				}

			}
		});
	}

	private void findView() {
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (NumberPicker) findViewById(R.id.timePicker);
		tvCancle = (TextView) findViewById(R.id.tvCancle);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		tvDateSelectDisplay = (TextView) findViewById(R.id.tvDateSelectDisplay);
	}

	public interface OnPickerChangeListener {
		void sendConfirm(Date fianlyDate);

		void sendCancel();
	}
}
