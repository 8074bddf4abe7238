package com.drarilin.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashLeadsToTheIntroPager() throws Exception {
		backend.Backend.start();
		Activity screen = StartApp.reachAfterSplash();
		assertEquals(ADPageActivity.class, screen.getClass());
		assertNotNull(screen.findViewById(R.id.vp_guide));
		assertNotNull(screen.findViewById(R.id.layout_dotView));
	}
}
