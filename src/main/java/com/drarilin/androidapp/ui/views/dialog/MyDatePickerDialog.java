/*
 * Opens the platform date picker at the given start date, whose month counts from 0, and replaces
 * its title.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框，标题为"选择日期"
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		setTitle("选择日期");
	}
}
