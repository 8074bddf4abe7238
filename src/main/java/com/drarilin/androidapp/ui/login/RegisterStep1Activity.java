/*
 * Runs the first registration screen: it checks the phone number, SMS code, name, password and
 * agreement to the protocol, then creates the account and logs in. getAuth first asks isRegister,
 * and only for a new number does it start the 30-second countdown and send a Registry code.
 * doRegist checks the fields locally, has VerifyCodeService verify the code, and only then calls
 * register. register sends the MD5 of the password and, on success, logs in through ZxrLoginUtil
 * with the plain password. onClick dispatches the button and text clicks by view id.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.utils.ZxrLoginUtil;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.MD5;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.VerifyCodeType;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.service.UserService;
import com.branedor.xline.service.VerifyCodeService;

/**
 * @ClassName: RegisterStep1Activity
 * @Description: 注册第一步：手机号、短信验证码、姓名、密码；注册成功后直接登录，登录后再完善公司资料
 */
public class RegisterStep1Activity extends BaseActivity {

    private EditText editPhone, editAuth, editName, editPassword;
    private Button btnGetAuth;
    private CheckBox cbProtocol;
    /**
     * getAuth starts this timer and onDestroy cancels it.
     */
    private CountDownTimer timeForGetAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step1_activity);
        setTitle(R.string.titletext_regist);

        editPhone = (EditText) findViewById(R.id.editPhone);
        editAuth = (EditText) findViewById(R.id.editAuth);
        editName = (EditText) findViewById(R.id.editName);
        editPassword = (EditText) findViewById(R.id.editPassword);
        cbProtocol = (CheckBox) findViewById(R.id.cbProtocol);
        btnGetAuth = (Button) findViewById(R.id.btnGetAuth);
        // 30秒后才能重新获取验证码
        timeForGetAuth = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is disabled on every tick, and the label shows the remaining whole
                // seconds; for example, 29500 ms left gives 29500 / 1000 = 29, so the label reads
                // 29秒后重新获取.
                btnGetAuth.setEnabled(false);
                btnGetAuth.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // After the 30 s the button is enabled again so a new code can be requested.
                btnGetAuth.setText("获取验证码");
                btnGetAuth.setEnabled(true);
            }
        };
    }

    @Override
    public void doUserLogout() {
    }

    @Override
    protected void onDestroy() {
        if (timeForGetAuth != null) {
            // Cancelling stops ticks from updating the button after the activity is gone.
            timeForGetAuth.cancel();
        }
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetAuth:
                getAuth();
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this, RegistProtocolActivity.class));
                break;
            case R.id.btnRegist:
                doRegist();
                break;
        }
    }

    /**
     * Returns the trimmed number, or null after a toast; callers just return on null.
     */
    private String getPhone() {
        String phone = editPhone.getText().toString().trim();
        if (phone.length() == 0) {
            App.showToast("请输入手机号码");
            return null;
        }
        if (!StringPatternUtil.isMobileByRegist(phone)) {
            App.showToast("请输入正确的手机号码");
            return null;
        }
        return phone;
    }

    /**
     * 未注册的号码才发送注册验证码
     */
    private void getAuth() {
        final String phone = getPhone();
        if (phone == null) {
            return;
        }
        getRpcTaskManager().addOperation(new RpcInvokeOperation<Boolean>().setService(UserService.class).setMethod("isRegister")
                .setParams(phone).setCallback(new UICallBack<Boolean>() {
                    @Override
                    public void onTaskSucceed(Boolean registered) {
                        // A null answer counts as not registered, so a code is sent.
                        if (registered != null && registered) {
                            App.showToast("该号码已注册，请直接登录");
                        } else {
                            // The countdown starts when the send is queued, and since the send has
                            // no callback its result is not reported here.
                            timeForGetAuth.start();
                            getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(VerifyCodeService.class)
                                    .setMethod("send").setParams(phone, VerifyCodeType.Registry).setCallback(null)).execute();
                        }
                    }
                })).execute();
    }

    /**
     * 校验验证码，注册，然后以新账号登录
     */
    private void doRegist() {
        final String phone = getPhone();
        if (phone == null) {
            return;
        }
        String code = editAuth.getText().toString().trim();
        final String name = editName.getText().toString().trim();
        // Unlike the other fields the password is not trimmed, so spaces count toward its length.
        final String pwd = editPassword.getText().toString();
        // The checks run in order and only the first failure is shown; a 5-character password
        // fails and a 6-character one passes.
        if (code.length() == 0) {
            App.showToast("请输入验证码");
        } else if (name.length() == 0) {
            App.showToast("请输入姓名");
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            App.showToast("请输入6位以上密码");
        } else if (!cbProtocol.isChecked()) {
            App.showToast("请阅读并同意注册协议");
        } else {
            getRpcTaskManager().addOperation(new RpcInvokeOperation<Boolean>().setService(VerifyCodeService.class).setMethod("verify")
                    .setParams(phone, code, VerifyCodeType.Registry).setCallback(new UICallBack<Boolean>() {
                        @Override
                        public void onTaskSucceed(Boolean flag) {
                            // Only an explicit true from verify leads to registration; false or
                            // null shows 无效验证码.
                            if (flag != null && flag) {
                                register(phone, name, pwd);
                            } else {
                                App.showToast("无效验证码");
                            }
                        }
                    })).execute();
        }
    }

    private void register(final String phone, String name, final String pwd) {
        UserRegister record = new UserRegister();
        record.setPhone(phone);
        record.setName(name);
        // Only the MD5 hash goes into the register record, while the plain password is kept for
        // the login that follows.
        record.setPassword(MD5.generateMD5(pwd));
        getRpcTaskManager().addOperation(new RpcInvokeOperation<User>().setService(UserService.class).setMethod("register")
                .setParams(record).setCallback(new UICallBack<User>() {
                    @Override
                    public void onTaskSucceed(User user) {
                        App.showToast("注册成功");
                        // Logs in with the phone and plain password that were just registered.
                        ZxrLoginUtil.login(RegisterStep1Activity.this, phone, pwd);
                    }
                })).execute();
    }
}
