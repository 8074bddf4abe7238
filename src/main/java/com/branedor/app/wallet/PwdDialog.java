/*
 * Asks for the payment password. Confirm hashes the trimmed input with MD5 and hands it to the
 * callback, forget-password opens SetPayPwdActivity in reset mode, and the close icon just
 * dismisses.
 */
package com.branedor.app.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.util.MD5;

/**
 * 支付密码输入框：确定后把 MD5 后的密码交给回调；忘记密码时去重置支付密码
 */
public class PwdDialog extends Dialog implements View.OnClickListener {

	/**
	 * Supplies the toast string and starts the reset activity, besides being the dialog's context.
	 */
	private Activity act;
	private String content;
	private PwdCallback callback;
	private EditText etPwd;

	public PwdDialog(Activity act, String content, PwdCallback callback) {
		super(act, R.style.pwd_style);
		this.act = act;
		this.content = content;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_dialog);
		((TextView) findViewById(R.id.dialog_content)).setText(content);
		etPwd = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.btn_pwd_next).setOnClickListener(this);
		findViewById(R.id.tvForgetPwd).setOnClickListener(this);
		findViewById(R.id.ivClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_pwd_next) {
			// Trimmed first, so a password of only spaces counts as empty and is refused with a
			// toast.
			String pwd = etPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				ZxrApp.showToast(act.getString(R.string.pwd_empty));
				return;
			}
			// The dialog closes before the callback runs; with a null callback the confirm button
			// just closes it.
			dismiss();
			if (callback != null) {
				callback.onSucceed(MD5.generateMD5(pwd));
			}
		} else if (id == R.id.tvForgetPwd) {
			dismiss();
			Intent intent = new Intent(act, SetPayPwdActivity.class);
			// The flag makes SetPayPwdActivity reset the password rather than set a new one.
			intent.putExtra(SetPayPwdActivity.EXTRA_FORGET, true);
			act.startActivity(intent);
		} else if (id == R.id.ivClose) {
			dismiss();
		}
	}
}
