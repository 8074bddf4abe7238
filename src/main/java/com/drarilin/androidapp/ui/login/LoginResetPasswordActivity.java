/*
 * Final step of password recovery. It takes a phone number and verification code from the starting
 * intent and has the user enter a new password twice. It then sends the password's MD5 hash, with
 * the phone and code, to UserService.modifyPasswordByVerifyCode. On success the hash is stored
 * through UserCache.setPwd and the screen closes.
 */
package com.drarilin.androidapp.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.xline.service.UserService;

public class LoginResetPasswordActivity extends BaseActivity {

    private String  phoneNum;

    private String  verifyCode;

    /**
     * Kept as a field so the success callback stores the same hash that was sent.
     */
    private String  pwdMd5;

    private EditText editPassword, editPasswordConfirm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifyCode = getIntent().getStringExtra("verifyCode");

        // Without both extras the screen closes at once; the return skips setContentView, so the
        // edit fields are never looked up.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(verifyCode)) {
            App.showToast("参数出错");
            finish();
            return;
        }

        setContentView(R.layout.login_reset_password_activity);
        setTitle(R.string.titletext_reset_password);

        editPassword = (EditText) findViewById(R.id.editPassword);
        editPasswordConfirm = (EditText) findViewById(R.id.editPasswordConfirm);

    };

    @Override
    public void doUserLogout() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFinish:
                doFinish();
                break;
        }
    }

    private void doFinish() {

        String pwd = editPassword.getText().toString();
        // Requires at least six characters: five are rejected and six pass. The confirm field must
        // then match exactly.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            App.showToast("请输入6位以上密码");
            return;
        }
        if (!TextUtils.equals(pwd, editPasswordConfirm.getText().toString())) {
            App.showToast("新密码与确认密码不符");
            return;
        }
        pwdMd5 = MD5.generateMD5(pwd);
        getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(UserService.class).setMethod("modifyPasswordByVerifyCode")
                .setParams(phoneNum, verifyCode, pwdMd5).setCallback(new UICallBack<Void>() {
                    @Override
                    public void onTaskSucceed(Void result) {
                        App.showToast("修改密码成功");
                        // Runs only after the server call succeeds, so a failed request leaves the
                        // cached value unchanged.
                        UserCache.setPwd(pwdMd5);
                        LoginResetPasswordActivity.this.finish();
                    }
                })).execute();
    }
}
