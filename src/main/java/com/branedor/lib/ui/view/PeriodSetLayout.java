/*
 * Shows a start–end date range as two labels and lets the user change it in a full-screen popup
 * with one DatePicker that edits either end. The outer class owns two Calendars that the popup
 * writes into live while the user picks, plus two Dates holding the last confirmed range.
 * Confirming copies the calendars into those Dates, updates the labels and calls the listener. Any
 * other close makes the dismiss listener copy the confirmed Dates back into the calendars and the
 * popup's rows. The constructors must finish init before a click arrives, because the click
 * handler uses the popup built there.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.branedor.lib.R;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.RpcFragment;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间段选择器
 */
public class PeriodSetLayout extends ViewGroupProxy {
	private final TextView tvDateStart;
	private final TextView tvDateEnd;
	/**
	 * Created once in init and reused for every click, so the picker keeps the last confirmed
	 * dates between openings.
	 */
	private PopupPeriodSetWindow popupPeriodSet;
	/**
	 * Shared with the popup: onDateChanged writes into these calendars directly, so they change
	 * while the user picks; a close without confirm puts the confirmed dates back.
	 */
	private Calendar calStart;
	private Calendar calEnd;
	/**
	 * Last confirmed range; only a confirm that passes the order check writes these, and the
	 * dismiss listener restores the calendars from them.
	 */
	private Date dateStart;
	private Date dateEnd;
	/**
	 * Content view of the hosting activity, used as the anchor so the popup opens at the bottom of
	 * the whole screen.
	 */
	private View actRoot;

