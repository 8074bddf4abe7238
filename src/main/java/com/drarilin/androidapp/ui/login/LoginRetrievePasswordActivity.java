/*
 * Password recovery by SMS code. The get-code button validates the phone number and asks
 * UserService.isRegister about it; if the number is registered, a 30-second button countdown
 * starts and VerifyCodeService.send is asked for a code. A local broadcast carrying the SMS text
 * can fill the code field and records which message it came from. The set-new-password button
 * checks the code with VerifyCodeService.verify; on success it deletes that recorded message and
 * hands phone and code to LoginResetPasswordActivity.
 */
package com.drarilin.androidapp.ui.login;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.branedor.lib.rpc.RpcInvokeOperation;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.lib.util.StrUtil;
import com.branedor.lib.util.StringPatternUtil;
import com.branedor.xline.enums.VerifyCodeType;
import com.branedor.xline.service.UserService;
import com.branedor.xline.service.VerifyCodeService;

/**
 * @ClassName: LoginRetrievePasswordActivity
 * @Description: 忘记密码
 */
public class LoginRetrievePasswordActivity extends BaseActivity {

    /**
     * Base content URI; a thread id is appended to address one SMS conversation.
     */
    private static final String    CONVERSATION_URI        = "content://sms/conversations/";

    private EditText               editPhone, editAuth;
    private Button                 btnGetAuth;
    /**
     * Built once in initView and started again after each successful registration check.
     */
    private TimeCount              timeForGetAuth          = null;
    private String                 verificationCode        = null;
    private SMSReceiver            receiver                = new SMSReceiver();

    /**
     * Both ids stay -1 until the receiver supplies them, and -1 means there is no message to
     * delete.
     */
    private long                   smsThreadId             = -1;

    private long                   smsId                   = -1;

    /**
     * Number that passed the registration check; getAuth sends the code to this value rather than
     * rereading the field.
     */
    private String                 checkedMobile           = null;

    private View.OnClickListener   onclickListener         = new View.OnClickListener() {

                                                               @Override
                                                               public void onClick(View v) {
                                                                   switch (v.getId()) {
                                                                       case R.id.btnGetAuth:
                                                                           // Empty input and numbers failing
                                                                           // StringPatternUtil.isMobileByRegist stop here with
                                                                           // a toast; input is not trimmed, so whitespace
                                                                           // reaches the pattern check.
                                                                           String phone = editPhone.getText().toString();
                                                                           if ("".equals(phone)) {
                                                                               App.showToast("请输入手机号码");
                                                                           } else if (!StringPatternUtil.isMobileByRegist(phone)) {
                                                                               App.showToast("请输入正确的手机号码");
                                                                           } else {
                                                                               // Any message recorded from an earlier request is
                                                                               // deleted before a new code is asked for.
                                                                               deleteSpecSMS();
                                                                               check(phone);
                                                                           }
                                                                           break;
                                                                   }
                                                               }
                                                           };


