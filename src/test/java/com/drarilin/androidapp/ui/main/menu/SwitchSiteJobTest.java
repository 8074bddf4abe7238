/*
 * Adds a second site for a newly registered boss through LogisticsCompanyService, opens the site
 * switcher, and checks that the switcher lists both his 广州站 and the new site. Tapping the new site
 * must make it the cached working site, with its id and name held in UserCache.
 */
package com.drarilin.androidapp.ui.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switch my working site: my sites are listed, the current one checked; tapping another makes it mine. */
@RunWith(RobolectricTestRunner.class)
public class SwitchSiteJobTest {

	@Test
	public void switchWorkingSite() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("站十一"));
		Site other = new Site();
		other.setName("深圳宝安站");
		other.setLocationCode("00291");
		// The id that insertSite returns is the value the cached site id must equal after the
		// switch.
		long otherId = RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(me.getId(), other);
		SwitchSiteActivity screen = Robolectric.buildActivity(SwitchSiteActivity_.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		MainJobs.waitFor(() -> WalletJobs.withText(list, "深圳宝安站") != null);
		assertTrue(MainJobs.texts(list).contains("广州站"));

		// The switch may be stored only after the tap returns, so the cache is awaited rather than
		// read at once.
		MainJobs.clickRow(list, MainJobs.drawnRow(list, "深圳宝安站"));
		MainJobs.waitFor(() -> UserCache.getSiteId() == otherId);
		assertEquals(otherId, UserCache.getSiteId());
		assertEquals("深圳宝安站", UserCache.getUserDetail().getSite().getName());
	}
}
