/*
 * Lays out a horizontal row of a start date label, a fixed separator and an end date label, with
 * both dates starting at the current time. Tapping either label opens one shared
 * PopupPeriodSetWindow; when it reports a period, the fields, the labels and any outside
 * OnPeriodSetListener are updated in that order. Callers can also set each end directly, which
 * updates the label and pushes the date into the popup, and getStartDate widens a single-day
 * period so it begins at midnight.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

public class ChoiceTimeForButtonLayout extends LinearLayout {
	private TextView tvStartTime;
	private TextView tvEndTime;
	
	/**
	 * Both are set in initUI before any getter can read them; the private getters wrap them in
	 * fresh Calendar objects.
	 */
	private Date startDate;
	private Date endDate;
	private PopupPeriodSetWindow periodSetter;
	/**
	 * Optional outside listener, called after the row has updated itself.
	 */
	private PopupPeriodSetWindow.OnPeriodSetListener onPeriodSetListener = null;

	public ChoiceTimeForButtonLayout(Context context) {
		super(context);
		initUI();
	}
	
	public ChoiceTimeForButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI();
	}

	public ChoiceTimeForButtonLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initUI();
	}

	@SuppressWarnings("deprecation")
	public void  initUI() {
		this.setOrientation(LinearLayout.HORIZONTAL);;

		Context context = getContext();
		
		// TextView.setTextSize takes scaled pixels, while the padding of 5 below is in raw pixels.
		int normalTextSize = 16;
		int commonTextColor = context.getResources().getColor(R.color.black_1); 
		int alphaOrange = context.getResources().getColor(R.color.orange);
		
		tvStartTime = new TextView(context);
		tvStartTime.setPadding(5, 5, 5, 5);
		tvStartTime.setGravity(Gravity.RIGHT);
		tvStartTime.setTextColor(alphaOrange);
		tvStartTime.setTextSize(normalTextSize);
		LayoutParams tvStartTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvStartTime.setLayoutParams(tvStartTimeParams);
		tvStartTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The start label passes true and the end label passes false to the one shared
				// popup.
				periodSetter.showAsDropDown(v, true);
			}
		});;
		
		this.addView(tvStartTime);

		TextView tvDescString = new TextView(context);
		tvDescString.setTextColor(commonTextColor);
		tvDescString.setTextSize(normalTextSize);
		tvDescString.setText("至");
		LayoutParams DescStringParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvDescString.setLayoutParams(DescStringParams);
		this.addView(tvDescString);

		tvEndTime = new TextView(context);
		tvEndTime.setPadding(5, 5, 5, 5);
		tvEndTime.setGravity(Gravity.RIGHT);
		tvEndTime.setTextColor(alphaOrange);
		tvEndTime.setTextSize(normalTextSize);
		LayoutParams tvEndTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvEndTime.setLayoutParams(tvEndTimeParams);
		tvEndTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				periodSetter.showAsDropDown(v, false);
			}});
		this.addView(tvEndTime);
		
		//设置默认时间为今天的时间
		Calendar start = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		// Both calendars hold the current moment, so the popup starts with a zero-length period.
		periodSetter = new PopupPeriodSetWindow(context, start, end);
		periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener(){
			//获取起始时间与结束时间并显示到界面
			@Override
			public void onPeriodSet(Date from, Date to) {
				startDate = from;
				endDate = to;
				tvStartTime.setText(DateTimeHelper.getYMD(from));
				tvEndTime.setText(DateTimeHelper.getYMD(to));
				// A confirmed choice hides the popup before the outside listener runs.
				periodSetter.dismiss();//用polwindow选择好了之后关闭poplwindow
				if (onPeriodSetListener != null)
					onPeriodSetListener.onPeriodSet(from, to);
			}
		});

		// Both fields share one Date, so until a setter runs getStartDate sees a same-day period
		// and returns today's midnight.
		startDate = endDate = start.getTime();
		tvStartTime.setText(DateTimeHelper.getYMD(start.getTime()));
		tvEndTime.setText( DateTimeHelper.getYMD(end.getTime()));
	}

	
	/**
	 * 设置起止时间为一周前至今
	 */
	public void initIntervalOfWeek() {
		Calendar start = Calendar.getInstance();
		// Calendar.add rolls back across month and year ends; only the start moves, and the end
		// stays where it was.
		start.add(Calendar.DATE, -7);
		setStartTime(start.getTime());
	}

	/**
	 * When start and end fall on the same calendar day the start is moved to 00:00:00 of that day,
	 * so a one day period covers the whole day; otherwise the stored start is returned as is.
	 */
	public Date getStartDate() {

		Calendar startC = getStartCalendar();
		Calendar endC = getEndCalendar();

		// Starts from now, but every field from year down to millisecond is overwritten below.
		Calendar defStartC = Calendar.getInstance();
		int year = startC.get(Calendar.YEAR);
		int month = startC.get(Calendar.MONTH);
		int day = startC.get(Calendar.DAY_OF_MONTH);
		if ( (year == endC.get(Calendar.YEAR)) && (month == endC.get(Calendar.MONTH))
				&& (day == endC.get(Calendar.DAY_OF_MONTH)) ) {
			defStartC.set(Calendar.YEAR, year);
			defStartC.set(Calendar.MONTH, month);
			defStartC.set(Calendar.DAY_OF_MONTH, day);
			defStartC.set(Calendar.HOUR_OF_DAY, 0);
			defStartC.set(Calendar.MINUTE, 0);
			defStartC.set(Calendar.SECOND, 0);
			defStartC.set(Calendar.MILLISECOND, 0);
			// For example, a start of 15:30 and an end of 18:00 on one day give 00:00:00.000 of
			// that day; the end is left unchanged.
			return defStartC.getTime();
		} else
			return startDate;
	}
	
	public Date getEndDate() {
		return endDate;
	}

	private Calendar getStartCalendar() {
		Calendar startC = Calendar.getInstance();
		startC.setTime(startDate);
		return startC;
	}

	private Calendar getEndCalendar() {
		Calendar endC = Calendar.getInstance();
		endC.setTime(endDate);
		
		return endC;
	}

	public void setOnPeriodSetListener(PopupPeriodSetWindow.OnPeriodSetListener listener) {
		this.onPeriodSetListener = listener;
	}
	
	public void setStartTime(Date datetime) {
		// A null date is ignored, leaving the field, the label and the popup unchanged.
		if (datetime != null) {
			startDate = datetime;
			tvStartTime.setText(DateTimeHelper.getYMD(datetime));
			if (periodSetter != null)
				periodSetter.setStartDate(datetime);
		}
	}
	
	public void setEndDate(Date datetime) {
		// Same null rule as setStartTime; only the end side is touched.
		if (datetime != null) {
			endDate = datetime;
			tvEndTime.setText(DateTimeHelper.getYMD(datetime));
			if (periodSetter != null)
				periodSetter.setEndDate(datetime);
		}
	}
}
