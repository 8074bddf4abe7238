/*
 * Popup that lets the user pick a start date and an end date with a single DatePicker. Two
 * DateItemLine rows show the current start and end dates; tapping a row selects it and reloads the
 * picker from that row's Calendar. onDateChanged writes the picked date back into the selected
 * Calendar. The shared isStartDatePick flag decides which Calendar the picker reads from in
 * initDatePicker and writes to in onDateChanged. Confirm checks that the start is not after the
 * end, then dismisses the popup and reports both dates to the listener.
 */
package com.branedor.lib.ui.view.popupperiod;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.branedor.lib.R;

import java.util.Calendar;
import java.util.Date;

public class PopupPeriodSetWindow extends PopupWindow implements
		View.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * True while the picker edits calStart, false while it edits calEnd. It is set by the two show
	 * overloads and by taps on either row.
	 */
	boolean isStartDatePick = true;
	DateItemLine layDateFrom;
	DateItemLine layDateTo;
	DatePicker datePicker;
	Calendar calStart;
	Calendar calEnd;
	private OnPeriodSetListener onPeriodSetListener;
	Context context;

	@SuppressWarnings("deprecation")
	public PopupPeriodSetWindow(Context context, Calendar calStart,
			Calendar calEnd) {
		super(context);
		// Inflated with no parent because the PopupWindow hosts the view. Width and height are
		// then set on the window itself.
		View view = LayoutInflater.from(context).inflate(
				R.layout.zxr_period_set_popup, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		// 设置弹出窗体的背景
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT - 0x60000000));

		// Clicks on the outer view reach onClick and dismiss the popup. ll_content also gets this
		// listener so that taps inside the content are consumed and ignored rather than passed to
		// the outer view.
		view.setOnClickListener(this);
		view.findViewById(R.id.ll_content).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(this);
		view.findViewById(R.id.btnConfirm).setOnClickListener(this);

		layDateFrom = new DateItemLine(view.findViewById(R.id.layDateFrom))
				.setHint("开始时间");
		layDateFrom.getRootView().setBackgroundResource(
				R.drawable.zxr_selector_period_from);
		layDateFrom.getRootView().setOnClickListener(this);

		layDateTo = new DateItemLine(view.findViewById(R.id.layDateTo))
				.setHint("结束时间");
		layDateTo.getRootView().setBackgroundResource(
				R.drawable.zxr_selector_period_to);
		layDateTo.getRootView().setOnClickListener(this);

		datePicker = (DatePicker) view.findViewById(R.id.datePicker);

		this.calStart = calStart;
		this.calEnd = calEnd;
		// A null argument falls back to the current date and time, so the later code can always
		// dereference both Calendars.
		if (calStart == null) {
			this.calStart = Calendar.getInstance();
		}
		if (calEnd == null) {
			this.calEnd = Calendar.getInstance();
		}

		this.context = context;
		layDateFrom.setDate(this.calStart.getTime());
		layDateTo.setDate(this.calEnd.getTime());

		// Loads the picker from calStart because isStartDatePick starts as true.
		initDatePicker();
	}

	public void setPeriodSetListener(OnPeriodSetListener onPeriodSetListener) {
		this.onPeriodSetListener = onPeriodSetListener;
	}

	/**
	 * Sets which date is being edited before showing, so the selected row and the picker's values
	 * match that choice when the popup appears.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y,
			boolean isStartDatePick) {
		this.isStartDatePick = isStartDatePick;
		initDatePicker();
		showAtLocation(parent, gravity, x, y);
	}

	public void showAsDropDown(View anchor, boolean isStartDatePick) {
		this.isStartDatePick = isStartDatePick;
		initDatePicker();
		showAsDropDown(anchor);
	}

	/**
	 * Marks the edited row as selected and the other as not, then loads the picker from that row's
	 * Calendar. It must run after any change to isStartDatePick, or the picker keeps showing the
	 * other date.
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

		// The Calendar month is zero-based and passed unchanged, which matches DatePicker's
		// monthOfYear. Passing this as the listener routes later picks to onDateChanged.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE), this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layDateFrom) {
			isStartDatePick = true;
			initDatePicker();
		} else if (id == R.id.layDateTo) {
			isStartDatePick = false;
			initDatePicker();
		} else if (id == R.id.btnConfirm) {
			// Start is cut to midnight including milliseconds before comparing. For example, a
			// start of 2 at 10:00 becomes 2 at 00:00:00.000, so it is not after an end on the same
			// day.
			calStart.set(Calendar.HOUR_OF_DAY, 0);
			calStart.set(Calendar.MINUTE, 0);
			calStart.set(Calendar.SECOND, 0);
			calStart.set(Calendar.MILLISECOND, 0);
			if (calStart.after(calEnd)) {
				Toast.makeText(context, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT)
						.show();
			} else if (onPeriodSetListener != null) {
				dismiss();
				onPeriodSetListener.onPeriodSet(calStart.getTime(),
						calEnd.getTime());
			}
		} else if (id == R.id.btnCancel) {
			dismiss();
		} else if (id != R.id.ll_content) {
			dismiss();
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (isStartDatePick) {
			// Start is stored at 00:00:00 and end at 00:00:01. On the same day the start therefore
			// compares as before the end and passes the confirm check. This set call leaves the
			// millisecond field as it was.
			calStart.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			layDateFrom.setDate(calStart.getTime());

		} else {
			calEnd.set(year, monthOfYear, dayOfMonth, 0, 0, 1);
			layDateTo.setDate(calEnd.getTime());
		}
	}

	/**
	 * Updates the Calendar and its row but not the picker. The picker catches up the next time
	 * initDatePicker runs for the end date.
	 */
	public void setEndDate(Date date) {
		calEnd.setTime(date);
		layDateTo.setDate(calEnd.getTime());
	}

	public void setStartDate(Date date) {
		calStart.setTime(date);
		layDateFrom.setDate(calStart.getTime());
	}

	public interface OnPeriodSetListener {
		public void onPeriodSet(Date dateStart, Date dateEnd);
	}
}
