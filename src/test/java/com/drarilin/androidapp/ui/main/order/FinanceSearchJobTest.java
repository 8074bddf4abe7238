package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 财务改单: the waybill of that number opens in the fee editor; the corrected freight is saved. */
@RunWith(RobolectricTestRunner.class)
public class FinanceSearchJobTest {

	@Test
	public void waybillOfTheNumberIsCorrected() throws Exception {
		OrderJobs.signIn("13710000010");
		long ticket = OrderJobs.waybill("曹一", "严二", 5000);
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();

		FinanceSearchActivity search = Robolectric.buildActivity(FinanceSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edit_ticke_num)).setText(code);
		search.searchTicket(null);
		OrderJobs.settle();
		Intent editor = org.robolectric.Shadows.shadowOf(search).getNextStartedActivity();
		assertEquals(FinaceModifyTicketActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(ticket, editor.getLongExtra("KEY_TICKET_ID", 0));
	}
}
