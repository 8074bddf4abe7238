/*
 * Keeps a year, zero-based month and day, opens an Android date dialog on them with each show, and
 * on a pick stores the new values and passes them as a Date to an optional listener.
 */
package com.branedor.lib.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;


public class MyDatePicker {

    private Context mContext;

    private int mYear;
    private int mMonth;
    private int mDay;

    public MyDatePicker(Context context){
        this(context,new Date());
    }

    public MyDatePicker(Context context,Date date){
        Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        calendar.setTime(date);
        mYear = calendar.get(Calendar.YEAR);
        // Month stays zero-based, the form that DatePickerDialog and GregorianCalendar both take,
        // so March is stored as 2.
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mContext = context;
    }

    public void show(){

        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The fields are updated before the listener runs, so getDate returns the new pick
                // and the next show opens on it.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                if(listener!=null){
                    listener.onPickerChanged(getDate());
                }
            }
        },mYear,mMonth,mDay);
        datePickerDialog.show();

    }
    public Date getDate(){
        // The Date is at midnight in the default time zone.
        return new GregorianCalendar(mYear,mMonth,mDay).getTime();
    }

    private OnPickerChangeListener listener;
    public void setListener(OnPickerChangeListener listener){
        this.listener = listener;
    }
    public interface OnPickerChangeListener{
        void onPickerChanged(Date date);
    }

}
