/*
 * Opens the role guide and presses its experience button, then checks that the sub-account
 * permissions screen was started and that the guide closed itself.
 */
package com.drarilin.androidapp.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The role guide overlay: its experience button opens the sub-account screen and closes the guide. */
@RunWith(RobolectricTestRunner.class)
public class RoleGuideTest {

	@Test
	public void theExperienceButtonOpensTheAccountPermissions() {
		RoleGuideActivity guide = Robolectric.buildActivity(RoleGuideActivity.class).setup().get();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_experience).getVisibility());
		guide.findViewById(R.id.btn_experience).performClick();
		// Idling the main looper runs any work the click posted before the started activity is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.drarilin.androidapp.ui.main.menu.AccountPermissionActivity",
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// isFinishing shows the guide called finish after starting the next screen.
		assertTrue(guide.isFinishing());
	}
}
