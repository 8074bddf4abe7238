/*
 * Confirms a payment or receipt of a given amount to a chosen person, with an extra fee field for
 * the cargo payment type. The constructor stores the amount, type and person; onCreate inflates
 * the layout and initView sets the title, label and amount text for the type. Confirm needs a
 * non-empty name and then calls onPayCargoFee or onPay, while select opens SelectManActivity for a
 * result. setName replaces the person and the name text at any time.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.ChildUser;

public class CollectionAndSelectManDialog extends Dialog implements View.OnClickListener {
	
	private DialogListener listener = null;
	
	/**
	 * Total in the unit that UIUtil.cent2unit formats; handlFee is compared with it in that same
	 * unit.
	 */
	private long value;
	private Activity context;
	/**
	 * Last accepted fee, reset to 0 when rejected; only passed on for TYPE_PAY_CARGO.
	 */
	private long handlFee;
	private DialogType type;
	private ChildUser childUser;
	private EditText etName;
	private EditText etHandlFee;
	private TableRow trHandlFee;
	
	public void setName(ChildUser user) {
		// Ignores a null person or one without a user; if the field is not found yet, only
		// childUser is stored and initView later shows its name.
		if (user != null && user.getUser() != null) {
			if(etName==null)
				etName = (EditText) findViewById(R.id.etReceMan);
			childUser =user;
			if(etName!=null)
				etName.setText(user.getUser().getName());
		}
		
	}

	public enum DialogType {
		TYPE_PAY, TYPE_INCOME,TYPE_PAY_CARGO;
	}
	
	public interface DialogListener {
		public abstract void onPay();
		public abstract void onPayCargoFee(ChildUser childUser,Long handlFee);
	}
	
	/**
	 * childUser and its user must be non-null, since initView reads the name without a check.
	 */
	public CollectionAndSelectManDialog(Activity context,long total,ChildUser childUser,DialogType type, DialogListener listener) {
		super(context, R.style.MyDialogStyle);
		this.value =total;
		this.listener = listener;
		this.context = context;
		this.type = type;
		this.childUser = childUser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_and_select_dialog);
		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView() {
		final TextView tvValue = (TextView) findViewById(R.id.tvValue);
		TextView tvLable =(TextView)findViewById(R.id.tvMan);
		TextView tvTitle =(TextView)findViewById(R.id.tv_dialog_title);
		etName = (EditText) findViewById(R.id.etReceMan);
		etName.setText(childUser.getUser().getName());
		trHandlFee= (TableRow) findViewById(R.id.trHandlFee);
		etHandlFee = (EditText) findViewById(R.id.etHandlFee);
		// The fee row stays hidden unless the type is TYPE_PAY_CARGO.
		trHandlFee.setVisibility(View.GONE);
		if(type==DialogType.TYPE_PAY){
			// cent2unit gives a decimal string, which is parsed back to a double as the format
			// argument.
			tvValue.setText(String.format(context.getString(R.string.receivables_pay_total_num),Double.parseDouble(UIUtil.cent2unit(value))));
			tvLable.setText(context.getString(R.string.receivables_dialog_pay_rece_man));
			tvTitle.setText(context.getString(R.string.receivables_pay_dialog_tit));
		}
		if(type==DialogType.TYPE_INCOME){
			tvValue.setText(String.format(context.getString(R.string.receivables_total_num),Double.parseDouble(UIUtil.cent2unit(value))));
			tvLable.setText(context.getString(R.string.receivables_dialog_rece_man));
			tvTitle.setText(context.getString(R.string.receivables_dialog_tit));
		}
		if(type==DialogType.TYPE_PAY_CARGO){
			tvValue.setText(String.format(context.getString(R.string.receivables_pay_handlfee_total_num),Double.parseDouble(UIUtil.cent2unit(value))));
			tvLable.setText(context.getString(R.string.receivables_dialog_pay_rece_man));
			tvTitle.setText(context.getString(R.string.receivables_pay_dialog_tit));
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
					// Every edit recomputes the fee. A fee equal to or above the total is
					// rejected; otherwise the amount shown is the total minus the fee, so a total
					// of 10000 with a fee of 1250 shows 8750, formatted through cent2unit.
					handlFee = UnitTransformUtil.unit2cent(etHandlFee.getText().toString());
					if(handlFee >= value){
						App.showToast("手续费不能超出货款");
						// Clearing the text fires this watcher again, this time with an empty
						// field.
						etHandlFee.setText("");
						handlFee = 0;
					}else{
						long tempValue = value;
						tempValue -= handlFee;
						tvValue.setText(String.format(context.getString(R.string.receivables_pay_handlfee_total_num),Double.parseDouble(UIUtil.cent2unit(tempValue))));
					}
				}
			});

		}
		Button btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnConfirm.setOnClickListener(this);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnConfirm) {
			if (etName.getText().length()==0) {
				App.showToast("请选择人员");
			} else if (listener != null){
				// Passes whatever fee the watcher last stored, 0 if the field was never edited.
				if (type.equals(DialogType.TYPE_PAY_CARGO)) {
					listener.onPayCargoFee(childUser,handlFee);
				}else {
					listener.onPay();
				}
				// With no listener, confirm does nothing and the dialog stays open.
				this.dismiss();
			}
		} else if (v.getId() == R.id.btnCancel) {
			this.dismiss();
		} else if (v.getId() == R.id.btnSelect) {
			Intent intent = new Intent(context, SelectManActivity.class);
			// The result goes to the host Activity's onActivityResult, not to this dialog, which
			// stays open meanwhile.
			context.startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);
		}
	}

}
