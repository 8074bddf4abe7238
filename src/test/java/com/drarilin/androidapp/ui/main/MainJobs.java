package com.drarilin.androidapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.cache.UserCache;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the main-screen jobs: users registered and signed in at the backend stand-in (a new phone each
 * time, the stand-in keeps what it got for the whole JVM), the main screen, taps, and waits for the RPC tasks.
 */
public class MainJobs {

	/** Every test user's password (the app sends its MD5). */
	public static final String PASSWORD = "secret1";

	private static long next = System.currentTimeMillis() % 100000000L;

	public static String newPhone() {
		backend.Backend.start();
		return "136" + String.format("%08d", next++ % 100000000L);
	}

	/** A user stored as registration stores one, with the password PASSWORD. */
	public static String registered(String name) {
		String phone = newPhone();
		UserRegister register = new UserRegister();
		register.setPhone(phone);
		register.setName(name);
		register.setPassword(MD5.generateMD5(PASSWORD));
		RemoteInstance.getRemoteServices(UserService.class).register(register);
		return phone;
	}

	/** Signs him in and caches him as the login does: a certified boss (role 1) of his company, at a site of his. */
	public static UserDetail signIn(String phone) {
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword(MD5.generateMD5(PASSWORD));
		UserDetail user = RemoteInstance.getRemoteServices(UserService.class).login(login);
		Site site = new Site();
		site.setName("广州站");
		site.setLocationCode("440100");
		site.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(user.getId(), site));
		user.setSite(site);
		user.setSiteId(site.getId());
		user.setCompanyId(user.getId());
		user.setCompanyName(user.getName() + "物流");
		user.setIsTest(false);
		user.setIsMember(false);
		user.setRoleId(new ArrayList<Long>(Collections.singletonList(1L)));
		UserCache.setUserDetail(user);
		return user;
	}

	/** The main screen as the login opens it. */
	public static MainActivity mainScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the pending RPC tasks answer. */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			idle();
			Thread.sleep(25);
		}
	}

	/** Runs the main looper until the condition holds, at most 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			Thread.sleep(25);
			idle();
		}
	}

	public static void click(View view) throws Exception {
		view.performClick();
		settle();
	}

	public static void toastIs(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The next screen the activity started (null if none in 10 s). */
	public static Intent nextStarted(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Drops the screens started so far (they queue up for every activity of the test). */
	public static void forgetStarted(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
			continue;
		}
	}

	/** Opens the screen an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		T screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		settle();
		return screen;
	}

	/** The texts that show in the view tree. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
