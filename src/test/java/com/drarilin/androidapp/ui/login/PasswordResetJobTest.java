/*
 * Resets a forgotten password end to end. From the login screen, the retrieve screen first refuses
 * an unregistered phone. It then gets an SMS code from the backend, receives it through a local
 * broadcast, and opens the reset screen, which refuses mismatched passwords before saving. The new
 * password is then proved by logging in straight through UserService. The other two tests cover a
 * missing or wrong SMS code and the login-problem dialog that leads to the help page.
 */
package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.click;
import static com.drarilin.androidapp.ui.login.LoginJobs.nextStarted;
import static com.drarilin.androidapp.ui.login.LoginJobs.open;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Login;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.VerifyCodes;

/** Reset a forgotten password with the SMS code (LoginRetrievePasswordActivity -> LoginResetPasswordActivity), and the login help page. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetJobTest {

	@Test
	public void resetTheForgottenPasswordWithTheSmsCode() throws Exception {
		String phone = LoginJobs.registered("王二", "secret1");
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		click(login, R.id.tv_forget_pwd);
		LoginRetrievePasswordActivity retrieve = open(nextStarted(login));

		// A fresh phone number is never registered, so asking for a code must be refused.
		type(retrieve, R.id.editPhone, LoginJobs.newPhone());
		click(retrieve, R.id.btnGetAuth);
		toastIs("该号码未注册");

		type(retrieve, R.id.editPhone, phone);
		click(retrieve, R.id.btnGetAuth);
		// Waits until the backend has recorded an SMS for this phone.
		LoginJobs.waitFor(() -> VerifyCodes.smsTo(phone) != null);
		// the SMS arrives: the app reads the code out of it
		LocalBroadcastManager.getInstance(retrieve).sendBroadcast(new Intent("ACTION_SMS_AUTHCODE").putExtra("ACTION_SMS_AUTHCODE_PARAM_CONTENT", VerifyCodes.smsTo(phone)));
		// LocalBroadcastManager hands the broadcast over on the main looper, so the code field is
		// filled only after this idle.
		LoginJobs.idle();
		assertEquals(VerifyCodes.smsTo(phone), ((TextView) retrieve.findViewById(R.id.editAuth)).getText().toString());
		click(retrieve, R.id.btnSetNewPassword);
		LoginResetPasswordActivity reset = open(nextStarted(retrieve));

		type(reset, R.id.editPassword, "newpass1");
		// The confirmation differs from the password on purpose, so the mismatch toast is
		// expected.
		type(reset, R.id.editPasswordConfirm, "newpass2");
		click(reset, R.id.btnFinish);
		toastIs("新密码与确认密码不符");
		type(reset, R.id.editPasswordConfirm, "newpass1");
		click(reset, R.id.btnFinish);
		toastIs("修改密码成功");
		// Only a successful save finishes the reset screen.
		assertTrue(reset.isFinishing());

		// The password is hashed with MD5, as registered stores it, so this login checks what the
		// backend holds rather than what the screen shows.
		Login again = new Login();
		again.setPhone(phone);
		again.setPassword(MD5.generateMD5("newpass1"));
		assertEquals("王二", RemoteInstance.getRemoteServices(UserService.class).login(again).getName());
	}

	@Test
	public void aWrongSmsCodeIsRefused() throws Exception {
		String phone = LoginJobs.registered("李三", "secret1");
		LoginRetrievePasswordActivity retrieve = Robolectric.buildActivity(LoginRetrievePasswordActivity.class).setup().get();
		type(retrieve, R.id.editPhone, phone);
		click(retrieve, R.id.btnGetAuth);
		LoginJobs.waitFor(() -> VerifyCodes.smsTo(phone) != null);
		click(retrieve, R.id.btnSetNewPassword);
		// No code has been typed yet, so the screen asks for one.
		toastIs("请输入验证码");
		// Picks a code that differs from the one sent: if the SMS holds 000000, the test types
		// 111111; otherwise it types 000000.
		type(retrieve, R.id.editAuth, "000000".equals(VerifyCodes.smsTo(phone)) ? "111111" : "000000");
		click(retrieve, R.id.btnSetNewPassword);
		toastIs("无效验证码");
	}

	@Test
	public void theLoginProblemDialogOpensTheHelpPage() throws Exception {
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		click(login, R.id.btnProblem);
		// The problem button's dialog is the latest one shown.
		Dialog problem = ShadowDialog.getLatestDialog();
		assertNotNull(problem);
		problem.findViewById(R.id.btnTellme).performClick();
		// The help screen is opened from the intent the login screen started. Its WebView's last
		// loaded URL is what gets checked.
		HelpRegistOrLogin help = open(nextStarted(login));
		assertEquals("http://www.freight-help.example/static/howto.html",
				shadowOf((WebView) help.findViewById(R.id.help_contents)).getLastLoadedUrl());
	}
}
