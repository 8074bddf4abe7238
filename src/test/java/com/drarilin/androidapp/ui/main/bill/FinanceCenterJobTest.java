/*
 * Opens the finance center from the manager tab of MainActivity and checks both entry modes. The
 * first tap lands on a WebView flow page, whose JavaScript bridge opens the prepaid module.
 * Choosing 专家模式 there stores a preference, so the same tap afterwards opens the classic center
 * directly.
 */
package com.drarilin.androidapp.ui.main.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.SharedPreManage;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.ManagerFragment;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.finance.OrderPayFinanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the finance center — the manager tab's 财务管理 opens the flow wizard (its local page), whose steps open
 * the modules; 专家模式 keeps the classic button grid as the choice for the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceCenterJobTest {

	@Test
	public void opensTheFlowWizardThenTheClassicCenter() throws Exception {
		FinanceJobs.signIn("13700000201");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FinanceJobs.settle();
		// The loop keeps the last ManagerFragment among the attached fragments; if there is none,
		// the click below throws a NullPointerException.
		ManagerFragment manager = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			manager = f instanceof ManagerFragment ? (ManagerFragment) f : manager;
		}
		manager.getView().findViewById(R.id.item8).performClick();
		Activity flow = FinanceJobs.next(main);
		WebView page = (WebView) flow.findViewById(R.id.webView);
		assertEquals("file:///android_asset/html5/logistics/prepared/index.html", shadowOf(page).getLastLoadedUrl());
		Object js = shadowOf(page).getJavascriptInterface("jsAppObj");
		// The bridge object's class is not named here, so its callPrepared method is found by
		// reflection and called with step 2, as the page's script would call it.
		js.getClass().getMethod("callPrepared", int.class).invoke(js, 2);
		assertTrue(FinanceJobs.next(flow) instanceof OrderPayFinanceActivity);

		FinanceJobs.click(flow, "专家模式");
		// The default of true means this passes only when the choice was written as false.
		assertFalse(SharedPreManage.getBoolean("isFinanceFlow", true));
		assertTrue(FinanceJobs.next(flow) instanceof FinanceManageActivity_);
		manager.getView().findViewById(R.id.item8).performClick();
		assertTrue(FinanceJobs.next(main) instanceof FinanceManageActivity_);
	}
}
