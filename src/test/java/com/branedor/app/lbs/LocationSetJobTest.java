/*
 * Checks the set-city screen against a known position. The city read from it appears on the
 * current-city button, and the province list comes with the located province first. Picking a city
 * of another province from the expandable list finishes with RESULT_OK and stores that city in
 * LocationUtil. The lists fill in asynchronously, so the test polls the main looper before reading
 * them.
 */
package com.branedor.app.lbs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.branedor.lib.R;
import com.branedor.lib.db.city.Tbl_cityinfo;
import com.branedor.lib.util.LocationUtil;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 设置城市: the located city is offered first; a city of another province, picked from the list, becomes the city set. */
@RunWith(RobolectricTestRunner.class)
public class LocationSetJobTest {

	@Test
	public void theLocatedCityIsOfferedAndAListedCityIsSet() throws Exception {
		CustomerJobs.signIn();
		BDLocation here = new BDLocation();
		here.setLatitude(23.13);
		here.setLongitude(113.26);
		here.setProvince("广东省");
		here.setCity("广州市");
		// The position given here is what the screen shows as its current city, as the assertion
		// below checks.
		LocationClient.setLocation(RuntimeEnvironment.getApplication(), here);

		LocationSetActivity set = Robolectric.buildActivity(LocationSetActivity.class).setup().get();
		OrderJobs.settle();
		assertEquals("广州市", ((TextView) set.findViewById(R.id.btnCurCity)).getText().toString());

		final ExpandableListView list = (ExpandableListView) set.findViewById(R.id.expandableListView);
		// Polls for at most 1200 rounds of 25 ms, about 30 seconds; if the adapter never appears
		// the loop ends quietly and the reads below fail.
		for (int i = 0; i < 1200 && list.getExpandableListAdapter() == null; i++) {
			// the province and city lists are read from the city database off the main thread
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		android.widget.ExpandableListAdapter provinces = list.getExpandableListAdapter();
		// Group 0 holds the located province, ahead of the rest.
		assertEquals("广东省", ((Tbl_cityinfo) provinces.getGroup(0)).name);
		int hunan = -1;
		for (int i = 0; i < provinces.getGroupCount(); i++) {
			if ("湖南省".equals(((Tbl_cityinfo) provinces.getGroup(i)).name)) {
				hunan = i;
			}
		}
		// Expanding the group puts its cities into the flat list, so getFlatListPosition can find
		// the child.
		list.expandGroup(hunan);
		int changsha = -1;
		for (int i = 0; i < provinces.getChildrenCount(hunan); i++) {
			if ("长沙市".equals(((Tbl_cityinfo) provinces.getChild(hunan, i)).name)) {
				changsha = i;
			}
		}
		// The packed child position is turned into a flat list position before the click; no view
		// is passed.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(hunan, changsha)), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		assertEquals("长沙市", LocationUtil.getInstance().getCitySetted().name);
	}
}
