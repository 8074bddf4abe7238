/*
 * Expandable form page that collects the details of a ticket abnormality: damage, loss counts,
 * compensation, responsible parties and handling. Two header rows each toggle one group of fields,
 * and a button opens a date picker that fills the occurrence date. buildDate copies the form into
 * a caller-supplied UploadTicketAbnormal. It only works once onCreateView has bound the fields,
 * and the picker needs the Context kept in onAttach.
 */
package com.drarilin.androidapp.ui.main.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.DateTimeHelper;
import com.branedor.xline.model.UploadTicketAbnormal;

import java.util.Calendar;
import java.util.Date;

/**
 * 录入异常信息第一页.
 *
 */
public class InputAbnormalInfoFragment extends BaseFragment implements View.OnClickListener {
	
	private EditText editDamagedCondition;//损坏程度
	private EditText editHappenDate ;//发生时间
	private EditText editLossDamagedLink;//损坏环节
	private EditText editLossCargoNumber; //丢失货物数量
	private EditText editDamagedCargoNumber ;//损毁货物
	private EditText editHandleResult;//处理结果
	private EditText editApprover; //审批人 
	private EditText editLossAmount;//赔偿金额
	private EditText editHandleDate;//处理时间
	private EditText editPersonLiable; //责任人
	private EditText editLiabilityCompany; //责任公司
	private EditText editDiscoverer;//发现者
	private EditText editCustomerComments;//客户意见
	private EditText editRecorder;//记录人
	private Button btnHappenDate;
	private ViewGroup layGroup1;
	private TextView tvSubmitAbnormalInfo;
	private ViewGroup layGroup2;
	private TextView tvAbnormalInfoBack;
	/**
	 * Set in onAttach and used as the DatePickerDialog's context, so the date button only works
	 * while the fragment is attached.
	 */
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout parameters are not applied
		// from the container.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.subimt_abnormal_info_fragment, null);
		initView(layout);
		return layout;		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
	}	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context =activity;
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
		
	@Override
	public void onResume() {		
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		super.onHiddenChanged(hidden);
	}
	
	
	private void initView(View view){
		editDamagedCondition = (EditText) view.findViewById(R.id.editDamagedCondition);
		editHappenDate = (EditText) view.findViewById(R.id.editHappenDate);
		editLossDamagedLink = (EditText) view.findViewById(R.id.editLossDamagedLink);
		editLossCargoNumber = (EditText) view.findViewById(R.id.editLossCargoNumber);
		editDamagedCargoNumber = (EditText) view.findViewById(R.id.editDamagedCargoNumber);
		editHandleResult = (EditText) view.findViewById(R.id.editHandleResult);
		editApprover = (EditText) view.findViewById(R.id.editApprover);
		editLossAmount = (EditText) view.findViewById(R.id.editLossAmount);
		editHandleDate = (EditText) view.findViewById(R.id.editHandleDate);
		editPersonLiable = (EditText) view.findViewById(R.id.editPersonLiable);
		editLiabilityCompany = (EditText) view.findViewById(R.id.editLiabilityCompany);
		editDiscoverer = (EditText) view.findViewById(R.id.editDiscoverer);
		editCustomerComments = (EditText) view.findViewById(R.id.editCustomerComments);
		editRecorder = (EditText) view.findViewById(R.id.editRecorder);
		
		btnHappenDate = (Button) view.findViewById(R.id.btnHappenDate);
		btnHappenDate.setOnClickListener(this);
		// The handling date defaults to the current time formatted by UIUtil; buildDate parses it
		// back with UIUtil.parse, so both must use the same pattern.
		editHandleDate.setText(UIUtil.format(new Date()));
		
		layGroup1 = (ViewGroup) view.findViewById(R.id.layGroup1);
		tvSubmitAbnormalInfo= (TextView) view.findViewById(R.id.tvSubmitAbnormalInfo);
		
		layGroup2 = (ViewGroup) view.findViewById(R.id.layGroup2);
		tvAbnormalInfoBack= (TextView) view.findViewById(R.id.tvAbnormalInfoBack);
		
		view.findViewById(R.id.laySubmitAbnormalInfo).setOnClickListener(this);
		view.findViewById(R.id.layAbnormalInfoBack).setOnClickListener(this);
	}
	
	
	/**
	 * 编辑界面数据导入到对象.
	 * @param data 导入对象.
	 * @return 导入后的对象.
	 */
	public UploadTicketAbnormal buildDate(UploadTicketAbnormal data){
		data.setDamageLevel(editDamagedCondition.getText().toString());
		// The occurrence date comes from the picker as year-month-day with unpadded parts, and is
		// parsed with DateTimeHelper rather than UIUtil.
		if(!"".equals(editHappenDate.getText().toString())){
			data.setOccurTime(DateTimeHelper.parseBirthdayDateTime(editHappenDate.getText().toString()));
		}
		
		data.setAbnormalLink(editLossDamagedLink.getText().toString());
		// Long.parseLong throws NumberFormatException on anything but an optional sign and digits,
		// including surrounding spaces, and that exception propagates out of buildDate.
		if(!"".equals(editLossCargoNumber.getText().toString())){
			data.setLoseCount(Long.parseLong(editLossCargoNumber.getText().toString()));
		}
		if(!"".equals(editDamagedCargoNumber.getText().toString())){
			data.setDamageCount(Long.parseLong(editDamagedCargoNumber.getText().toString()));
		}
		data.setDisposeResult(editHandleResult.getText().toString());
		data.setApproveName(editApprover.getText().toString());
		// The compensation amount is parsed as a whole number, so a decimal entry such as "12.5"
		// throws rather than rounding.
		if(!"".equals(editLossAmount.getText().toString())){
			data.setCompensationAmount(Long.parseLong(editLossAmount.getText().toString()));
		}		
		// Unlike the other date, the handling date is parsed without an empty check, so
		// UIUtil.parse receives whatever the field holds.
		data.setDisposeTime(UIUtil.parse(editHandleDate.getText().toString()));
		data.setDutyName(editPersonLiable.getText().toString());		
		data.setDutyCompany(editLiabilityCompany.getText().toString());
		data.setDiscoverName(editDiscoverer.getText().toString());		
		data.setCustomerOpinion(editCustomerComments.getText().toString());
		// The submitting user is always taken from UserCache, not from the form.
		data.setByUserId(UserCache.getUserId());
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.laySubmitAbnormalInfo:
			// Each header toggles its group. Collapsing shows the down arrow and expanding shows
			// the right arrow, so the icon reflects the action of the next tap.
			if (layGroup1.getVisibility() == View.VISIBLE) {
				layGroup1.setVisibility(View.GONE);
				tvSubmitAbnormalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_listarrow_down), null);
			} else {
				layGroup1.setVisibility(View.VISIBLE);
				tvSubmitAbnormalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_listarrow_right), null);
			}
			break;

		case R.id.btnHappenDate: {
			// The picker opens on today's date, not on the value already in the field.
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DAY_OF_MONTH);
			final DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear is zero-based, so January arrives as 0 and is written as 1.
					// Parts are not zero-padded, so day 5 is written as "5".
					editHappenDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}, year, month, day);
			datePicker.show();
	
		}
			break;
		case R.id.layAbnormalInfoBack:
			if (layGroup2.getVisibility() == View.VISIBLE) {
				layGroup2.setVisibility(View.GONE);
				tvAbnormalInfoBack.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_listarrow_down), null);
			} else {
				layGroup2.setVisibility(View.VISIBLE);
				tvAbnormalInfoBack.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_listarrow_right), null);
			}
			break;
		}
	}

	
}
