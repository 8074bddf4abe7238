/*
 * A horizontal row of three text views shows a start date, a fixed separator and an end date, and
 * tapping either date opens one shared PopupPeriodSetWindow anchored to the tapped view. The start
 * label passes true and the end label false. When the popup reports a period, the layout stores
 * both dates, reformats both labels with DateTimeHelper.getYMD, dismisses the popup and then
 * forwards the period to the listener from setOnPeriodSetListener. startDate and endDate are
 * shared state: the popup callback and setStartTime/setEndDate write them, and
 * getStartDate/getEndDate read them. After construction the end is today and the start is seven
 * days earlier.
 */
package com.branedor.lib.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.popupperiod.PopupPeriodSetWindow;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 按钮形态的时间选择控件.
 */
public class ChoiceTimeForButtonLayout extends LinearLayout {
    /**
     * Created only outside edit mode, so it stays null in a layout preview; setStartTime and
     * setEndDate check for that before forwarding.
     */
    private PopupPeriodSetWindow periodSetter;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Optional external callback; while null, a chosen period only updates this view.
     */
    private PopupPeriodSetWindow.OnPeriodSetListener onPeriodSetListener = null;
    /**
     * Hold full Date values including time of day, exactly as given by the popup or the setters.
     */
    private Date startDate;
    private Date endDate;

    public ChoiceTimeForButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public ChoiceTimeForButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public ChoiceTimeForButtonLayout(Context context) {
        super(context);
        initUI();
    }

    private void initUI() {

        setOrientation(LinearLayout.HORIZONTAL);
        Context c = getContext();

        int blackColor = c.getResources().getColor(R.color.black_1);
        int orangeColor = c.getResources().getColor(R.color.orange);
        // 开始日期
        tvStartTime = new TextView(c);
        // Padding is in pixels; the text size set below is in scaled pixels by default.
        tvStartTime.setPadding(5, 5, 5, 5);
        tvStartTime.setGravity(Gravity.RIGHT);
        tvStartTime.setTextColor(orangeColor);
        tvStartTime.setTextSize(16);
        LayoutParams layoutParamsStart = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvStartTime.setLayoutParams(layoutParamsStart);
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSetter.showAsDropDown(v, true);
            }
        });
        this.addView(tvStartTime);

        // 中间 至
        TextView tvTitle = new TextView(c);
        tvTitle.setTextColor(blackColor);
        tvTitle.setTextSize(16);
        tvTitle.setText("至");
        LayoutParams layoutParamsMiddle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(layoutParamsMiddle);
        this.addView(tvTitle);

        // 结束日期
        tvEndTime = new TextView(c);
        tvEndTime.setPadding(5, 5, 5, 5);
        tvEndTime.setGravity(Gravity.RIGHT);
        tvEndTime.setTextColor(orangeColor);
        tvEndTime.setTextSize(16);
        LayoutParams layoutParamsEnd = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvEndTime.setLayoutParams(layoutParamsEnd);
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodSetter.showAsDropDown(v, false);
            }
        });
        this.addView(tvEndTime);
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // isInEditMode is true inside a layout editor, so the popup and its callback are not built
        // there.
        if (!this.isInEditMode()) {
            // 日期选择窗口
            periodSetter = new PopupPeriodSetWindow(c, startCalendar, endCalendar);
            periodSetter.setPeriodSetListener(new PopupPeriodSetWindow.OnPeriodSetListener() {
                @Override
                public void onPeriodSet(Date start, Date end) {
                    startDate = start;
                    endDate = end;
                    tvStartTime.setText(DateTimeHelper.getYMD(start));
                    tvEndTime.setText(DateTimeHelper.getYMD(end));
                    // The popup is dismissed before the external listener runs, so that listener
                    // sees the window already closed.
                    periodSetter.dismiss();
                    if (onPeriodSetListener != null) {
                        onPeriodSetListener.onPeriodSet(start, end);
                    }
                }
            });
        }

        // Both fields start as the same instant, now; initIntervalOfWeek below then moves only the
        // start.
        startDate = endDate = startCalendar.getTime();
        tvStartTime.setText(DateTimeHelper.getYMD(startCalendar.getTime()));
        tvEndTime.setText(DateTimeHelper.getYMD(endCalendar.getTime()));
        // With today as day 10, the start becomes day 3 and the end stays day 10.
        initIntervalOfWeek();
    }

    /**
     * Subtracts seven days from now with Calendar.add, which rolls across month and year ends (day
     * 3 becomes day 24 or so of the previous month), and applies it through setStartTime; the end
     * date is left untouched.
     */
    public void initIntervalOfWeek() {
        // 设置间隔“7天”
        Calendar endC = Calendar.getInstance();
        endC.add(Calendar.DATE, -7);
        setStartTime(endC.getTime());
    }

    /**
     * 获取查询开始日期.
     */
    public Date getStartDate() {
        // The local startDate and endDate are Calendars that shadow the Date fields, which is why
        // the else branch writes this.startDate.
        Calendar startDate = getStartCalendar();
        Calendar endDate = getEndCalendar();
        // Starts as now, but every field from year down to millisecond is overwritten before use.
        Calendar result = Calendar.getInstance();
        int sYear = startDate.get(Calendar.YEAR);
        int sMonth = startDate.get(Calendar.MONTH);
        int sDate = startDate.get(Calendar.DATE);
        // A range on one calendar day returns that day's midnight, so a query covers the whole
        // day: start day 2 at 15:30 and end day 2 at 18:00 give day 2 at 00:00:00.000. Otherwise
        // the stored start is returned with its own time of day.
        if (sYear == endDate.get(Calendar.YEAR) && sMonth == endDate.get(Calendar.MONTH) && sDate == endDate.get(Calendar.DATE)) {
            // 一天的范围
            result.set(Calendar.YEAR, sYear);
            result.set(Calendar.MONTH, sMonth);
            result.set(Calendar.DATE, sDate);
            result.set(Calendar.HOUR_OF_DAY, 0);
            result.set(Calendar.MINUTE, 0);
            result.set(Calendar.SECOND, 0);
            result.set(Calendar.MILLISECOND, 0);
            return result.getTime();
        } else {
            return this.startDate;
        }
    }

    /**
     * 获取查询结束日期.
     */
    public Date getEndDate() {
        // Returned as stored, with no normalisation to the end of the day.
        return this.endDate;
    }

    /**
     * Builds a new Calendar in the default time zone on each call, so changes to it do not touch
     * the stored field.
     */
    private Calendar getStartCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        return c;
    }

    private Calendar getEndCalendar() {
        Calendar c = Calendar.getInstance();
        c.setTime(endDate);
        return c;
    }

    /**
     * 注册时间选择改变事件，点击确定时进行回调.
     */
    public void setOnPeriodSetListener(PopupPeriodSetWindow.OnPeriodSetListener l) {
        onPeriodSetListener = l;
    }

    /**
     * A null date is ignored. Neither this nor setEndDate calls onPeriodSetListener or checks that
     * start is not after end.
     */
    public void setStartTime(Date d) {
        if (d != null) {
            startDate = d;
            tvStartTime.setText(DateTimeHelper.getYMD(startDate));
            if (periodSetter != null) {
                periodSetter.setStartDate(d);
            }
        }
    }

    public void setEndDate(Date d) {
        if (d != null) {
            endDate = d;
            tvEndTime.setText(DateTimeHelper.getYMD(endDate));
            if (periodSetter != null) {
                periodSetter.setEndDate(d);
            }
        }
    }

}
