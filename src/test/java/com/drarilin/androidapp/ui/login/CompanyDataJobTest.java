package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.titleRight;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.VerifyCodes;

/**
 * A new user registers, fills in the missing company data: a site (1/3), routes (2/3), the company (3/3); after logging
 * in again the My tab shows his company, without an error, and his site is the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDataJobTest {

	@Test
	public void siteRoutesAndCompanyInThreeStepsAndAfterLoggingInAgain() throws Exception {
		String phone = LoginJobs.newPhone();
		RegisterStep1Activity regist = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
		type(regist, R.id.editPhone, phone);
		LoginJobs.click(regist, R.id.btnGetAuth);
		LoginJobs.waitFor(() -> VerifyCodes.smsTo(phone) != null);
		type(regist, R.id.editAuth, VerifyCodes.smsTo(phone));
		type(regist, R.id.editName, "陈四");
		type(regist, R.id.editPassword, "secret1");
		LoginJobs.click(regist, R.id.btnRegist);
		LoginJobs.nextStarted(regist);
		long me = UserCache.getUserId();
		Site other = new Site();
		other.setName("北京站" + me);
		other.setLocationCode("00001");
		other.setIsStartTruckSite(true);
		LogisticsCompanyService companies = RemoteInstance.getRemoteServices(LogisticsCompanyService.class);
		companies.insertSite(me, other);
		RegisterInputPointInfoActivity steps = Robolectric.buildActivity(RegisterInputPointInfoActivity.class).setup().get();

		titleRight(steps);
		toastIs("请输入网点名称");
		type(steps, R.id.editSiteName, "长沙站" + me);
		titleRight(steps);
		toastIs("网点保存成功");
		assertTrue(UserCache.getSiteId() > 0);

		// 2/3: the routes between the sites (both ways), two are chosen
		ListView lines = (ListView) steps.findViewById(R.id.lv_line);
		LoginJobs.waitFor(() -> lines.getAdapter().getCount() >= 2);
		List<View> rows = MainJobs.drawnRows(lines);
		for (int i = 0; i < 2; i++) {
			rows.get(i).findViewById(R.id.cb_line).performClick();
		}
		titleRight(steps);
		toastIs("线路保存成功");
		List<Route> routes = companies.queryRouteList(me);
		assertEquals(2, routes.size());

		// 3/3
		type(steps, R.id.editCompanyName, "陈记物流");
		titleRight(steps);
		toastIs("公司资料保存成功");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the steps close two seconds after the save
		assertTrue(steps.isFinishing());
		assertEquals("陈记物流", UserCache.getCompanyName());

		// he logs in again: his company and site come with him, the My tab shows them without an error
		MainActivity main = MainJobs.open(MainJobs.logIn(phone, "secret1"));
		assertEquals("陈记物流", UserCache.getCompanyName());
		int toasts = ShadowToast.shownToastCount();
		MainJobs.click(main.findViewById(R.id.button5));
		View tab = main.getFocusedFragment().getView();
		MainJobs.settle();
		assertEquals("陈记物流", ((TextView) tab.findViewById(R.id.tvCompany)).getText().toString());
		assertEquals("注册用户", ((TextView) tab.findViewById(R.id.tvRole)).getText().toString());
		assertEquals(toasts, ShadowToast.shownToastCount());
		MainJobs.forgetStarted(main);
		MainJobs.click(tab.findViewById(R.id.tvSwitchSite));
		Activity sites = MainJobs.open(MainJobs.nextStarted(main));
		assertTrue(MainJobs.texts(sites.getWindow().getDecorView()).containsAll(Arrays.asList("长沙站" + me, "北京站" + me)));
		assertTrue(UserCache.getSiteId() > 0);
	}

	/** The steps screen turned (recreated from its saved state): the site typed on the page shown is the one saved. */
	@Test
	public void siteTypedAfterTheStepsScreenIsTurnedIsSaved() throws Exception {
		UserDetail me = LoginJobs.signedIn("陈九");
		ActivityController<RegisterInputPointInfoActivity> turned = Robolectric.buildActivity(RegisterInputPointInfoActivity.class).setup();
		turned.recreate();
		RegisterInputPointInfoActivity steps = turned.get();
		type(steps, R.id.editSiteName, "长沙站" + me.getId());
		titleRight(steps);
		toastIs("网点保存成功");
	}

	/** 3/3 saved: the steps close two seconds later, and the screen's UI thread is not held in the meantime. */
	@Test
	public void companySavedClosesTheStepsWithoutFreezingTheScreen() throws Exception {
		LoginJobs.signedIn("陈十一");
		RegisterInputPointInfoActivity steps = Robolectric.buildActivity(RegisterInputPointInfoActivity.class).setup().get();
		LoginJobs.click(steps, R.id.btnCompanyData);
		type(steps, R.id.editCompanyName, "陈十一物流");
		long start = System.nanoTime();
		titleRight(steps); // waits 600 ms, taps, runs the main looper
		long longest = (System.nanoTime() - start) / 1000000 - 600; // the longest round of the main looper's work, in ms
		for (int i = 0; i < 500 && !"公司资料保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			start = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idle();
			longest = Math.max(longest, (System.nanoTime() - start) / 1000000);
		}
		toastIs("公司资料保存成功");
		assertTrue("the UI thread was held " + longest + " ms", longest < 1500);
		assertFalse(steps.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(steps.isFinishing());
	}

	/** 我的形象 turned (recreated from its saved state): the company name typed on the screen is the one saved. */
	@Test
	public void companyTypedAfterMyImageIsTurnedIsSaved() throws Exception {
		LoginJobs.signedIn("陈十");
		ActivityController<RegisterInputPointInfoCompanyAct> turned = Robolectric.buildActivity(RegisterInputPointInfoCompanyAct.class).setup();
		turned.recreate();
		RegisterInputPointInfoCompanyAct image = turned.get();
		type(image, R.id.editCompanyName, "陈十物流");
		titleRight(image);
		toastIs("公司资料保存成功");
		assertEquals("陈十物流", UserCache.getCompanyName());
	}

	/** 我的专线 -> 线路资料: the routes chosen in its dialog are his routes; reopened, it shows the route screen. */
	@Test
	public void routesChosenOnTheRouteDataScreen() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("陈八"));
		Site other = new Site();
		other.setName("北京站" + me.getId());
		other.setLocationCode("00091");
		other.setIsStartTruckSite(true);
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(me.getId(), other);
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		MainJobs.click(main.getFocusedFragment().getView().findViewById(R.id.layCompanyHead));
		Activity shop = MainJobs.open(MainJobs.nextStarted(main));

		ShadowAlertDialog.reset();
		MainJobs.click(shop.findViewById(R.id.layRoutes));
		Activity routes = MainJobs.open(MainJobs.nextStarted(shop));
		LoginJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		ListView lines = (ListView) dialog.findViewById(R.id.lv_line);
		MainJobs.drawnRows(lines).get(0).findViewById(R.id.cb_line).performClick();
		MainJobs.click(dialog.findViewById(R.id.btn_confirm));
		toastIs("设置线路成功");
		assertTrue(routes.isFinishing());

		ShadowAlertDialog.reset();
		MainJobs.click(shop.findViewById(R.id.layRoutes));
		FragmentActivity again = MainJobs.open(MainJobs.nextStarted(shop));
		LoginJobs.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("pointLineInfo") != null);
		assertNotNull(again.getSupportFragmentManager().findFragmentByTag("pointLineInfo")); // the route screen
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
