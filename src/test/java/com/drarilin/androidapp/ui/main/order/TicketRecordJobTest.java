package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.drarilin.androidapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 开单记录: today's waybills of the user are counted and listed; a row opens its detail among them. */
@RunWith(RobolectricTestRunner.class)
public class TicketRecordJobTest {

	@Test
	public void todaysWaybillsAreListedAndOpenTheirDetail() throws Exception {
		OrderJobs.signIn("13710000002");
		long first = OrderJobs.waybill("周一", "吴二", 5000);
		long second = OrderJobs.waybill("郑三", "王四", 6000);

		TicketRecordActivity records = Robolectric.buildActivity(TicketRecordActivity.class).setup().get();
		OrderJobs.settle();
		assertTrue(OrderJobs.texts(records.getWindow().getDecorView()).contains("今天(2)"));

		ZxrListTable<?> table = (ZxrListTable<?>) records.findViewById(R.id.ticket_record_listTable);
		table.getListView().performItemClick(null, 2, 0);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals(BillDetailFlipActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second, detail.getLongExtra("click_item_id", 0));
		assertEquals(Arrays.asList(first, second), detail.getSerializableExtra("whole_ticket_ids"));
	}
}
