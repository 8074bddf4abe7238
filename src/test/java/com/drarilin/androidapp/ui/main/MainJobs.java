package com.drarilin.androidapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.drarilin.androidapp.ui.login.RegisterInputPointInfoActivity;
import com.drarilin.androidapp.ui.login.RegisterStep1Activity;
import com.drarilin.androidapp.ui.login.RegisterStep3LineActivity_;
import com.drarilin.androidapp.ui.main.menu.SwitchSiteActivity;
import com.drarilin.androidapp.ui.main.menu.SwitchSiteActivity_;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssLogisticsCompanyService;
import com.branedor.xline.service.OssUserService;
import com.branedor.xline.service.UserService;

import backend.VerifyCodes;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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

	/** Signs him in on the login screen and completes his account on the screens the main screen opens (see account). */
	public static UserDetail signIn(String phone) {
		return account(phone, null, PASSWORD);
	}

	/**
	 * The one sign-in of the job tests, through the app's own screens: the register screen (the SMS code the stand-in
	 * sent), which logs the new user in, or the login screen for a user registered before (name null); the
	 * certification the main screen then asks for (company "<his name>物流"), which the operator approves
	 * (OssLogisticsCompanyService); the login screen again, and the site the main screen then asks for: 广州站, in the
	 * city set from the located one (广州市). The user as the app caches him: a certified boss (role 1) of his company.
	 */
	public static UserDetail account(String phone, String name, String password) {
		try {
			backend.Backend.start();
			Intent main = name != null ? register(phone, name, password) : logIn(phone, password);
			MainActivity home = Robolectric.buildActivity(MainActivity.class, main).create().get();
			if (TextUtils.isEmpty(UserCache.getCompanyName())) {
				certify(screen(nextStarted(home)), UserCache.getUserName() + "物流", "");
				LogisticsCompany company = new LogisticsCompany();
				company.setId(RemoteInstance.getRemoteServices(OssUserService.class).queryUserDetailByPhone(phone).getCompanyId());
				company.setIsTest(false);
				RemoteInstance.getRemoteServices(OssLogisticsCompanyService.class).identifyLogisticsCompany(company);
				home = Robolectric.buildActivity(MainActivity.class, logIn(phone, password)).create().get();
			}
			if (UserCache.getSiteId() <= 0) {
				BDLocation here = new BDLocation();
				here.setProvince("广东省");
				here.setCity("广州市");
				LocationClient.setLocation(RuntimeEnvironment.getApplication(), here);
				LocationSetActivity city = Robolectric.buildActivity(LocationSetActivity.class).setup().get();
				TextView located = (TextView) city.findViewById(com.branedor.lib.R.id.btnCurCity);
				waitFor(() -> "广州市".equals(located.getText().toString()));
				located.performClick();
				RegisterInputPointInfoActivity site = screen(nextStarted(home));
				type(site, R.id.editSiteName, "广州站");
				site.getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_BTN).performClick();
				waitFor(() -> UserCache.getSiteId() > 0);
			}
			return UserCache.getUserDetail();
		} catch (Exception e) {
			throw new IllegalStateException("sign-in of " + phone + " failed", e);
		}
	}

	/** Registers him on the register screen (the SMS code the stand-in sent), which logs him in: the main screen it opens. */
	public static Intent register(String phone, String name, String password) throws Exception {
		EMChatManager.getInstance().logout(); // a fresh install, as in logIn
		RegisterStep1Activity regist = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
		type(regist, R.id.editPhone, phone);
		regist.findViewById(R.id.btnGetAuth).performClick();
		waitFor(() -> VerifyCodes.smsTo(phone) != null);
		type(regist, R.id.editAuth, VerifyCodes.smsTo(phone));
		type(regist, R.id.editName, name);
		type(regist, R.id.editPassword, password);
		regist.findViewById(R.id.btnRegist).performClick();
		return nextStarted(regist);
	}

	/** Sends the certification on its screen (完善认证信息) with that company name and id card number, until it closes. */
	public static void certify(RegisterStep3LineActivity_ certify, String company, String idCard) throws Exception {
		type(certify, R.id.editCompanyName, company);
		type(certify, R.id.editIdcard, idCard);
		certify.getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_BTN).performClick();
		waitFor(() -> certify.isFinishing());
	}

	/** Logs in on the login screen: the main screen it opens. */
	public static Intent logIn(String phone, String password) throws Exception {
		// each test is a fresh install: the chat stand-in's session of an earlier test is not this device's
		EMChatManager.getInstance().logout();
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(login, R.id.editPhone, phone);
		type(login, R.id.editPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		return nextStarted(login);
	}

	/** The screen an intent names, laid out (without waiting for its RPC tasks). */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T screen(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Makes that site of his the current one on the switch-site screen (切换网点). */
	public static void switchSite(long siteId) throws Exception {
		SwitchSiteActivity screen = Robolectric.buildActivity(SwitchSiteActivity_.class).setup().get();
		ListView rows = (ListView) screen.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		for (View row : drawnRows(rows)) {
			if (rows.getItemIdAtPosition(rows.getPositionForView(row)) == siteId) {
				clickRow(rows, row);
			}
		}
		waitFor(() -> UserCache.getSiteId() == siteId);
	}

	/** The main screen as the login opens it. */
	public static MainActivity mainScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Taps that tile of the home tab on the main screen (its page hands the page name to the bridge): the screen it started. */
	public static Intent homeTile(String page) throws Exception {
		MainActivity main = mainScreen();
		forgetStarted(main);
		WebView tiles = (WebView) main.getFocusedFragment().getView().findViewById(R.id.webView);
		((MainPageFragment.HomePageJs) shadowOf(tiles).getJavascriptInterface("jsAppObj")).appJumpNextPage("{\"androidNextStr\":\"" + page + "\"}");
		return nextStarted(main);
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

	/** The rows the list has drawn on the screen, in order (its head and foot views left out), once the looper ran. */
	public static List<View> drawnRows(AbsListView list) throws Exception {
		settle();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getChildCount(); i++) {
			if (list.getAdapter().getItemViewType(list.getFirstVisiblePosition() + i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** The drawn row of the list that shows that text, scrolling down a row at a time to it if need be (null if none does). */
	public static View drawnRow(AbsListView list, String text) throws Exception {
		for (int top = 0; ; top++) {
			for (View row : drawnRows(list)) {
				if (texts(row).contains(text)) {
					return row;
				}
			}
			if (top >= list.getCount()) {
				return null;
			}
			list.setSelection(top);
		}
	}

	/** Taps a row the list has drawn (its item click, as a finger on it), and lets the looper settle. */
	public static void clickRow(AbsListView list, View row) throws Exception {
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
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
