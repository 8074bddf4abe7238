/*
 * Lets the user remove their account after confirming and re-entering their password. The button
 * opens a confirmation dialog that cannot be cancelled, and only its positive button reaches
 * operateLogout. That method checks the typed password against the cached value before calling the
 * user service's deleteSelfAcount method. When that remote call succeeds, clearUser wipes the
 * local session and the activity finishes with RESULT_OK for its caller.
 */
package com.drarilin.androidapp.ui.main.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.garvolio.openx.client.SafetyCertificationConfig;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.xline.service.UserService;

public class LogoutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_activity);
		initView();
	}

	private EditText editPassword;

	private void initView() {
		editPassword = (EditText) findViewById(R.id.editPassword);
		Button btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromptDialog();
			}
		});
	}

	private void showPromptDialog() {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle("账户注销");
		confirmDialog.setMessage(getResources().getString(
				R.string.formtext_loginout_prompt));
		confirmDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						operateLogout();
					}
				});
		confirmDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// With cancelling disabled, the back key and outside taps cannot dismiss the prompt, so
		// one of the two buttons must be chosen.
		confirmDialog.setCancelable(false);
		confirmDialog.show();
	}

	private void operateLogout() {
		String pwd = editPassword.getText().toString();
		// An empty field stops here with a toast, so no hashing or remote call happens.
		if (TextUtils.isEmpty(pwd)) {
			App.showToast("请输入密码");
			return;
		}
		// The cached password is compared in its MD5 form, so the input is hashed first; the hash,
		// not the plain text, is also what is sent to the server.
		pwd = MD5.generateMD5(pwd);
		if (!TextUtils.equals(pwd, UserCache.getPwd())) {
			App.showToast("密码不正确，请重新输入");
			return;
		}

		getRpcTaskManager()
				.addOperation(
						new RpcInvokeOperation<Void>()
								.setService(UserService.class)
								.setMethod("deleteSelfAcount")
								.setParams(UserCache.getUserId(), pwd)
								.setCallback(new UICallBack<Void>() {
									@Override
									public void onTaskSucceed(Void result) {
										// Local state is cleared only inside the success callback,
										// so a call that does not succeed leaves the cached user
										// and tokens in place.
										clearUser();
										setResult(Activity.RESULT_OK);
										finish();
									}
								})).execute();

	}

	private void clearUser() {
		// Both token holders are nulled first, then the cached user, company and route data, and
		// finally the database is closed.
		SafetyCertificationConfig.getInstance().setUserToken(null);
		App.getInstance().setToken(null);
		UserCache.setUserDetail(null);
		UserCache.setLogisticsCompanyDetail(null);
		UserCache.setStartTruckRoutes(null);
		App.closeDatabase();
	}
}
