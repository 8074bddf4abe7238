/*
 * Checks the app's launch path under Robolectric. The backend is started once, before any test
 * runs. One test follows the launcher activity past the splash and checks the intro pager's views.
 * The other presses back on the splash and checks that nothing is started after it.
 */
package com.drarilin.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The server is up before Robolectric creates App, whose start already calls it. */
	@BeforeClass
	public static void server() {
		backend.Backend.start();
	}

	@Test
	public void splashLeadsToTheIntroPager() throws Exception {
		// reachAfterSplash polls for a started intent and returns the splash itself if none
		// appears, so a splash that never moves on fails this class check.
		Activity screen = StartApp.reachAfterSplash();
		assertEquals(ADPageActivity.class, screen.getClass());
		assertNotNull(screen.findViewById(R.id.vp_guide));
		assertNotNull(screen.findViewById(R.id.layout_dotView));
	}

	@Test
	public void backOnTheSplashOpensNothingAfterIt() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// Forty rounds of a 100 ms sleep plus a main-looper idle give the splash's pending work
		// repeated chances to run after the splash is destroyed. Any activity it started in that
		// window would make the assertion below fail.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
