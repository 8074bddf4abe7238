/*
 * Checks that finance screens built on a WebView load the right pages: the two account-book
 * modules opened from the finance center, and the line loan page opened from the My tab. Each
 * expected address is the environment's html domain plus a fixed path. The url helper compares it
 * with the last URL the shadowed WebView loaded.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.UrlManager;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs: record an income or expense (记一笔) and the derate statistics (减免账单统计) — the finance center opens
 * the account book's pages of the html domain; the line loan (专线贷) page of the My tab, which Back closes with OK.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceWebPagesJobTest {

	@Test
	public void opensTheAccountBookPages() throws Exception {
		FinanceJobs.signIn("13700000208");
		String domain = UrlManager.getEnvironment().getHtmlDomain();
		Activity remember = FinanceJobs.module(R.id.btn_remember);
		assertTrue(remember instanceof RememberActivity);
		assertEquals(domain + "/statics/mobile/build/Home/View/accountBook/remember/remember.html", url(remember));

		Activity derate = FinanceJobs.module(R.id.btn_derateBillStatis);
		assertTrue(derate instanceof BillDerateStaticsActivity);
		assertEquals(domain + "/statics/mobile/build/Home/View/accountBook/derate/derate.html", url(derate));
	}

	@Test
	public void opensTheLineLoanPageFromTheMyTab() throws Exception {
		FinanceJobs.signIn("13700000209");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FinanceJobs.settle();
		// Clicks the line loan entry in every attached MyFragment; the activity this starts is
		// read next.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) {
				f.getView().findViewById(R.id.llLineLoan).performClick();
			}
		}
		Activity loan = FinanceJobs.next(main);
		assertTrue(loan instanceof LineLoanActivity);
		assertEquals(UrlManager.getEnvironment().getHtmlDomain() + "/statics/lineloan/sharing.html", url(loan));
		assertTrue(FinanceJobs.texts(loan.getWindow().getDecorView()).contains("专线贷"));
		// The page must have the zxrHtml JavaScript interface registered, not only its URL loaded.
		assertTrue(shadowOf((WebView) loan.findViewById(R.id.webView)).getJavascriptInterface("zxrHtml") != null);
		// Back is sent straight to onKeyDown, and the screen must answer it by finishing with
		// RESULT_OK.
		loan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(loan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loan).getResultCode());
	}

	/**
	 * Reads the last URL the screen's webView was asked to load, as its Robolectric shadow
	 * recorded it.
	 */
	private static String url(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
