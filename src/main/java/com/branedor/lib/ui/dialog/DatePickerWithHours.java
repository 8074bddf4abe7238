/*
 * Shows a MyAlertDialog containing a date picker and a 24-hour time picker, seeded from the
 * constructor's Date or the current time. Change listeners on both pickers copy each edit into
 * mYear through mMinutes. The confirm button builds a new Date from those fields, stores it for
 * getDate and passes it to the listener from setListener. Cancel only dismisses, but edits already
 * copied stay in the fields, so a later show() starts from them.
 */
package com.branedor.lib.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.branedor.lib.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期时间选择框，包含年月日时分.
 */
public class DatePickerWithHours {

    private int mYear;
    private int mMonth;
    private int mDay;
    private int mMinutes;
    private int mHour;
    /**
     * Last confirmed value returned by getDate; until a confirm it is the constructor's date.
     */
    private Date fianlyDate;
    private Calendar c;
    private Context mContext;
    private OnPickerChangeListener listener;

    public DatePickerWithHours(Context context, Date date) {
        fianlyDate = date;
        c = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        c.setTime(date);
        mYear = c.get(Calendar.YEAR);
        // Month is zero-based, the form DatePicker.init and GregorianCalendar both take.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinutes = c.get(Calendar.MINUTE);
        mContext = context;
    }

    public DatePickerWithHours(Context context) {
        this(context, new Date());
    }

    public void setListener(OnPickerChangeListener listener) {
        this.listener = listener;
    }

    public void show() {
        final MyAlertDialog dialog = new MyAlertDialog(mContext);
        dialog.setTitle("选择时间");
        View v = View.inflate(mContext, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) v.findViewById(R.id.time_picker);
        dialog.setContentView(v);
        // init both seeds the picker and installs the listener that mirrors each change into the
        // fields.
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }
        });
        // In 24-hour mode the hour field runs from 0 to 23, matching HOUR_OF_DAY read in the
        // constructor.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(mHour);
        timePicker.setCurrentMinute(mMinutes);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                mMinutes = minute;
                mHour = hourOfDay;
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the default time zone, and seconds and milliseconds are zero: a pick of
                // 14:05 gives 14:05:00.000 on the chosen day.
                fianlyDate = new GregorianCalendar(mYear, mMonth, mDay, mHour, mMinutes).getTime();
                c.setTime(fianlyDate);
                // setListener must have been called before the user confirms, since the listener
                // is called with no null check.
                listener.onPickerChanged(fianlyDate);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public Date getDate() {
        return fianlyDate;
    }

    /**
     * Callback used by the {@link DatePickerWithHours} to inform when date was changed.
     */
    public interface OnPickerChangeListener {
        /**
         * Invoked when date was changed.
         *
         * @param date New date.
         */
        void onPickerChanged(Date date);
    }

}