    private void deleteSpecSMS() {
        if (smsThreadId == -1 || smsId == -1) {
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        Uri thread = Uri.parse(CONVERSATION_URI + smsThreadId);
        contentResolver.delete(thread, "_id=?", new String[] { String.valueOf(smsId) });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_retrieve_password_activity);
        // Registered here and removed in onDestroy; only local broadcasts with this action reach
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("ACTION_SMS_AUTHCODE"));
        initView();
    };

    @Override
    public void doUserLogout() {
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // Cancelling stops further ticks from writing to the button after the screen is gone.
        if (timeForGetAuth != null) {
            timeForGetAuth.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        setTitle(R.string.titletext_retrieve_password);
        editPhone = (EditText) findViewById(R.id.editPhone);
        // Prefilled with the cached phone number, passed through StrUtil.null2Str.
        editPhone.setText(StrUtil.null2Str(UserCache.getUserPhone()));

        editAuth = (EditText) findViewById(R.id.editAuth);

        btnGetAuth = (Button) findViewById(R.id.btnGetAuth);
        btnGetAuth.setOnClickListener(onclickListener);
        CountDown();
    }

    private void CountDown() {
        // 30000 ms in total, in 1000 ms steps; the last argument is the label restored when the
        // count ends.
        timeForGetAuth = new TimeCount(30000, 1000, btnGetAuth, "获取验证码");
    }

    /**
     * @Title: check
     * @Description: 检测手机号是否注册
     * @param mobile 手机号
     */
    private void check(final String mobile) {
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<Boolean>().setService(UserService.class).setParams(mobile)
                .setMethod("isRegister").setCallback(new UICallBack<Boolean>() {
                    @Override
                    public void onTaskSucceed(Boolean flag) {
                        // A null result counts as not registered. checkedMobile is set before
                        // getAuth because getAuth reads it.
                        if (flag != null && flag) {
                            timeForGetAuth.start();
                            checkedMobile = mobile;
                            getAuth();
                        } else {
                            App.showToast("该号码未注册");
                        }
                    }
                })).execute();
    }
 
    /**
     * @Title: getAuth
     * @Description: 获取验证码
     */
    private void getAuth() {
        String mobile = checkedMobile;
        // The null callback means nothing in this class reacts to the send result; the countdown
        // is already running.
        this.getRpcTaskManager().addOperation(new RpcInvokeOperation<Void>().setService(VerifyCodeService.class).setMethod("send")
                .setParams(mobile, VerifyCodeType.UserFindPassword).setCallback(null)).execute();
    }

    private void verify() {
        // Uses the phone field as it is now, not checkedMobile; only an empty code is rejected
        // before the request.
        final String mobile = editPhone.getText().toString();
        final String verificationCode = editAuth.getText().toString();
        if (verificationCode.length() == 0) {
            App.showToast("请输入验证码");
        } else {
            this.getRpcTaskManager().addOperation(new RpcInvokeOperation<Boolean>().setService(VerifyCodeService.class).setMethod("verify")
                    .setParams(mobile, verificationCode, VerifyCodeType.UserFindPassword).setCallback(new UICallBack<Boolean>() {
                        @Override
                        public void onTaskSucceed(Boolean flag) {
                            if (flag != null && flag) {
                                // The code message is removed once verification succeeds, and then
                                // the next screen opens.
                                deleteSpecSMS();
                                gotoNext();
                            } else {
                                App.showToast("无效验证码");
                            }
                        }
                    })).execute();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSetNewPassword:
                verify();
                break;
        }
    }

    /**
     * @Title: gotoNext
     * @Description: 跳转
     */
    private void gotoNext() {
        // Passes the field texts as the phoneNum and verifyCode extras that
        // LoginResetPasswordActivity checks for, then finishes so that Back skips this screen.
        Intent intent = new Intent(this, LoginResetPasswordActivity.class);
        intent.putExtra("phoneNum", editPhone.getText().toString());
        intent.putExtra("verifyCode", editAuth.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * @ClassName: TimeCount
     * @Description: 时间计时器
     */
    public class TimeCount extends CountDownTimer {

        private TextView textView = null;
        private String   strTag   = null;

        /**
         * Keeps the view and its idle label; a tick disables the view and shows the seconds left,
         * and the finish restores the label and enables it again.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView v, String strTag) {
            super(millisInFuture, countDownInterval);
            this.textView = v;
            this.strTag = strTag;
        }

        @Override
        public void onFinish() {
            textView.setText(strTag);
            textView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setEnabled(false);
            // Integer division shows whole seconds, e.g. 29400 ms left shows 29.
            textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

    /**
     * @ClassName: SMSReceiver
     * @Description: 短信广播接收器
     */
    private class SMSReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Puts the whole content extra into the code field unchanged and records the thread
            // and message ids; a missing id defaults to -1, so deleteSpecSMS then skips.
            if ("ACTION_SMS_AUTHCODE".equals(intent.getAction())) {

                String smsContent = intent.getStringExtra("ACTION_SMS_AUTHCODE_PARAM_CONTENT");

                smsThreadId = intent.getLongExtra("ACTION_SMS_AUTHCODE_PARAM_THREADID", -1);
                smsId = intent.getLongExtra("ACTION_SMS_AUTHCODE_PARAM_SMSID", -1);

                verificationCode = smsContent;
                editAuth.setText(verificationCode);
            }
        }
    }

}
