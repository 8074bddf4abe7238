/*
 * Signs in, bills a waybill and puts it on a started truck, then runs the detail screen's delete
 * action twice through the phone-check dialog. A wrong number gives a refusal toast and leaves the
 * screen open. The consignee's stored phone finishes the screen, and the 开单记录 table then draws no
 * row with the waybill's code. The delete helper opens the dialog from the more menu and confirms
 * it, so each call acts on the dialog it has just shown.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;

import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.xline.model.TicketDetail;

import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A waybill no longer in store (here on a started truck) is not revoked: the boss deletes it with the consignee's phone, and 开单记录 no longer lists it. */
@RunWith(RobolectricTestRunner.class)
public class WaybillDeleteRuleTest {

	@Test
	public void waybillOnTheRoadIsDeletedOnlyWithTheConsigneesPhone() throws Exception {
		OrderJobs.signIn("13710000015");
		long ticket = OrderJobs.waybill("齐一", "康二", 5000);
		OrderJobs.startedTruck(ticket);
		// The phone is read back from the ticket service, so the second attempt uses whatever
		// number the waybill was saved with.
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		String phone = saved.getConsignee().getPhone();
		BillDetailFlipActivity detail = OrderJobs.detail(ticket);

		// The test treats this number as one that differs from the consignee's, so the check must
		// refuse it and the detail screen must stay open.
		delete(detail, "13000000000");
		assertEquals("电话号码验证不通过，请重试", OrderJobs.toast());
		assertTrue(!detail.isFinishing());

		delete(detail, phone);
		assertEquals("操作成功", OrderJobs.toast());
		assertTrue(detail.isFinishing());
		// 开单记录 no longer draws it
		TicketRecordActivity records = Robolectric.buildActivity(TicketRecordActivity.class).setup().get();
		AbsListView list = ((ZxrListTable<?>) records.findViewById(R.id.ticket_record_listTable)).getListView();
		// drawnRow is expected to return null when no drawn row shows that ticket code.
		assertNull(MainJobs.drawnRow(list, saved.getTicketCode()));
	}

	private static void delete(BillDetailFlipActivity detail, String phone) {
		OrderJobs.more(detail, R.id.tvDeleteTransit);
		// getLatestAlertDialog gives the most recently shown AlertDialog, so the phone goes into
		// the dialog this call's menu item just opened, not the earlier one.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) asked.findViewById(R.id.etPhone)).setText(phone);
		asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
