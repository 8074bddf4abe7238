/*
 * Logs in against the test backend in two ways. The phone-and-password screen is checked first
 * with no phone, then with a wrong password, and then it succeeds. The direct screen shows the
 * cached user's name and asks only for the password. A successful login is recognised by the start
 * of the main screen, named in MAIN.
 */
package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.click;
import static com.drarilin.androidapp.ui.login.LoginJobs.nextStarted;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with phone and password (LoginActivity), and again as the cached user (LoginDirectActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	/**
	 * Compared as a string with the started intent's class name; RegisterJobTest reuses it.
	 */
	static final String MAIN = "com.drarilin.androidapp.ui.main.MainActivity";

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		String phone = LoginJobs.registered("钱七", "secret1");
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();

		type(login, R.id.editPassword, "secret1");
		click(login, R.id.btnLogin);
		// Only the password is typed, so the missing-phone check fires first.
		toastIs("请输入手机号");

		type(login, R.id.editPhone, phone);
		type(login, R.id.editPassword, "wrong1");
		click(login, R.id.btnLogin);
		toastIs("抱歉,密码错误");
		// peek leaves the queue as it is. Null proves that the wrong password started no screen.
		assertNull(shadowOf(login).peekNextStartedActivity());

		type(login, R.id.editPassword, "secret1");
		click(login, R.id.btnLogin);
		Intent main = nextStarted(login);
		assertEquals(MAIN, main.getComponent().getClassName());
		// The user's name reaches UserCache only through the successful login.
		assertEquals("钱七", UserCache.getUserName());
	}

	@Test
	public void logInAgainAsTheCachedUser() throws Exception {
		LoginJobs.signedIn("孙八");
		LoginDirectActivity direct = Robolectric.buildActivity(LoginDirectActivity.class).setup().get();
		// signedIn cached this user, so the direct screen shows the name without any typing.
		assertEquals("孙八", ((TextView) direct.findViewById(R.id.tvUserName)).getText().toString());

		type(direct, R.id.editPassword, "secret1");
		click(direct, R.id.btnLogin);
		Intent main = nextStarted(direct);
		assertEquals(MAIN, main.getComponent().getClassName());

		// Switching accounts leads to the full login screen, the generated LoginActivity_ class.
		click(direct, R.id.btnSwitch);
		assertEquals(LoginActivity_.class.getName(), nextStarted(direct).getComponent().getClassName());
	}
}
