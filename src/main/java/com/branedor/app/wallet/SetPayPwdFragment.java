/*
 * Collects a payment password twice plus an SMS code, checks them locally, and submits the
 * password's MD5 hash with the code. The verify button has SmsVerify send a code and run its
 * countdown on that button. The set button runs the local checks and then calls the protected
 * submitSet.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branedor.app.ZxrApp;
import com.branedor.app.ZxrLibFragment;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.ui.view.EmojiFilterEditText;
import com.branedor.lib.util.MD5;
import com.branedor.lib.util.ZxrLibApiUtil;
import com.branedor.xline.model.UserDetail;

public class SetPayPwdFragment extends ZxrLibFragment implements
		View.OnClickListener {

	/**
	 * When true, getTitle returns the hard-coded reset title instead of the set_pay_pwd string
	 * resource.
	 */
	protected boolean isForget = false;

	@Override
	public int getLayoutId() {
		return R.layout.set_pay_pwd_layout;
	}

	@Override
	public String getTitle() {
		if (isForget) {
			return "重置支付密码";
		} else {
			return getString(R.string.set_pay_pwd);
		}
	}

	private EmojiFilterEditText pwd1;
	private EmojiFilterEditText pwd2;
	protected EditText etVerify;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view != null) {
			pwd1 = (EmojiFilterEditText) view.findViewById(R.id.pwd_1);
			pwd2 = (EmojiFilterEditText) view.findViewById(R.id.pwd_2);
			Button btnSet = (Button) view.findViewById(R.id.btn_set);
			btnSet.setOnClickListener(this);

			etVerify = (EmojiFilterEditText) view.findViewById(R.id.et_verify);
			Button btnVerify = (Button) view.findViewById(R.id.btn_verify);
			btnVerify.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_set) {
			set();
		} else if (id == R.id.btn_verify) {
			verify((Button) v);
		}
	}

	private void verify(Button btnVerify) {
		UserDetail userDetail = ZxrApp.getInstance().getUserDetail();
		// A code is requested only when the cached user detail has a non-empty phone. That phone,
		// the fixed code type and the button are handed to SmsVerify so the countdown can run on
		// the button.
		if (userDetail != null
				&& !TextUtils.isEmpty(userDetail.getPhone())) {
			SmsVerify smsVerify = new SmsVerify(userDetail.getPhone(), "BindBankCard");
			smsVerify.verifyPwd(getRpcTaskManager().enableProgress(true), btnVerify);
		} else
			ZxrApp.showToast("请输入预留手机号码");
	}

	private void set() {
		String pwd1Str = pwd1.getText().toString().trim();
		String pwd2Str = pwd2.getText().toString().trim();
		String verifyCode = etVerify.getText().toString().trim();
		// Checks run in order and only the first failure is toasted. Inputs are trimmed, so
		// whitespace-only entries count as empty, and the verify code is checked only after the
		// two passwords match.
		if (TextUtils.isEmpty(pwd1Str)) {
			ZxrApp.showToast("请输入密码");
		} else if (TextUtils.isEmpty(pwd2Str)) {
			ZxrApp.showToast("请输入确认密码");
		} else if (!pwd1Str.equals(pwd2Str)) {
			ZxrApp.showToast("两次输入的密码不一致，请重新输入");
		} else {
			if (TextUtils.isEmpty(verifyCode))
				ZxrApp.showToast("请输入验证码");
			else
				submitSet(pwd1Str, verifyCode);
		}
	}

	protected void submitSet(String pwd1Str, String verifyCode) {
		ZxrLibApiUtil.setPayPassword(getRpcTaskManager().enableProgress(true)
				.enableErrToast(true), MD5.generateMD5(pwd1Str), verifyCode,
				new UICallBack<Boolean>() {

					@Override
					public void onTaskSucceed(Boolean result) {
						// A null or false result shows the failure toast and keeps the screen
						// open; only true closes it.
						if (result != null && result) {
							ZxrApp.showToast("设置密码成功");
							finish();
						} else {
							ZxrApp.showToast("设置密码失败");
						}
					}
				});
	}
}
