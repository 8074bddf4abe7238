/*
 * Dialog that takes a person's name and an amount, then gives the amount to the listener as a
 * whole count of hundredths. The select button opens SelectManActivity through the host activity.
 * The result comes back to that activity, not to this dialog, and setName lets the caller put the
 * chosen name into the field.
 */
package com.drarilin.androidapp.ui.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.branedor.xline.model.ChildUser;

public class PreBorrowDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	private EditText etName, etPreBorrow;
	private ChildUser childUser;

	private PreBorrowDialogListener preBorrowDialogListener;

	public interface PreBorrowDialogListener {
		public void onPreBorrow(Long amount);
	}

	public PreBorrowDialog(Activity context, PreBorrowDialogListener preBorrowDialogListener, ChildUser childUser) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.preBorrowDialogListener = preBorrowDialogListener;
		this.childUser = childUser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_borrow_dialog);
		// Touching outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.etPreBorrowMan);
		etPreBorrow = (EditText) findViewById(R.id.etPreBorrow);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnConfirm).setOnClickListener(this);
		findViewById(R.id.btnSelect).setOnClickListener(this);
		// A non-null childUser must return a non-null getUser(); its name fills the name field in
		// advance.
		if (childUser != null) {
			etName.setText(childUser.getUser().getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnConfirm:
				if (preBorrowDialogListener != null) {
					Double amount;
					// An empty field sends 0 rather than failing; any other non-numeric text is
					// refused with a toast.
					if (!etPreBorrow.getText().toString().equals("")) {
						try {
							// The value is scaled to hundredths and rounded at the listener call.
							// For example, "12.345" becomes 1234.5, and Math.round gives a long of
							// 1235.
							amount = Double.parseDouble(etPreBorrow.getText().toString()) * 100;
						} catch (NumberFormatException e) {
							App.showToast("请输入正确的数字");
							// Returning here skips dismiss, so the dialog stays open for the user
							// to correct the input.
							return;
						}
					} else {
						amount = 0.0;
					}
					preBorrowDialogListener.onPreBorrow(Math.round(amount));
				}
				// This runs even when no listener is set, so confirm always closes the dialog
				// after valid input.
				dismiss();
				break;
			case R.id.btnSelect:
				Intent intent = new Intent(context, SelectManActivity.class);
				// The dialog stays open while the other activity runs.
				context.startActivityForResult(intent, SelectManActivity.SELECT_MAN_TAG);

				break;
			case R.id.btnCancel:
				dismiss();
				break;
		}
	}

	public void setName(String name) {
		if (name != null && !name.equals("")) {
			// setName can be called before onCreate has bound the views; the field is looked up
			// here as well and is still null then.
			if (etName == null) etName = (EditText) findViewById(R.id.etPreBorrowMan);
			if (etName != null) etName.setText(name);
		}
	}
}
