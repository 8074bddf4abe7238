/*
 * Shows the receiver's user and company name and an amount held in cents, and offers online or
 * offline payment. DialogType picks the variant. TYPE_PAY shows the total only. TYPE_PAY_CARGO
 * also shows a handling-fee row and, as the user types, shows the total minus the entered fee.
 * Both pay buttons call the DialogListener and then dismiss.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ReciverAccount;

public class OnlinePayTransitFeeDialog extends Dialog implements android.view.View.OnClickListener{
	private DialogListener listener=null;
	/**
	 * The total in cents, converted for display through UIUtil.cent2unit and never changed after
	 * construction.
	 */
	private long value;
	private Activity context;
	private ReciverAccount reciverAccount;
	private DialogType type;
	
	private TextView tvAccount;
	private TextView tvUnitName;
	private EditText etRemark;
	
	private TableRow trHandlFee;
	private EditText etHandlFee;
	/**
	 * The current fee in cents, reset to 0 when it is rejected.
	 */
	private long handlFee;
	
	public enum DialogType{
		TYPE_PAY, TYPE_PAY_CARGO;
	}
	public OnlinePayTransitFeeDialog(Activity context, long total, DialogType type ,ReciverAccount reciverAccount, DialogListener listener) {
		super(context, R.style.MyDialogStyle);
		this.value=total;
		this.listener=listener;
		this.context=context;
		this.reciverAccount=reciverAccount;
		this.type=type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_pay_transit_fee_dialog);
		setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView(){
		final TextView tvValue=(TextView)findViewById(R.id.tvValue);
		
		TextView view = (TextView) findViewById(R.id.tv_dialog_title);
		
		tvAccount = (TextView) findViewById(R.id.tvAccount);
		tvUnitName = (TextView) findViewById(R.id.tvUnitName);
		etRemark = (EditText) findViewById(R.id.etRemark);
		

		trHandlFee = (TableRow) findViewById(R.id.trHandlFee);
		
		etHandlFee = (EditText) findViewById(R.id.etHandlFee);
		
		// A null or empty name shows "未知" instead.
		tvAccount.setText(StrUtil.null2Str(reciverAccount.getUserName()).equals("")?"未知":reciverAccount.getUserName());
		tvUnitName.setText(StrUtil.null2Str(reciverAccount.getCompanyName()).equals("")?"未知":reciverAccount.getCompanyName());
		// The row is hidden by default, and only TYPE_PAY_CARGO shows it.
		trHandlFee.setVisibility(View.GONE);
		
		
		
		if (type == DialogType.TYPE_PAY) {
			tvValue.setText(String.format(context.getString(R.string.receivables_pay_total_num),Double.parseDouble(UIUtil.cent2unit(value))));
		}
		if (type == DialogType.TYPE_PAY_CARGO) {
			tvValue.setText(String.format(context.getString(R.string.receivables_pay_handlfee_total_num),Double.parseDouble(UIUtil.cent2unit(value))));
			trHandlFee.setVisibility(View.VISIBLE);
			etHandlFee.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					handlFee = UnitTransformUtil.unit2cent(etHandlFee.getText().toString());
					// The fee is compared with the full value, not with what is shown. With value
					// 10000 and handlFee 2000, the display shows cent2unit(8000). A fee of 10000
					// or more shows a toast and clears the field. Clearing it fires this watcher
					// again on the empty text.
					if (handlFee>=value) {
						App.showToast("手续费不能超出货款");
						etHandlFee.setText("");
						handlFee = 0;
					}
					else{
						long tempValue = value;
						tempValue-=handlFee;
						tvValue.setText(String.format(context.getString(R.string.receivables_pay_handlfee_total_num),Double.parseDouble(UIUtil.cent2unit(tempValue))));
					}
				}
			});
		}
		
		Button btnOnlinePay=(Button)findViewById(R.id.btnOnlinePay);
		btnOnlinePay.setOnClickListener(this);
		Button btnUnlinePay=(Button)findViewById(R.id.btnUnlinePay);
		btnUnlinePay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOnlinePay:
			// With no listener, tapping does nothing and the dialog stays open.
			if(listener!=null){
				listener.onlinePay();
				this.dismiss();
			}
			break;
		case R.id.btnUnlinePay:
			if(listener!=null){
				listener.unlinePay();
				this.dismiss();
			}
			break;

		default:
			break;
		}
	}

	public interface DialogListener{
		public void onlinePay();
		public void unlinePay();
	}
	
}
