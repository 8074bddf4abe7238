/*
 * Checks the application's activity stack: the last one added is on top, removing it exposes the
 * previous one, and cleanActivitites finishes what is left and empties the stack.
 */
package com.branedor.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 应用基类：打开的界面栈 */
@RunWith(RobolectricTestRunner.class)
public class ZxrAppTest {

	@Test
	public void theLastOpenedScreenIsOnTopAndCleanFinishesAll() {
		ZxrApp app = (ZxrApp) RuntimeEnvironment.getApplication();
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		Activity second = Robolectric.buildActivity(Activity.class).create().get();
		app.addActivity(first);
		app.addActivity(second);
		assertSame(second, app.getTopActivity());
		// second is removed before the clean-up, so only first is expected to be finishing.
		app.removeActivity(second);
		assertSame(first, app.getTopActivity());
		app.cleanActivitites();
		assertTrue(first.isFinishing());
		assertNull(app.getTopActivity());
	}
}
