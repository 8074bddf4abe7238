package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckCalculateActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadingRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 发车记录, 车辆核算: the truck started today with its two waybills is listed in both. */
@RunWith(RobolectricTestRunner.class)
public class TruckRecordsJobTest {

	@Before
	public void truckStartedToday() {
		OrderJobs.signIn("13710000013");
		OrderJobs.startedTruck(OrderJobs.waybill("柏一", "水二", 5000), OrderJobs.waybill("窦三", "章四", 6000));
	}

	@Test
	public void departureRecordsListTheStartedTruck() throws Exception {
		LoadingRecordActivity records = Robolectric.buildActivity(LoadingRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoadingRecordActivity.class)).setup().get();
		OrderJobs.settle();
		String shown = OrderJobs.texts(records.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("2票"));
	}

	@Test
	public void accountingListsTheStartedTruck() throws Exception {
		LoadTruckCalculateActivity_ accounts = Robolectric.buildActivity(LoadTruckCalculateActivity_.class).setup().get();
		OrderJobs.settle();
		String shown = OrderJobs.texts(accounts.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("共2票"));
	}
}
