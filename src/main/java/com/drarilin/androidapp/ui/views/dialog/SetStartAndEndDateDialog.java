/*
 * Shows a dialog for picking a date range and reports the result to a TimeSetListener. Tapping
 * either date field opens a separate AlertDialog with a DatePicker. That picker starts from the
 * matching Calendar field, writes the chosen day back into it and fills in the field's text. The
 * two Calendar fields are the shared state: the pickers read and write them, and the confirm
 * button checks their order. Only when the order holds does it hand them to onSubmit and close the
 * dialog. The cancel button reports onCancle and closes.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.branedor.lib.util.DateTimeHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @描述：设置开始和结束日期对话框
 * 
 */
public class SetStartAndEndDateDialog extends Dialog {

	/**
	 * DatePicker months are zero-based, so callers pass month + 1: index 0 is written as "01".
	 */
	private static final String DATE_FORMAT = "%d-%02d-%02d";
	
	private Context context;
	
	private TextView tvDialogTitle;
	private TextView dialogLeftBtn;
	private TextView dialogRightBtn;
	private EditText etStartDate;
	private EditText etEndDate;
	private TextView tvStartDate;
	private TextView tvEndDate;
	
	private TimeSetListener timeSetListener;
	
	private DatePicker datePicker;
	private View datePickerView;
	
	/**
	 * Hold the chosen range; the pickers start from these and the confirm check compares them.
	 */
	private Calendar cBeginDate;
	private Calendar cEndDate;

	/**
	 * 
	 * 构造函数.
	 * 需要一个对象实现
	 * {@link TimeSetListener} .
	 * 
	 * @param context
	 * @param timeSetListener 
	 */
	public SetStartAndEndDateDialog(Context context, TimeSetListener timeSetListener,Date startdDate, Date endDate) {
		super(context, R.style.MyDialogStyle);
		View contentView = LayoutInflater.from(context).inflate(R.layout.start_and_end_date_dialog_layout, null);
		setContentView(contentView);
		
		tvDialogTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		dialogLeftBtn = (TextView) contentView.findViewById(R.id.btn_dialog_left);
		dialogRightBtn = (TextView) contentView.findViewById(R.id.btn_dialog_right);
		etStartDate = (EditText) contentView.findViewById(R.id.etStartDate);
		etEndDate = (EditText) contentView.findViewById(R.id.etEndDate);
		tvStartDate = (TextView) contentView.findViewById(R.id.tvStartDate);
		tvEndDate = (TextView) contentView.findViewById(R.id.tvEndDate);
	
		// All four clickable views share one listener that switches on the view id.
		etStartDate.setOnClickListener(onClickListener);
		etEndDate.setOnClickListener(onClickListener);
		dialogLeftBtn.setOnClickListener(onClickListener);
		dialogRightBtn.setOnClickListener(onClickListener);
		
		this.context = context;
		this.timeSetListener = timeSetListener;
		// Both start at the current moment, so an omitted date means now. A picker later replaces
		// only year, month and day, keeping this time of day.
		cBeginDate = Calendar.getInstance();
		cEndDate = Calendar.getInstance();
		
		// A null date leaves its text field empty and its calendar at the current time.
		if (startdDate != null) {
			cBeginDate.setTime(startdDate);
			etStartDate.setText(DateTimeHelper.TimeForBirthday(startdDate));
		}
		if (endDate != null) {
			cEndDate.setTime(endDate);
			etEndDate.setText(DateTimeHelper.TimeForBirthday(endDate));
		}
	}
	
	/**
	 * Both setTitle overrides write to the layout's own title view rather than the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		tvDialogTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		tvDialogTitle.setText(titleId);
	}
	
	/**
	 * 显示开始日期选择对话框
	 * @param view
	 */
	private void showStartDateDialog(final EditText view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Each call inflates a fresh picker and stores it in the shared field; the confirm
		// callback reads that field, so it sees the picker just shown.
		datePickerView = View.inflate(context, R.layout.date_dialog, null);
		datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
		builder.setView(datePickerView);
		// No change listener is passed, so the picker's value is read only when the positive
		// button is pressed.
		datePicker.init(cBeginDate.get(Calendar.YEAR), cBeginDate.get(Calendar.MONTH), cBeginDate.get(Calendar.DAY_OF_MONTH), null);
		builder.setTitle("选择开始日期");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				// Calendar.set(year, month, day) leaves hour, minute and second untouched.
				cBeginDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				
				view.setText(sb.toString());
				// Closes only the picker; the range dialog stays open.
				dialog.cancel();
			}
		});

		Dialog dialog =  builder.create();
		dialog.show();
	}
	
	/**
	 * 显示结束日期选择对话框
	 * @param view
	 */
	private void showEndDateDialog(final EditText view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		datePickerView = View.inflate(context, R.layout.date_dialog, null);
		datePicker = (DatePicker) datePickerView.findViewById(R.id.date_picker);
		builder.setView(datePickerView);
		// Mirrors showStartDateDialog but reads and writes cEndDate.
		datePicker.init(cEndDate.get(Calendar.YEAR), cEndDate.get(Calendar.MONTH), cEndDate.get(Calendar.DAY_OF_MONTH), null);
		builder.setTitle("选择结束日期");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				StringBuffer sb = new StringBuffer();
				sb.append(String.format(DATE_FORMAT, datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				cEndDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				
				view.setText(sb.toString());
				dialog.cancel();
			}
		});

		Dialog dialog =  builder.create();
		dialog.show();
	}
	
	/**
	 * 
	 * @描述：设置时间监听器.
	 * 
	 */
	public interface TimeSetListener {
		/**
		 * Receives the Date values produced by Calendar.getTime at confirm time.
		 */
		void onSubmit(Date beginDate,Date endDate);
		void onCancle();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_dialog_left:
					// The listener is called with no null check, so the constructor needs a
					// non-null listener.
					timeSetListener.onCancle();
					dismiss();
					break;
				case R.id.btn_dialog_right:
					// The comparison includes time of day, and equal values pass. If the start is
					// later, a toast is shown and the dialog stays open for correction.
					if (cBeginDate.getTimeInMillis() > cEndDate.getTimeInMillis()) {
						App.showToast("开始时间必须先于结束时间");
					} else {
						timeSetListener.onSubmit(cBeginDate.getTime(), cEndDate.getTime());
						dismiss();
					}
					
					break;
					
				case R.id.etStartDate:
					showStartDateDialog(etStartDate);
					break;
					
				case R.id.etEndDate:
					showEndDateDialog(etEndDate);
					break;

				default:
					break;
			}
		}
	};
}
