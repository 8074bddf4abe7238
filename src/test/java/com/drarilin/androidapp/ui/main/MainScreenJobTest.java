/*
 * Logs a registered user in through the login screen, with a ticket template saved at the backend
 * beforehand. It walks all five bottom tabs and checks which fragment each one focuses. It then
 * waits for the start-up housekeeping: the profile cached in preferences, and a per-user database
 * named Logistics_<id>.db. The location screen must be started on the first entry but not when the
 * main screen opens again.
 */
package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.drarilin.androidapp.ui.main.business.BusinessFragment;
import com.branedor.app.lbs.LocationSetActivity;
import com.branedor.lib.util.MD5;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserProfile;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.UserProfileService;
import com.branedor.xline.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The main screen after login: its five tabs and its start-up housekeeping (profile, local database, first-run location). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

	@Test
	public void mainScreenAfterLogin() throws Exception {
		String phone = MainJobs.registered("周九");
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword(MD5.generateMD5(MainJobs.PASSWORD));
		// Logs in through the service only to learn the user's id, which names the database and
		// keys the profile.
		final long id = RemoteInstance.getRemoteServices(UserService.class).login(login).getId();
		UserProfile profile = new UserProfile();
		profile.setTicketTemplate("二联单");
		// Stored before the app logs in, so the template read back later can only have come from
		// the backend.
		RemoteInstance.getRemoteServices(UserProfileService.class).saveOrUpateUserProfile(id, profile);

		// Typed in directly rather than through MainJobs.signIn, so no certification or site steps
		// run.
		LoginActivity_ loginScreen = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		((TextView) loginScreen.findViewById(R.id.editPhone)).setText(phone);
		((TextView) loginScreen.findViewById(R.id.editPassword)).setText(MainJobs.PASSWORD);
		click(loginScreen.findViewById(R.id.btnLogin));
		Intent intent = MainJobs.nextStarted(loginScreen);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		final MainActivity main = MainJobs.open(intent);

		// The tabs are tapped in the order button1, 2, 4, 5, 3, ending back on the home fragment
		// that is focused first.
		assertTrue(main.getFocusedFragment() instanceof MainPageFragment);
		click(main.findViewById(R.id.button1));
		assertTrue(main.getFocusedFragment() instanceof CircleFragment);
		click(main.findViewById(R.id.button2));
		assertTrue(main.getFocusedFragment() instanceof BusinessFragment);
		click(main.findViewById(R.id.button4));
		assertTrue(main.getFocusedFragment() instanceof ManagerFragment);
		click(main.findViewById(R.id.button5));
		assertTrue(main.getFocusedFragment() instanceof MyFragment);
		click(main.findViewById(R.id.button3));
		assertTrue(main.getFocusedFragment() instanceof MainPageFragment);

		// The housekeeping is asynchronous; if the wait runs out after 10 s, the assertions below
		// fail instead.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return App.preferences.getUserProfile() != null
						&& main.getDatabasePath("Logistics_" + id + ".db").exists();
			}
		});
		assertEquals("二联单", App.preferences.getUserProfile().getTicketTemplate());
		assertTrue(main.getDatabasePath("Logistics_" + id + ".db").exists());
		// started empties the main screen's queue of started intents, so each screen is counted
		// once.
		assertTrue(started(main).contains(LocationSetActivity.class.getName()));

		// 只在第一次进入时设置所在城市
		assertFalse(started(MainJobs.mainScreen()).contains(LocationSetActivity.class.getName()));
	}

	private static List<String> started(MainActivity main) {
		List<String> names = new ArrayList<String>();
		// An intent without a component is recorded by its action instead of a class name.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		}
		return names;
	}
}
