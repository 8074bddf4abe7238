package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom bar shows which tab is open; the My tab's rating stars stay inside its head. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTabJobTest {

	@Test
	public void theOpenTabStandsOut() throws Exception {
		MainJobs.signIn(MainJobs.registered("栏十一"));
		MainActivity main = MainJobs.mainScreen();
		assertNotEquals(colour(main, R.id.button3), colour(main, R.id.button5));
		click(main.findViewById(R.id.button5));
		assertNotEquals(colour(main, R.id.button5), colour(main, R.id.button3));
		assertEquals(colour(main, R.id.button1), colour(main, R.id.button3));

		View stars = ((MyFragment) main.getFocusedFragment()).getView().findViewById(R.id.rbEvaluateScore);
		View row = (View) stars.getParent();
		assertTrue(stars.getWidth() + " of " + row.getWidth(), stars.getWidth() > 0 && stars.getWidth() <= row.getWidth() / 2);
	}

	/** The colour the tab's art draws in its present state. */
	private static int colour(Activity main, int tab) {
		return ((GradientDrawable) main.findViewById(tab).getBackground().getCurrent()).getColor().getDefaultColor();
	}
}
