/*
 * Registers a new phone from the login page. The test fetches the SMS code the backend sends,
 * checks that a missing name is refused, and sees the main screen start with the new user cached.
 * A second test shows a wrong code refused at registration, and an already registered phone
 * refused as soon as a code is asked for.
 */
package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.click;
import static com.drarilin.androidapp.ui.login.LoginJobs.nextStarted;
import static com.drarilin.androidapp.ui.login.LoginJobs.open;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.VerifyCodes;

/** Register a new account from the login page (SMS code from the stand-in), then the app logs the new user in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

	@Test
	public void registerFromTheLoginPageAndLogIn() throws Exception {
		String phone = LoginJobs.newPhone();
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// The register button on the login page starts RegisterStep1Activity, built here from that
		// intent.
		click(login, R.id.btnRegist);
		RegisterStep1Activity regist = open(nextStarted(login));

		type(regist, R.id.editPhone, phone);
		click(regist, R.id.btnGetAuth);
		LoginJobs.waitFor(() -> VerifyCodes.smsTo(phone) != null);
		type(regist, R.id.editAuth, VerifyCodes.smsTo(phone));
		type(regist, R.id.editPassword, "secret1");
		// Every field except the name is filled in, so only the name check can refuse.
		click(regist, R.id.btnRegist);
		toastIs("请输入姓名");

		type(regist, R.id.editName, "周九");
		click(regist, R.id.btnRegist);
		// Registration logs the user in, so the next screen started is the main one.
		Intent main = nextStarted(regist);
		assertEquals(LoginJobTest.MAIN, main.getComponent().getClassName());
		assertEquals(phone, UserCache.getUserPhone());
		assertEquals("周九", UserCache.getUserName());
	}

	@Test
	public void aWrongCodeOrARegisteredPhoneIsRefused() throws Exception {
		String phone = LoginJobs.newPhone();
		RegisterStep1Activity regist = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
		type(regist, R.id.editPhone, phone);
		click(regist, R.id.btnGetAuth);
		LoginJobs.waitFor(() -> VerifyCodes.smsTo(phone) != null);
		assertNotNull(VerifyCodes.smsTo(phone));
		// Picks a code that differs from the one sent: 111111 when the SMS holds 000000, otherwise
		// 000000.
		type(regist, R.id.editAuth, "000000".equals(VerifyCodes.smsTo(phone)) ? "111111" : "000000");
		type(regist, R.id.editName, "吴十");
		type(regist, R.id.editPassword, "secret1");
		click(regist, R.id.btnRegist);
		toastIs("无效验证码");

		// The same screen is reused with a phone registered just now. The refusal comes at the
		// code request, before any SMS is sent.
		type(regist, R.id.editPhone, LoginJobs.registered("郑一", "secret1"));
		click(regist, R.id.btnGetAuth);
		toastIs("该号码已注册，请直接登录");
	}
}
