/*
 * Robolectric tests of the order record screens. One test signs in, makes two waybills, and checks
 * three things: the ticket record screen counts them under today, and tapping a row starts the
 * flip detail with the tapped id and every id in creation order. The other tests transfer a
 * waybill and look it up on a site's transit record list. transferRecords pages that list until
 * its footer hides. transferRecord then scrolls the returned list to the row that shows a name, so
 * the two helpers are called in that order.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 开单记录: today's waybills of the user are counted and listed; a row opens its detail among them. 中转记录: a site's transfer opens its detail and names its shipper and consignee. */
@RunWith(RobolectricTestRunner.class)
public class TicketRecordJobTest {

	@Test
	public void todaysWaybillsAreListedAndOpenTheirDetail() throws Exception {
		// Signing in first makes the two waybills below belong to this user, which is what the
		// record screen lists.
		OrderJobs.signIn("13710000002");
		long first = OrderJobs.waybill("周一", "吴二", 5000);
		long second = OrderJobs.waybill("郑三", "王四", 6000);

		TicketRecordActivity records = Robolectric.buildActivity(TicketRecordActivity.class).setup().get();
		// Pending work is run after setup so the loaded counts are drawn before the window's texts
		// are read.
		OrderJobs.settle();
		assertTrue(OrderJobs.texts(records.getWindow().getDecorView()).contains("今天(2)"));

		ZxrListTable<?> table = (ZxrListTable<?>) records.findViewById(R.id.ticket_record_listTable);
		// List position 2 must carry the second waybill's id, so this pins both the row offset and
		// the first-then-second order.
		table.getListView().performItemClick(null, 2, 0);
		Intent detail = shadowOf(records).getNextStartedActivity();
		assertEquals(BillDetailFlipActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second, detail.getLongExtra("click_item_id", 0));
		// The detail gets every listed id in the order they were made, not only the tapped one.
		assertEquals(Arrays.asList(first, second), detail.getSerializableExtra("whole_ticket_ids"));
	}

	/** His site's 中转记录 (the list its site row opens), its 加载更多 tapped while it shows. */
	private static XListView transferRecords() throws Exception {
		OrderTransitBillRecordListActivity_ records = MainJobs.open(
				OrderTransitBillRecordListActivity_.intent(RuntimeEnvironment.getApplication()).site(OrderJobs.from).get());
		XListView list = (XListView) records.findViewById(R.id.listView);
		// The last adapter position is the load-more footer; its view is built through getView
		// rather than taken from the drawn children.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Taps the footer until its content hides, capped at 100 pages so a footer that never
		// hides cannot loop forever.
		for (int page = 0; page < 100 && more.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE; page++) {
			MainJobs.click(more);
		}
		return list;
	}

	/** The drawn row of the records that shows that name, scrolled to. */
	private static View transferRecord(XListView list, String name) throws Exception {
		// Scrolls each position to the top in turn and returns the first drawn row whose text
		// holds the name; null if none, so a caller's chained call then throws.
		for (int top = 0; top < list.getCount(); top++) {
			list.setSelection(top);
			for (View row : MainJobs.drawnRows(list)) {
				if (MainJobs.texts(row).toString().contains(name)) {
					return row;
				}
			}
		}
		return null;
	}

	@Test
	public void sitesTransferRecordOpensItsDetail() throws Exception {
		OrderJobs.signIn("13710000002");
		long transfer = TransferRecordJobTest.transfer(OrderJobs.waybill("钱开", "孙看", 5000), "顺达物流", 2000);

		XListView list = transferRecords();
		transferRecord(list, "钱开").performClick(); // it opens its options
		// The row is looked up again because the first click may redraw the list, leaving the
		// earlier view stale.
		transferRecord(list, "钱开").findViewById(R.id.tvDetail).performClick();
		// The list's context is the record activity, whose shadow records the detail it starts.
		Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(TransitDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(transfer, detail.getLongExtra("transferId", 0));
	}

	@Test
	public void sitesTransferRecordNamesItsShipperAndConsignee() throws Exception {
		OrderJobs.signIn("13710000002");
		TransferRecordJobTest.transfer(OrderJobs.waybill("钱发", "孙收", 5000), "顺达物流", 2000);

		String shown = MainJobs.texts(transferRecord(transferRecords(), "钱发")).toString();
		assertTrue(shown, shown.contains("发货人:钱发") && shown.contains("收货人:孙收"));
	}
}
