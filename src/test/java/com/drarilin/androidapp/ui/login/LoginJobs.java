package com.drarilin.androidapp.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Test helper of the login jobs: users registered at the backend stand-in (a new phone each time, since the
 * stand-in keeps what it got for the whole JVM), typing and tapping on screens, and waiting for the RPC tasks.
 */
class LoginJobs {

	private static long next = System.currentTimeMillis() % 100000000L;

	static String newPhone() {
		backend.Backend.start();
		return "139" + String.format("%08d", next++ % 100000000L);
	}

	/** A user registered through UserService, as RegisterStep1Activity stores one. */
	static String registered(String name, String pwd) {
		String phone = newPhone();
		UserRegister register = new UserRegister();
		register.setPhone(phone);
		register.setName(name);
		register.setPassword(MD5.generateMD5(pwd));
		RemoteInstance.getRemoteServices(UserService.class).register(register);
		return phone;
	}

	/** A new user signed in on the login screen (ZxrLoginUtil caches him). */
	static UserDetail signedIn(String name) throws Exception {
		MainJobs.logIn(registered(name, "secret1"), "secret1");
		return UserCache.getUserDetail();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the title bar's right button (the bar takes one tap per 500 ms). */
	static void titleRight(BaseActivity activity) throws InterruptedException {
		Thread.sleep(600);
		activity.getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_BTN).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (RPC tasks answer from background threads), at most 10 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** Waits for the toast to show that text (App.showToast posts it to the main looper). */
	static void toastIs(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the screen to start another one and returns that intent (null if none in 10 s). */
	static Intent nextStarted(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the screen an intent names, as Android would. */
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
