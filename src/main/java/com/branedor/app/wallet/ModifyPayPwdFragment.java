/*
 * Extends SetPayPwdFragment with an old-password field. submitSet, overridden here, receives the
 * new password and verification code, requires the old password, and calls modifyPayPassword with
 * MD5 hashes of both passwords. The forgot-password link opens a separate SetPayPwdFragment with
 * isForget set.
 */
package com.branedor.app.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branedor.app.ZxrApp;
import com.branedor.lib.R;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.lib.util.ZxrLibApiUtil;

/**
 * 修改支付密码：原密码、新密码两次和短信验证码；忘记原密码时改为重置
 */
public class ModifyPayPwdFragment extends SetPayPwdFragment {

	private EditText etOldPwd;

	@Override
	public int getLayoutId() {
		return R.layout.modify_pay_pwd;
	}

	@Override
	public String getTitle() {
		return getString(R.string.modify_pay_pwd);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		etOldPwd = (EditText) view.findViewById(R.id.pwd);
		view.findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetPayPwdFragment fragment = new SetPayPwdFragment();
				// isForget is set before showFragment hands the fragment over.
				fragment.isForget = true;
				showFragment("resetPayPwd", fragment);
			}
		});
	}

	@Override
	protected void submitSet(String pwd1Str, String verifyCode) {
		String oldPwd = etOldPwd.getText().toString().trim();
		// An empty old password stops here, before any request.
		if (TextUtils.isEmpty(oldPwd)) {
			ZxrApp.showToast("请输入原支付密码");
			return;
		}
		// Both passwords are sent as MD5 hashes. enableErrToast(true) is set on the task manager,
		// and a null or false result is treated as failure below.
		ZxrLibApiUtil.modifyPayPassword(getRpcTaskManager().enableProgress(true).enableErrToast(true),
				MD5.generateMD5(oldPwd), MD5.generateMD5(pwd1Str), verifyCode, new UICallBack<Boolean>() {
					@Override
					public void onTaskSucceed(Boolean result) {
						if (result != null && result) {
							ZxrApp.showToast("修改密码成功");
							// finish runs only on a true result, so after a failure the user stays
							// on this screen to retry.
							finish();
						} else {
							ZxrApp.showToast("修改密码失败");
						}
					}
				});
	}
}
