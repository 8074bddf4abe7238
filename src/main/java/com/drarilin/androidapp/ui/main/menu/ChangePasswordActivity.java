/*
 * Lets the logged-in user change the password. doConfirm checks both fields, hashes them with MD5
 * and calls UserService.modifyPassword. On success the new hash is stored in UserCache and the
 * screen closes.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.text.TextUtils;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.RpcTaskManager;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.xline.service.UserService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.change_password_activity)
public class ChangePasswordActivity extends BaseActivity {

	@ViewById
	EditText editOldPassword, editNewPassword;

	/**
	 * Holds the MD5 of the new password from the moment the request is sent until the success
	 * callback stores it in UserCache. The local newPwd in doConfirm shadows this field.
	 */
	private String newPwd = "";

	@AfterViews
	public void afterViewInject() {
		setRpcTaskMode(RpcTaskManager.MODE_SINGLE_TASK_BLOCK).enableProgress(true);
	}

	@Click(R.id.tvConfirm)
	public void doConfirm() {

		// Both inputs are trimmed, so leading and trailing spaces are not part of the password.
		String oldPwd = editOldPassword.getText().toString().trim();
		String newPwd = editNewPassword.getText().toString().trim();

		if (TextUtils.isEmpty(oldPwd)) {
			App.showToast("请填写原始密码");
			return;
		}

		if (TextUtils.isEmpty(newPwd)) {
			App.showToast("请填写新密码");
			return;
		}

		// Length is checked after trimming. 6 and 13 characters pass, while 5 or 14 are refused.
		if (newPwd.length() < 6 || newPwd.length() > 13) {
			App.showToast("新密码长度应为6~13位之间");
			return;
		}

		// The two passwords are compared as plain text, before hashing.
		if (TextUtils.equals(oldPwd, newPwd)) {
			App.showToast("新密码与原始密码相同");
			return;
		}

		this.newPwd = MD5.generateMD5(newPwd);

		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Void>().setService(
								UserService.class).setMethod("modifyPassword")
								.setParams(UserCache.getUserId(),
										MD5.generateMD5(oldPwd), MD5.generateMD5(newPwd))
								.setCallback(new UICallBack<Void>() {

									@Override
									public void onTaskSucceed(Void result) {
										// Only this success callback replaces the cached password.
										// No failure callback is overridden here, so a failed
										// request leaves the cache untouched.
										UserCache.setPwd(ChangePasswordActivity.this.newPwd);

										App.showToast("修改成功");
										ChangePasswordActivity.this.finish();
									}

								})).execute();
	}
}
