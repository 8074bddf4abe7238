/*
 * Drives three account screens under Robolectric against the test backend. The certification form
 * is first refused when empty, then submitted and read back on the auth info screen. Sites
 * inserted through the remote service show up on the data screen's delivery tab, and the help page
 * starts the tutorial screen. The first two tests sign a fresh user in through LoginJobs, so
 * UserCache and the backend rows belong to that user. RPC answers reach the views only when the
 * main looper is run, which is why every check comes after a waitFor or idle call.
 */
package com.drarilin.androidapp.ui.login;

import static com.drarilin.androidapp.ui.login.LoginJobs.click;
import static com.drarilin.androidapp.ui.login.LoginJobs.nextStarted;
import static com.drarilin.androidapp.ui.login.LoginJobs.open;
import static com.drarilin.androidapp.ui.login.LoginJobs.titleRight;
import static com.drarilin.androidapp.ui.login.LoginJobs.toastIs;
import static com.drarilin.androidapp.ui.login.LoginJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.guide.HelpActivity;
import com.drarilin.androidapp.ui.guide.TeachWebActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screens: certification data (RegisterStep3LineActivity, auth info), the data tabs, help. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Test
	public void certificationDataIsFilledInAndShown() throws Exception {
		LoginJobs.signedIn("林五");
		RegisterStep3LineActivity_ base = Robolectric.buildActivity(RegisterStep3LineActivity_.class).setup().get();
		// An empty boss name makes the title-bar tap fail its check, so only the toast asking for
		// the name appears.
		type(base, R.id.editBossName, "");
		titleRight(base);
		toastIs("请输入负责人姓名");
		type(base, R.id.editBossName, "林五");
		type(base, R.id.editCompanyName, "林记专线");
		titleRight(base);
		toastIs("认证资料已提交");
		// waitFor gives up after 500 rounds of 20 ms without failing, so the assertTrue below is
		// what reports a submit that never finished.
		LoginJobs.waitFor(base::isFinishing); // once the user and his company are read again
		assertTrue(base.isFinishing());
		// The new company name is in UserCache only after the refresh that the wait above covered.
		assertEquals("林记专线", UserCache.getCompanyName());

		ReadAuthenticateInfoActivity read = Robolectric.buildActivity(ReadAuthenticateInfoActivity.class).setup().get();
		// A single idle pass, not waitFor: the two fields are checked right after it.
		LoginJobs.idle();
		assertEquals("林五", text(read, R.id.tvBossName));
		assertEquals("林记专线", text(read, R.id.tvCompanyName));
	}

	@Test
	public void theDeliveryTabListsTheSites() throws Exception {
		UserDetail user = LoginJobs.signedIn("何六");
		// Each name carries the user id because the backend keeps rows from other tests for the
		// whole JVM. With id 42, the names end in 42 and can match only this user's sites.
		for (String name : new String[] { "何记东站" + user.getId(), "何记西站" + user.getId() }) {
			Site site = new Site();
			site.setName(name);
			RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(user.getId(), site);
		}
		UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
		click(data, R.id.btnDeliveryData);
		// The second inserted site is awaited. Once it is drawn, both names are asserted.
		LoginJobs.waitFor(() -> rows(data).contains("何记西站" + user.getId()));
		assertTrue(rows(data).contains("何记东站" + user.getId()));
		assertTrue(rows(data).contains("何记西站" + user.getId()));
	}

	@Test
	public void theHelpPageOpensTheTutorial() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		click(help, R.id.btnGifTeach);
		Intent teach = nextStarted(help);
		assertEquals(TeachWebActivity.class.getName(), teach.getComponent().getClassName());
		// Only the tail of the URL is compared, so its host part is not pinned.
		assertTrue(teach.getStringExtra("url").endsWith("/guide/study/index.html?type=all"));
		TeachWebActivity web = open(teach);
		// The tutorial screen is built from the very intent the help page started.
		assertEquals(View.GONE, web.findViewById(R.id.titleBar).getVisibility());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the rows the list has drawn, a line each. */
	private static String rows(Activity activity) throws Exception {
		// Joining the rows with newlines lets contains find a site name anywhere in a row's texts.
		StringBuilder all = new StringBuilder();
		for (View row : MainJobs.drawnRows((ListView) activity.findViewById(R.id.listView))) {
			all.append(MainJobs.texts(row)).append('\n');
		}
		return all.toString();
	}
}
