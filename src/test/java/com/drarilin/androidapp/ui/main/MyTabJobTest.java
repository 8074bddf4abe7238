package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.login.LoginDirectActivity;
import com.drarilin.androidapp.ui.login.MyShopAct;
import com.drarilin.androidapp.ui.login.ShopCertificateActivity_;
import com.drarilin.androidapp.ui.main.menu.SettingActivity;
import com.drarilin.androidapp.ui.main.menu.SettingActivity_;
import com.drarilin.androidapp.ui.views.BadgeView;
import com.branedor.xline.model.Message;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The My tab: my company head (company, name, role), the unread-message badge, and the head opening my shop page. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobTest {

	@Test
	public void mySummary() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("杨十"));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		assertEquals("杨十物流", text(tab, R.id.tvCompany));
		assertTrue(text(tab, R.id.tvName).startsWith("杨十"));
		assertEquals("认证用户", text(tab, R.id.tvRole));
		assertEquals(View.GONE, badge(tab).getVisibility());

		Message unread = new Message();
		unread.setUserId(me.getId());
		unread.setTitle("运单已签收");
		unread.setIsShow(true);
		unread.setIsMsg(true);
		RemoteInstance.getRemoteServices(OssMessageService.class).addMessage(unread);
		click(main.findViewById(R.id.button3));
		click(main.findViewById(R.id.button5));
		assertEquals(View.VISIBLE, badge(tab).getVisibility());

		click(tab.findViewById(R.id.layCompanyHead));
		assertEquals(MyShopAct.class.getName(), MainJobs.nextStarted(main).getComponent().getClassName());
	}

	/**
	 * In the session of his registration, and again after his certification: the My tab raises no error toast and its
	 * head opens 我要认证, whose 基本资料 shows the id card number he sent.
	 */
	@Test
	public void rightAfterRegisteringAndCertifying() throws Exception {
		MainJobs.register(MainJobs.newPhone(), "杨十三", MainJobs.PASSWORD);
		Activity certificate = certificate(myTab(""));
		assertEquals(ShopCertificateActivity_.class, certificate.getClass());
		click(certificate.findViewById(R.id.layBaseInfo));
		MainJobs.certify(MainJobs.open(MainJobs.nextStarted(certificate)), "杨十三物流", "44010619800101123X");

		certificate = certificate(myTab("杨十三物流"));
		click(certificate.findViewById(R.id.layBaseInfo));
		Activity baseInfo = MainJobs.open(MainJobs.nextStarted(certificate));
		assertEquals("44010619800101123X", ((TextView) baseInfo.findViewById(R.id.editIdcard)).getText().toString());
	}

	/** A new main screen on the My tab, which shows that company, with no toast raised. */
	private static MainActivity myTab(String company) throws Exception {
		ShadowToast.reset();
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		MainJobs.settle();
		assertEquals(company, text(((MyFragment) main.getFocusedFragment()).getView(), R.id.tvCompany));
		assertEquals(ShadowToast.getTextOfLatestToast(), 0, ShadowToast.shownToastCount());
		MainJobs.forgetStarted(main);
		return main;
	}

	/** The screen the My tab's head opens. */
	private static Activity certificate(MainActivity main) throws Exception {
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.layCompanyHead));
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/** The settings screen answers the main screen: back to the login (QUIT_LOGIN), or closed after the account is deleted. */
	@Test
	public void leavingThroughTheSettings() throws Exception {
		MainJobs.signIn(MainJobs.registered("杨十一"));
		MainActivity main = settingsOpened();
		assertEquals(LoginDirectActivity.class.getName(), quit(main, SettingActivity.QUIT_LOGIN).getComponent().getClassName());
		assertTrue(main.isFinishing());

		MainJobs.signIn(MainJobs.registered("杨十二"));
		main = settingsOpened();
		assertNull(quit(main, SettingActivity.QUIT_LOGINOUT));
		assertTrue(main.isFinishing());
	}

	private static MainActivity settingsOpened() throws Exception {
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		click(((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.laySetting));
		return main;
	}

	/** Hands the main screen the settings' answer; the screen it then opens, if any. */
	private static Intent quit(MainActivity main, int type) throws Exception {
		ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingActivity_.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(MainActivity.REQ_SETTING, settings.requestCode);
		MainJobs.forgetStarted(main);
		shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra(SettingActivity.KEY_QUIT_TYPE, type));
		MainJobs.settle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/** The red dot put beside the notification row's text. */
	private static View badge(View tab) {
		ViewGroup box = (ViewGroup) tab.findViewById(R.id.tvNotification).getParent();
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof BadgeView) {
				return box.getChildAt(i);
			}
		}
		throw new AssertionError("no badge");
	}
}
