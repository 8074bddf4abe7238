/*
 * Provides a full-screen popup with two pickers for choosing a one-hour slot on today, tomorrow or
 * the day after. The constructor builds the three day labels, which also fills the dates array,
 * and then presets both pickers from the given ChoiceIntervalTime or from the current time. On
 * confirm, onClick turns the picked day and hour into a start time, rejects slots that have
 * already ended, and hands the updated object to the registered DateTimeCallBack.
 */
package com.branedor.driver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branedor.driver.R;
import com.branedor.driver.domain.ChoiceIntervalTime;
import com.branedor.driver.utils.AbViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeIntervalDialog extends PopupWindow implements View.OnClickListener {
	public static final String TAG ="DateTimeIntervalDialog";
	private NumberPicker datePicker;
	private NumberPicker timePicker;
	private DateTimeCallBack dateTimeCallBack = null;
	private ChoiceIntervalTime choiceIntervalTime = null;
	private Context context;
	public DateTimeIntervalDialog(Context context,ChoiceIntervalTime choiceIntervalTime){
		this.context = context;
		this.choiceIntervalTime = choiceIntervalTime;
		View view = LayoutInflater.from(context).inflate(R.layout.zxr_date_time_choice_item, null);
		AbViewUtil.scaleContentView((ViewGroup)view);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// ARGB colour with alpha 0x7f, a half-transparent black that dims the screen behind the
		// popup.
		ColorDrawable dw = new ColorDrawable(0x7f000000);
		this.setBackgroundDrawable(dw);
		// The root view is also a click target, but onClick only acts on the cancel and confirm
		// ids.
		view.setOnClickListener(this);
		view.findViewById(R.id.zxr_btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.zxr_btn_confirm).setOnClickListener(this);
		datePicker = (NumberPicker)view.findViewById(R.id.zxr_date);
		datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// getDateList must run before any getDateIndex call, because it is what fills the dates
		// array that getDateIndex searches.
		datePicker.setDisplayedValues(this.getDateList());
		datePicker.setMinValue(0);
		datePicker.setMaxValue(2);
		timePicker = (NumberPicker)view.findViewById(R.id.zxr_numberPicker);
		timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		String[] timeInterval = context.getResources().getStringArray(R.array.timeInterval);
		timePicker.setDisplayedValues(timeInterval);
		timePicker.setMinValue(0);
		// The picker index 0..23 is used directly as the hour of day, so the timeInterval labels
		// are read by that index.
		timePicker.setMaxValue(23);
		//设置初始值
		if(choiceIntervalTime!= null && choiceIntervalTime.getStartDate() != 0){
			Date setDate = new Date(choiceIntervalTime.getStartDate());
			datePicker.setValue(this.getDateIndex(setDate));
			timePicker.setValue(choiceIntervalTime.getStartHour());
		}else{
			// With no stored start, the default is three hours from now. For example, at 22:30 the
			// calendar becomes 01:30 the next day, so the date index is 1 and the hour is 1.
			Calendar calendar = Calendar.getInstance(Locale.CANADA);
			calendar.add(Calendar.HOUR_OF_DAY, 3);
			datePicker.setValue(this.getDateIndex(calendar.getTime()));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			timePicker.setValue(hour);
		}
	}
	/**
	 * Compares dates by their yyyy-MM-dd text, which ignores the time of day. It returns 0 (today)
	 * when the date matches none of the three days, such as a stored start that lies in the past.
	 */
	private int getDateIndex(Date setDate){
		int index = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String strSetDate = sdf.format(setDate);
		for(int i=0;i<dates.length;i++){
			String str = sdf.format(dates[i]);
			if(strSetDate.equals(str)){
				index = i;
				break;
			}
		}
		return index;
	}
	public void setDateTimeCallback(DateTimeCallBack dateTimeCallBack){
		this.dateTimeCallBack = dateTimeCallBack;
	}
	/**
	 * Parallel to the labels from getDateList: index 0 is today, 1 is tomorrow, 2 is the day
	 * after.
	 */
	Date[] dates = new Date[3];
	//构造日期列表
	private String[] getDateList(){
		String[] dateLists = new String[3];
		SimpleDateFormat formater = new SimpleDateFormat("MM-dd");
		Calendar calendar = Calendar.getInstance(Locale.CANADA);
		dateLists[0] = "今天:"+formater.format(calendar.getTime());
		dates[0] = calendar.getTime();
		calendar.add(Calendar.DATE, 1);
		dateLists[1] = "明天:"+formater.format(calendar.getTime());
		dates[1] = calendar.getTime();
		calendar.add(Calendar.DATE, 1);
		dateLists[2] = "后天:"+formater.format(calendar.getTime());
		dates[2] = calendar.getTime();
		return dateLists;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.zxr_btn_cancel){
			dismiss();
		}else if(id == R.id.zxr_btn_confirm){
			dismiss();
			// The date picker value indexes dates directly, since its range is 0..2.
			int days = datePicker.getValue();
			Date toDay = dates[days];
			Calendar calendar = Calendar.getInstance(Locale.CANADA);
			calendar.setTime(toDay);
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getValue());
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			long startLong =calendar.getTimeInMillis(); 
			// For hour 23, setting 24 rolls over leniently to 00:00 of the next day, so end is
			// still one hour after start.
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getValue()+1);
			long endLong = calendar.getTimeInMillis();
			long curTime =System.currentTimeMillis();
			// Because end is always later than start, only a slot that has fully ended is
			// rejected; an hour already under way is accepted.
			if(curTime > startLong && curTime > endLong){
				Toast.makeText(context, "不能选择小于当前的时间！", Toast.LENGTH_SHORT).show();
			}else if(choiceIntervalTime!= null && this.dateTimeCallBack != null){
				choiceIntervalTime.setStartDate(startLong);
				this.dateTimeCallBack.confirm(choiceIntervalTime);
			}
		}
	}
	public interface DateTimeCallBack{
		void confirm(ChoiceIntervalTime choiceIntervalTime);
	}
}
