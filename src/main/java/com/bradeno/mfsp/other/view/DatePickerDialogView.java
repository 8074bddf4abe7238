/*
 * A LinearLayout holding one DatePicker; getDate formats its current selection as yyyy-MM-dd.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 选日期的视图，getDate() 为 yyyy-MM-dd
 */
public class DatePickerDialogView extends LinearLayout {

	private final DatePicker datePicker;

	public DatePickerDialogView(Context context) {
		super(context);
		datePicker = new DatePicker(context);
		addView(datePicker);
	}

	public String getDate() {
		// DatePicker months are 0-based, hence the + 1: month index 2 prints as "03", and day 5 as
		// "05".
		return String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
	}
}
