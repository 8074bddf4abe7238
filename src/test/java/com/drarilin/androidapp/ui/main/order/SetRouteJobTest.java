package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.stowage.SetRouteActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 发车线路: a route deleted by its row's delete does not come back when the list is fetched again (after the next add). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to draw the route list below the editors
public class SetRouteJobTest {

	@Test
	public void deletedRouteDoesNotComeBack() throws Exception {
		CustomerJobs.signIn();
		Activity routes = Robolectric.buildActivity(SetRouteActivity_.class).setup().get();
		OrderJobs.settle();
		add(routes, "广州站", "北京站");
		ListView list = (ListView) routes.findViewById(R.id.listView);
		MainJobs.drawnRows(list).get(0).findViewById(R.id.btnDelete).performClick();
		OrderJobs.settle();

		add(routes, "北京站", "广州站"); // the screen fetches the routes again
		assertEquals("已设路线(1)", ((TextView) routes.findViewById(R.id.tvRouteNumber)).getText().toString());
	}

	private static void add(Activity routes, String from, String to) throws Exception {
		StowageJobTest.pick(routes, R.id.editorSiteFrom, from);
		StowageJobTest.pick(routes, R.id.editorSiteTo, to);
		routes.findViewById(R.id.btnAddRoute).performClick();
		OrderJobs.settle();
	}
}
