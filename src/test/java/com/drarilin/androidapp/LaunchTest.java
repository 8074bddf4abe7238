package com.drarilin.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The server is up before Robolectric creates App, whose start already calls it. */
	@BeforeClass
	public static void server() {
		backend.Backend.start();
	}

	@Test
	public void splashLeadsToTheIntroPager() throws Exception {
		Activity screen = StartApp.reachAfterSplash();
		assertEquals(ADPageActivity.class, screen.getClass());
		assertNotNull(screen.findViewById(R.id.vp_guide));
		assertNotNull(screen.findViewById(R.id.layout_dotView));
	}
}
