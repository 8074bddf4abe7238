/*
 * Logs in through ZxrLoginUtil against a backend started in the test and waits for the result.
 * With the right password it expects the main screen to start, the user, MD5 password, token and
 * phone list to be stored, and the login screen to finish. With a wrong password it expects no
 * screen to start and nothing to be stored.
 */
package com.drarilin.androidapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** 登录：服务器核对手机号和密码（MD5），成功后保存令牌和用户并进入主页面，密码错误时什么也不保存 */
@RunWith(RobolectricTestRunner.class)
public class ZxrLoginUtilTest {

	private static final String PHONE = "13912340001";

	@Before
	public void registerUser() {
		// The backend is started before any remote call. The isRegister check below means a phone
		// that is already registered is not registered again.
		Backend.start();
		UserService service = RemoteInstance.getRemoteServices(UserService.class);
		if (!service.isRegister(PHONE)) {
			UserRegister register = new UserRegister();
			register.setPhone(PHONE);
			// The password is sent already hashed, and the login test later expects UserCache to
			// hold this same MD5 value.
			register.setPassword(MD5.generateMD5("secret1"));
			register.setName("赵六");
			service.register(register);
		}
	}

	private static Intent loginAndWait(LoginActivity_ activity, String pwd) throws InterruptedException {
		ZxrLoginUtil.login(activity, PHONE, pwd);
		ShadowActivity shadow = shadowOf(activity);
		// Polls up to 300 times at 20 ms, idling the main looper so RPC results posted to it are
		// handled. peek leaves the started intent in place for the return below.
		for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			// After a few rounds, an idle task manager means the login ended without starting
			// anything, as with a wrong password, so the loop need not wait out the full six
			// seconds.
			if (i > 5 && !activity.getRpcTaskManager().hasTaskRunning()) {
				break;
			}
		}
		// Gives null when no activity was started.
		return shadow.getNextStartedActivity();
	}

	@Test
	public void rightPasswordSavesTheUserAndOpensTheMainScreen() throws Exception {
		LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		Intent next = loginAndWait(activity, "secret1");

		assertNotNull(next);
		assertEquals("com.drarilin.androidapp.ui.main.MainActivity", next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("check_info", false));
		assertEquals(PHONE, UserCache.getUserPhone());
		assertEquals("赵六", UserCache.getUserName());
		assertTrue(UserCache.getUserId() > 0);
		assertEquals(MD5.generateMD5("secret1"), UserCache.getPwd());
		assertTrue(!TextUtils.isEmpty(App.getInstance().getToken()));
		assertTrue(Arrays.asList(App.preferences.getAccoutnsLoginedBefore()).contains(PHONE));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wrongPasswordKeepsTheLoginScreen() throws Exception {
		LoginActivity_ activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		assertNull(loginAndWait(activity, "wrong"));

		assertEquals(0L, UserCache.getUserId());
		assertTrue(TextUtils.isEmpty(App.getInstance().getToken()));
		assertNull(App.preferences.getAccoutnsLoginedBefore());
	}
}
