/*
 * Drives the city picker as a user would: tap a province in its grid, then a city, then confirm
 * from the title bar, and read the activity's result. The tap helper finds a grid item by its
 * exact name, scrolls it into sight and clicks it, and the route price test reuses it for its own
 * picks.
 */
package com.branedor.app.citypick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.branedor.lib.R;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 选择城市: province, then city, from the local city database; a province alone is not enough. */
@RunWith(RobolectricTestRunner.class)
public class CityPickJobTest {

	@Test
	public void aCityIsPickedUnderItsProvince() throws Exception {
		CityPickActivity pick = Robolectric.buildActivity(CityPickActivity.class).setup().get();
		OrderJobs.settle();
		tap(pick, "广东省");
		// Confirming with only a province chosen does not finish the screen; it raises a toast
		// instead.
		pick.onTitleRightClick(null);
		assertEquals("请至少选择到城市级别", OrderJobs.toast());

		// The city is in the grid only after the province tap, since tap fails when no item
		// carries the name.
		tap(pick, "广州市");
		pick.onTitleRightClick(null);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// The pick comes back as a serialized Tbl_cityinfo under RESULT_CITY.
		Tbl_cityinfo city = (Tbl_cityinfo) shadowOf(pick).getResultIntent().getSerializableExtra(CityPickActivity.RESULT_CITY);
		assertEquals("00289", city.code);
		// fullName joins province and city with '|'.
		assertEquals("广东省|广州市", city.fullName);
	}

	/** Taps the grid's cell of that name, scrolled into sight. */
	public static void tap(CityPickActivity pick, String name) throws Exception {
		GridView grid = (GridView) pick.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Tbl_cityinfo) grid.getAdapter().getItem(i)).name)) {
				// setSelection scrolls the row into the laid-out children, and settling lets that
				// layout happen before the child is read.
				grid.setSelection(i);
				OrderJobs.settle();
				// The child index is the adapter position minus the first visible one; for
				// example, position 12 with 8 first visible is child 4.
				View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
				// cell is null when the row was not laid out, and the rect and text checks make
				// sure the name is really on screen.
				assertTrue(name + " not shown", cell != null && cell.getGlobalVisibleRect(new Rect()) && OrderJobs.texts(cell).contains(name));
				// The position itself is passed as the item id.
				grid.performItemClick(cell, i, i);
				OrderJobs.settle();
				return;
			}
		}
		// Reached only when no adapter item has that exact name.
		throw new AssertionError("no " + name);
	}
}
