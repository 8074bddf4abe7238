package com.drarilin.androidapp.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserService;
import com.drarilin.androidapp.cache.UserCache;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the chat jobs: users registered at the backend stand-in (a new phone each time), signed in and logged
 * in to the chat as the home tile does (chat user name and password = phone), screens, taps and waits.
 */
public class ChatJobs {
	private static final String PASSWORD = "secret1";
	private static long next = System.currentTimeMillis() % 10000000L;

	/** A registered user: his phone. */
	public static String registered(String name) {
		backend.Backend.start();
		String phone = "137" + String.format("%08d", next++ % 100000000L);
		UserRegister register = new UserRegister();
		register.setPhone(phone);
		register.setName(name);
		register.setPassword(MD5.generateMD5(PASSWORD));
		RemoteInstance.getRemoteServices(UserService.class).register(register);
		return phone;
	}

	/** Signs him in (the app's user cache) and logs him in to the chat as MainPageFragment.intentChat does. */
	public static UserDetail signIn(String phone) {
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword(MD5.generateMD5(PASSWORD));
		UserDetail user = RemoteInstance.getRemoteServices(UserService.class).login(login);
		user.setCompanyId(user.getId());
		user.setIsTest(false);
		user.setIsMember(true);
		user.setRoleId(new ArrayList<Long>(java.util.Collections.singletonList(1L)));
		UserCache.setUserDetail(user);
		EMChatManager.getInstance().login(phone, phone, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		return user;
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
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

	/** Opens the screen an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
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

	/** Every view of the tree. */
	public static List<View> all(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(all(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The first view of that type in the tree. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a list's rows as its adapter makes them. */
	public static List<String> rowTexts(android.widget.ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemViewType(i) >= 0) {
				texts.addAll(texts(list.getAdapter().getView(i, null, list)));
			}
		}
		return texts;
	}
}
