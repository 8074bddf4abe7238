/*
 * Re-login screen for the user already held in UserCache. It shows that user's avatar (or a
 * default icon) and name, and asks only for the password. Login pairs the password with the cached
 * phone number through ZxrLoginUtil.login, and a switch button leaves for the full LoginActivity.
 * An optional intent flag adds a warning dialog at start.
 */
package com.drarilin.androidapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.ImageLoaderActivity;
import com.drarilin.androidapp.ui.views.dialog.LoginProblemDialog;
import com.drarilin.androidapp.utils.DialogUtil;
import com.drarilin.androidapp.utils.ZxrLoginUtil;
import com.branedor.lib.util.EditorUitl;
import com.branedor.xline.model.UserDetail;

/**
 * @ClassName: LoginDirectActivity
 * @Description: 直接登录
 */
public class LoginDirectActivity extends ImageLoaderActivity {

    private EditText   editPassword;

    private boolean    isShowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_direct_activity);
        titleBar.hide();
        // Read before initView, which uses it to decide whether to show the warning dialog.
        isShowDialog = getIntent().getBooleanExtra("isShowDialog", false);
        initView();
    }

    @Override
    public void doUserLogout() {
    }

    private void initView() {

        UserDetail userInfo = UserCache.getUserDetail();

        ImageView imgHeadIcon = (ImageView) findViewById(R.id.imgHeadIcon);
        // A null or empty avatar URL falls back to the bundled default icon instead of loading
        // anything.
        if (userInfo.getAvatarUrl() != null && userInfo.getAvatarUrl().length() > 0) {
            imageLoader.displayImage(userInfo.getAvatarUrl(), imgHeadIcon);
        } else {
            imgHeadIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_touxiang));
        }

        TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserName.setText(userInfo.getName());

        editPassword = (EditText) findViewById(R.id.editPassword);

        // Shown only when the caller set isShowDialog; its text says the account was logged in on
        // another device and advises signing in again by SMS code and changing the password.
        if (isShowDialog) {
            DialogUtil.createOneButtonDialogNotNeedClick(LoginDirectActivity.this, "登录异常",
                    "您的帐号已在其它设备上登录。如非本人操作，则密码可能已泄露，请通过手机验证码重新登录，处于安全考虑，建议您尽快修改账户密码。", "确定");
        }

        EditorUitl.bindViewClickToEditText(editPassword, findViewById(R.id.btnLogin));
        Button btnSwitch = (Button) findViewById(R.id.btnSwitch);
        // Wrapped in HTML u tags so that Html.fromHtml renders the label underlined.
        btnSwitch.setText(Html.fromHtml("<u>" + getString(R.string.btntext_switch_user) + "</u>"));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                doLogin();
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, LoginRetrievePasswordActivity.class));
                break;
            case R.id.btnProblem: {
                loginProblem();
            }
                break;
            case R.id.btnRegist: {
                startActivity(new Intent(this, RegisterStep1Activity.class));
            }
                break;
            case R.id.btnSwitch:
                // Opens the AndroidAnnotations-generated LoginActivity_ through its intent
                // builder, then finishes so that Back does not return here.
                LoginActivity_.intent(this).start();
                finish();
                break;
        }
    }

    private void loginProblem() {
        new LoginProblemDialog(this, R.style.MyDialogStyle).show();
    }

    private void doLogin() {
        // The phone number comes from the cache, not from input, so the account cannot be changed
        // on this screen.
        String mobile = UserCache.getUserPhone();

        String pwd = editPassword.getText().toString();

        ZxrLoginUtil.login(this, mobile, pwd);
    }

}
