/*
 * Binds a hint label and a date label inside a given row view, showing the date in the form
 * produced by DateTimeHelper.getYMD. Both setters return this, so a row can be created and
 * configured in one chained expression.
 */
package com.branedor.lib.ui.view.popupperiod;

import android.view.View;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.ViewGroupProxy;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Date;

public class DateItemLine extends ViewGroupProxy {

	/**
	 * These initializers run after the super constructor has stored rootView, so the lookups find
	 * the row's own children. The row layout must contain tvHit and tvDate for the setters to
	 * work.
	 */
	TextView tvHit = (TextView) rootView.findViewById(R.id.tvHit);
	TextView tvDate = (TextView) rootView.findViewById(R.id.tvDate);

	public DateItemLine(View view) {
		super(view);
	}

	public DateItemLine setHint(CharSequence hint) {
		tvHit.setText(hint);
		return this;
	}

	public DateItemLine setDate(Date date) {
		tvDate.setText(DateTimeHelper.getYMD(date));
		return this;
	}

}
