/*
 * Shows a popup for choosing a date range: two rows display the start and end dates, and a single
 * DatePicker edits whichever row is selected. isStartDatePick decides which calendar
 * initDatePicker loads into the picker and which one onDateChanged writes back to, and the
 * matching row label is refreshed on each change. Confirm validates the range and hands both dates
 * to the listener, while Cancel and taps outside the content dismiss the popup.
 */
package com.branedor.driver.view.timeChoice;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branedor.driver.R;
import com.branedor.driver.utils.AbViewUtil;

import java.util.Calendar;
import java.util.Date;

public class YunLiPopupPeriodSetWindow extends PopupWindow implements View.OnClickListener, DatePicker.OnDateChangedListener
{
	private OnPeriodSetListener onPeriodSetListener;
	
	/**
	 * Chooses which end of the range the picker edits; it starts as true, so the start date is
	 * edited first.
	 */
	boolean isStartDatePick = true;
	
	Calendar calStart;
	Calendar calEnd;
	
	YunLiDateItemLine layDateFrom;
	YunLiDateItemLine layDateTo;
	DatePicker datePicker;
	Context context;
	
	public YunLiPopupPeriodSetWindow(Context context,Calendar calStart,Calendar calEnd)
	{
		super(context);

		View root = LayoutInflater.from(context).inflate(R.layout.yunli_period_set_popup, null);
		AbViewUtil.scaleContentView((ViewGroup) root);
		this.setContentView(root);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		this.setBackgroundDrawable(dw);

		root.setOnClickListener(this);// 点击外围退出

		root.findViewById(R.id.ll_content).setOnClickListener(this);
		root.findViewById(R.id.btnCancel).setOnClickListener(this);
		root.findViewById(R.id.btnConfirm).setOnClickListener(this);
		
		layDateFrom = new YunLiDateItemLine(root.findViewById(R.id.layDateFrom)).setHint("开始时间");
		layDateFrom.getRootView().setBackgroundResource(R.drawable.yl_selector_period_from);
		layDateFrom.getRootView().setOnClickListener(this);
		layDateTo = new YunLiDateItemLine(root.findViewById(R.id.layDateTo)).setHint("结束时间");
		layDateTo.getRootView().setBackgroundResource(R.drawable.yl_selector_period_to);
		layDateTo.getRootView().setOnClickListener(this);
		
		datePicker = (DatePicker) root.findViewById(R.id.datePicker);
		
		// The caller's Calendar objects are stored as given, so picker edits change those same
		// objects; null arguments are replaced with the current time.
		this.calStart = calStart;
		this.calEnd = calEnd;
		
		if(calStart==null)
			this.calStart = Calendar.getInstance();
		
		if(calEnd==null)
			this.calEnd = Calendar.getInstance();
		
		this.context  = context;
		
		// Both calendars must be non-null before these labels and initDatePicker read them.
		layDateFrom.setDate(this.calStart.getTime());
		layDateTo.setDate(this.calEnd.getTime());		
		
		initDatePicker();
	}

	public void setPeriodSetListener(OnPeriodSetListener listener) {
		this.onPeriodSetListener = listener;
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 * @param isStartDatePick
	 *            是否选择开始时间
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, boolean isStartDatePick) 
	{
		this.isStartDatePick = isStartDatePick;
		
		initDatePicker();
		
		showAtLocation(parent, gravity, x, y);
	}
	
	public void initDatePicker()
	{
		Calendar cal;
		if(isStartDatePick) 
		{
			layDateFrom.getRootView().setSelected(true);
			layDateTo.getRootView().setSelected(false);
			cal = calStart;
		}
		else
		{
			layDateFrom.getRootView().setSelected(false);
			layDateTo.getRootView().setSelected(true);
			cal = calEnd;
		}
		// Calendar.MONTH is zero-based, as DatePicker expects, and passing this makes each picker
		// change call onDateChanged.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
	}

	@Override
	public void onClick(View v) 
	{
		int vid = v.getId();
		if(vid == R.id.layDateFrom)
		{
			isStartDatePick = true;
			initDatePicker();
		}
		else if(vid == R.id.layDateTo)
		{
			isStartDatePick = false;
			initDatePicker();
		}
		else if(vid == R.id.btnConfirm)
		{
			// The start is pinned to midnight again because setStartDate or the constructor may
			// leave a time of day on it. With both ends on the same day, start 00:00:00 precedes
			// end 00:00:01 and passes. An end left at the construction time is earlier than now by
			// the time Confirm is tapped, so it passes too.
			calStart.set(Calendar.HOUR_OF_DAY, 0);
			calStart.set(Calendar.MINUTE, 0);
			calStart.set(Calendar.SECOND, 0);
			if (calStart.after(calEnd)) {
				Toast.makeText(context, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
			}else if(calEnd.after(Calendar.getInstance())){
				Toast.makeText(context, "结束时间不能晚于今天", Toast.LENGTH_SHORT).show();
			}else if (onPeriodSetListener != null) 
			{
				// Reached only when a listener is set; without one, a valid confirm leaves the
				// popup open.
				dismiss();
				onPeriodSetListener.onPeriodSet(calStart.getTime(), calEnd.getTime());
			}
		}
		else if(vid == R.id.btnCancel)
		{
			dismiss();
		}
		else if(vid == R.id.ll_content)
		{
			// clicks inside the content area keep the popup open
		}
		else
		{
			// Reached by taps on the dimmed root outside the content, which dismiss the popup.
			dismiss();
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
	{
		if(isStartDatePick)
		{
			calStart.set(year, monthOfYear, dayOfMonth,0,0,0);	
			layDateFrom.setDate(calStart.getTime());
		}
		else 
		{
			// The end is set to one second past midnight, so a same-day range keeps the end
			// strictly after the start.
			calEnd.set(year, monthOfYear, dayOfMonth,0,0,1);
			layDateTo.setDate(calEnd.getTime());
		}
	}

	public void setEndDate(Date date) 
	{
		// Updates the label but not the picker, which shows the new value only after the next
		// initDatePicker.
		calEnd.setTime(date);
		layDateTo.setDate(calEnd.getTime());
	}
	public void setStartDate(Date date) 
	{
		calStart.setTime(date);
		layDateFrom.setDate(calStart.getTime());
	}
	
	/**
	 * 选择时间段
	 */
	public interface OnPeriodSetListener 
	{
		void onPeriodSet(Date fromDate,Date toDate);
	}
}
