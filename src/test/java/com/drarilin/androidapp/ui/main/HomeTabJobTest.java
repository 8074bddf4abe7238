/*
 * Checks the home tab against a backend seeded through the remote services. The first test seeds
 * banners of two app types, an oil-card URL and a claimed card, then compares the banner pager's
 * indicator dots with the Logistics banners the service reports. It then passes each page name
 * parsed from the tile grid's asset to the page's JavaScript bridge and checks that each one opens
 * a declared screen or switches tab. The second test shows that a user who only logged in gets a
 * dialog instead of a micro-website screen.
 */
package com.drarilin.androidapp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.business.BusinessFragment;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.branedor.xline.enums.AppType;
import com.branedor.xline.enums.BannerType;
import com.branedor.xline.model.AppBanner;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.AppBannerService;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.OssAppBannerService;
import com.branedor.xline.service.OssBluePageService;
import com.branedor.xline.service.OssDictValueService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home tab: banners of the logistics app, and the tile grid whose page names each open a registered screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

	@Test
	public void bannersAndTiles() throws Exception {
		String phone = MainJobs.registered("何六");
		UserDetail me = MainJobs.signIn(phone);
		OssAppBannerService banners = RemoteInstance.getRemoteServices(OssAppBannerService.class);
		banners.addStartPhoto(banner(AppType.Logistics, "http://127.0.0.1/b1.png"));
		banners.addStartPhoto(banner(AppType.Logistics, "http://127.0.0.1/b2.png"));
		// A CargoOwner banner is stored as well, so the count below must leave it out by app type.
		banners.addStartPhoto(banner(AppType.CargoOwner, "http://127.0.0.1/b3.png"));
		DictValue oil = new DictValue();
		oil.setKey("CardUrl");
		oil.setValue("http://127.0.0.1/oil.html");
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(oil);
		// The card is claimed by this user, so its id must turn up in the micro-website URL
		// checked further down.
		long card = RemoteInstance.getRemoteServices(OssBluePageService.class).insertBluePage(new ClaimJobTest.Card("何六物流", phone));
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).modifyByClaim(me.getId(), card);

		MainActivity main = MainJobs.mainScreen();
		MainPageFragment home = (MainPageFragment) main.getFocusedFragment();
		int shown = 0;
		// The expected count is worked out from what the service returns rather than fixed at 2,
		// because the backend keeps banners from earlier tests in the same JVM. Every Logistics
		// banner with a non-empty URL counts, whichever test stored it.
		for (AppBanner b : RemoteInstance.getRemoteServices(AppBannerService.class).queryBannerListByType(0, BannerType.MainPageTopBanner)) {
			shown += AppType.Logistics.equals(b.getAppType()) && !TextUtils.isEmpty(b.getUrl()) ? 1 : 0;
		}
		ConvenientBanner<?> ad = (ConvenientBanner<?>) home.getView().findViewById(R.id.ad);
		// Lets the banner query answer before the dots are counted.
		MainJobs.settle();
		assertEquals(shown, ((ViewGroup) ad.getChildAt(1)).getChildCount()); // a dot drawn under the pager per banner page

		// The bridge is built directly as an inner instance of the fragment, so no web page has to
		// load.
		MainPageFragment.HomePageJs bridge = home.new HomePageJs(main);
		// Clears the queue of started screens, so each nextStarted below sees only what the bridge
		// started.
		MainJobs.forgetStarted(main);
		for (String page : tilePages(main)) {
			if (page.equals("microWebsite")) {
				// Only microWebsite goes through appReplacePage with an empty second argument;
				// every other page goes through appJumpNextPage as JSON carrying androidNextStr.
				bridge.appReplacePage(page, "");
			} else {
				bridge.appJumpNextPage("{\"androidNextStr\":\"" + page + "\"}");
			}
			MainJobs.settle();
			if (page.equals("business")) {
				// business switches the main screen's own tab and starts no screen, so the intent
				// checks are skipped.
				assertTrue(main.getFocusedFragment() instanceof BusinessFragment);
				continue;
			}
			Intent opened = MainJobs.nextStarted(main);
			assertNotNull(page, opened);
			// The started component must be declared in the manifest, or the package manager
			// lookup fails.
			assertNotNull(page, main.getPackageManager().getActivityInfo(opened.getComponent(), 0));
			if (page.equals("microWebsite")) {
				assertTrue(opened.getStringExtra("url").contains("card.html?bluePageId=" + card + "&sharedId="));
			}
			if (page.equals("intentOil")) {
				assertEquals("http://127.0.0.1/oil.html", opened.getStringExtra("url"));
			}
		}

		// A class name the app lacks must give the update toast and start nothing.
		bridge.appJumpNextPage("{\"androidNextStr\":\"com.drarilin.androidapp.NoSuchPage\"}");
		MainJobs.toastIs("请下载最新版的软件");
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** Only certified users share their micro-website: a user who only registered is asked to get certified first. */
	@Test
	public void aRegisteredOnlyUserIsSentToCertificationInsteadOfSharing() throws Exception {
		MainJobs.logIn(MainJobs.registered("何七"), MainJobs.PASSWORD);
		MainActivity main = MainJobs.mainScreen();
		MainPageFragment home = (MainPageFragment) main.getFocusedFragment();
		MainJobs.forgetStarted(main);
		// Remembers the latest dialog, so the check below proves a new one appeared.
		Dialog before = ShadowDialog.getLatestDialog();

		// The user was only registered and logged in, never certified through MainJobs.signIn.
		home.new HomePageJs(main).appReplacePage("microWebsite", "");
		MainJobs.settle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
	}

	private static AppBanner banner(AppType app, String url) {
		AppBanner b = new AppBanner();
		b.setAppType(app);
		b.setUrl(url);
		b.setTitle("banner");
		return b;
	}

	/** The page names the grid of the home page asset hands the bridge. */
	private static List<String> tilePages(MainActivity main) throws Exception {
		// the test run's resource package holds no assets: the page is read where the build takes it from
		InputStream in = new FileInputStream("src/main/assets/html5/logistics/homePage/item.html");
		// The \A delimiter makes the whole file a single token.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		List<String> pages = new ArrayList<String>();
		// Matches entries shaped like ["label", "#id", "page"] and keeps the third string.
		Matcher m = Pattern.compile("\\[\"[^\"]+\", \"#\\w+\", \"(\\w+)\"\\]").matcher(html);
		while (m.find()) {
			pages.add(m.group(1));
		}
		// The grid must list exactly ten pages, so adding or removing a tile means changing this
		// count.
		assertEquals(10, pages.size());
		return pages;
	}
}