	public PeriodSetLayout(RpcActivity act) {
		super(act.findViewById(R.id.layPeriodSet));
		actRoot = act.getContentView();

		tvDateStart = (TextView) findViewById(R.id.tvDateStart);
		tvDateEnd = (TextView) findViewById(R.id.tvDateEnd);

		init();
	}
	public PeriodSetLayout(RpcFragment fragment) {
		super(fragment.findViewById(R.id.layPeriodSet));
		// The fragment's activity must be an RpcActivity, or this cast fails.
		actRoot = ((RpcActivity) fragment.getActivity()).getContentView();

		tvDateStart = (TextView) findViewById(R.id.tvDateStart);
		tvDateEnd = (TextView) findViewById(R.id.tvDateEnd);

		init();
	}
	/**
	 * Starts both ends at the current moment. calStart is created first, so it is never after
	 * calEnd, and an unchanged range passes the confirm check.
	 */
	private void init() {
		calStart = Calendar.getInstance();
		calEnd = Calendar.getInstance();
		dateStart = calStart.getTime();
		dateEnd = calEnd.getTime();
		tvDateStart.setText("< " + DateTimeHelper.getYMD(calStart.getTime()) + " >");
		tvDateEnd.setText("< " + DateTimeHelper.getYMD(calEnd.getTime()) + " >");

		// The popup is built after the calendars exist, because its constructor reads calStart
		// through initDatePicker.
		popupPeriodSet = new PopupPeriodSetWindow(getContext());
		popupPeriodSet.layDateFrom.setDate(calStart.getTime());
		popupPeriodSet.layDateTo.setDate(calEnd.getTime());

		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupPeriodSet.showAtLocation(actRoot, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * Returns this so it can be chained after a constructor; passing null turns notification off.
	 */
	public PeriodSetLayout setOnPeriodSetListener(OnPeriodSetListener onPeriodSetListener) {
		this.onPeriodSetListener = onPeriodSetListener;
		return this;
	}

	/**
	 * Resets hour, minute, second and millisecond on the shared calendar itself.
	 */
	public Date getDateStart() {
		//去掉时和分
		calStart.set(Calendar.HOUR_OF_DAY, 0);
		calStart.set(Calendar.MINUTE, 0);
		calStart.set(Calendar.SECOND, 0);
		calStart.set(Calendar.MILLISECOND, 0);

		return calStart.getTime();
	}

	/**
	 * Unlike getDateStart, the time of day is left as set, so an end that was never picked keeps
	 * the time init ran.
	 */
	public Date getDateEnd() {
		return calEnd.getTime();
	}

	private class PopupPeriodSetWindow extends PopupWindow implements View.OnClickListener, DatePicker.OnDateChangedListener {
		/**
		 * Chooses which end the single DatePicker edits. A dismiss does not reset it, so the popup
		 * reopens on the end picked last.
		 */
		boolean isStartDatePick = true;
		DateItemLine layDateFrom;
		DateItemLine layDateTo;
		DatePicker datePicker;

		public PopupPeriodSetWindow(Context context) {
			super(context);

			View view = LayoutInflater.from(context).inflate(R.layout.zxr_period_set_popup, null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setBackgroundDrawable(new ColorDrawable(0xA0000000));
			
			view.setOnClickListener(this);
			view.findViewById(R.id.btnCancel).setOnClickListener(this);
			view.findViewById(R.id.btnConfirm).setOnClickListener(this);

			layDateFrom = new DateItemLine(view.findViewById(R.id.layDateFrom)).setHint("开始时间");
			layDateFrom.getRootView().setBackgroundResource(R.drawable.zxr_selector_period_from);
			layDateFrom.getRootView().setOnClickListener(this);
			
			layDateTo = new DateItemLine(view.findViewById(R.id.layDateTo)).setHint("结束时间");
			layDateTo.getRootView().setBackgroundResource(R.drawable.zxr_selector_period_to);
			layDateTo.getRootView().setOnClickListener(this);

			datePicker = (DatePicker) view.findViewById(R.id.datePicker);
			initDatePicker();

			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// 恢复上次确认的日期
					calStart.setTime(dateStart);
					calEnd.setTime(dateEnd);
					layDateFrom.setDate(dateStart);
					layDateTo.setDate(dateEnd);
					initDatePicker();
				}
			});
		}
		/**
		 * Highlights the row being edited and re-inits the picker with that calendar's day.
		 * Passing this as listener again keeps onDateChanged wired. Calendar months and DatePicker
		 * months both count from zero, so they pass straight through.
		 */
		public void initDatePicker() {
			Calendar cal;
			if (isStartDatePick) {
				layDateFrom.getRootView().setSelected(true);
				layDateTo.getRootView().setSelected(false);
				cal = calStart;
			} else {
				layDateFrom.getRootView().setSelected(false);
				layDateTo.getRootView().setSelected(true);
				cal = calEnd;
			}
			datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.layDateFrom) {
				isStartDatePick = true;
				initDatePicker();
			} else if (v.getId() == R.id.layDateTo) {
				isStartDatePick = false;
				initDatePicker();
			} else if (v.getId() == R.id.btnConfirm) {

				// Compares full instants, not just days. Picking a start day after the end day
				// shows the toast and leaves the popup open so the user can correct it.
				if (calStart.after(calEnd)) {
					Toast.makeText(getContext(), "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
				} else {
					// These must be written before dismiss(), since dismiss runs the restore
					// listener; in the other order the old range would overwrite the new picks.
					dateStart = calStart.getTime();
					dateEnd = calEnd.getTime();

					// The popup closes and the labels update; the listener, if set, is notified.
					dismiss();

					tvDateStart.setText("< " + DateTimeHelper.getYMD(calStart.getTime()) + " >");
					tvDateEnd.setText("< " + DateTimeHelper.getYMD(calEnd.getTime()) + " >");

					//去掉时和分
					calStart.set(Calendar.HOUR_OF_DAY, 0);
					calStart.set(Calendar.MINUTE, 0);

					if (onPeriodSetListener != null) {
						onPeriodSetListener.onPeriodSet(calStart.getTime(), calEnd.getTime());
					}
				}

			} else {
				// Any other click, including cancel and the dimmed background, closes; the dismiss
				// listener puts the confirmed dates back.
				dismiss();
			}
		}
		/**
		 * Writes the picked day into the active calendar right away, keeping its time fields, so
		 * getDateStart and getDateEnd return unconfirmed picks while the popup is open.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (isStartDatePick) {
				calStart.set(year, monthOfYear, dayOfMonth);
				layDateFrom.setDate(calStart.getTime());
			} else {
				calEnd.set(year, monthOfYear, dayOfMonth);
				layDateTo.setDate(calEnd.getTime());
			}
		}
	}

	/**
	 * Wraps one row of the popup: a fixed hint label and a label with the date shown as
	 * year-month-day.
	 */
	private class DateItemLine extends ViewGroupProxy {
		TextView tvHit;
		TextView tvDate;
		public DateItemLine(View view) {
			super(view);

			tvHit = (TextView) findViewById(R.id.tvHit);
			tvDate = (TextView) findViewById(R.id.tvDate);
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

	/**
	 * Null until setOnPeriodSetListener is called; confirm skips notification while it is null.
	 */
	public OnPeriodSetListener onPeriodSetListener;

	public interface OnPeriodSetListener {
		void onPeriodSet(Date startDate, Date endDate);
	}
}
