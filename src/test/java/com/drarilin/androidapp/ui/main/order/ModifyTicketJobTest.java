package com.drarilin.androidapp.ui.main.order;

import static com.drarilin.androidapp.ui.main.order.OrderJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 修改运单: from the waybill's detail, the form comes filled in; the changed consignee, his city (the route) and pay way (its part the freight) are saved, the change shown in its 改单记录. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTicketJobTest {

	@Test
	public void changedConsigneeIsSaved() throws Exception {
		OrderJobs.signIn("13710000012");
		long ticket = OrderJobs.waybill("葛一", "奚二", 5000);
		BillDetailFlipActivity detail = OrderJobs.detail(ticket);

		OrderJobs.more(detail, R.id.tvModify);
		ModifyTicketActivity form = OrderJobs.next(detail, ModifyTicketActivity.class);
		assertEquals("奚二", ((android.widget.TextView) form.findViewById(R.id.editReceiver)).getText().toString());
		type(form, R.id.editReceiver, "范三");
		form.findViewById(R.id.rbPaymentTypeMonth).performClick();
		com.drarilin.androidapp.ui.main.business.BusinessJobs.pickCity(form, R.id.editReceiverAddress, "湖北省", "武汉市");
		form.findViewById(R.id.btn_finishCargo).performClick();

		assertEquals("修改运单成功", OrderJobs.toast());
		assertEquals("范三", RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), ticket).getConsignee().getName());
		// made 现付, now 月结: the detail's 月结 row is the freight
		android.view.View page = OrderJobs.detail(ticket).curFragment.getView();
		assertEquals("¥50", ((android.widget.TextView) page.findViewById(R.id.tvItemYuejie)).getText().toString());
		// its 改单记录 tab draws the change of the consignee
		page.findViewById(R.id.rbCargoStatus).performClick();
		String changes = OrderJobs.texts(page.findViewById(R.id.llOrderModifyStatus)).toString();
		assertTrue(changes, changes.contains("收货人:奚二->范三"));
		// 转单中转 lists it by its new route, to 武汉
		OrderTransitActivity transit = org.robolectric.Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		String route = OrderJobs.texts(MainJobs.drawnRows((android.widget.ListView) transit.findViewById(R.id.xlistView)).get(0)).toString();
		assertTrue(route, route.contains("->湖北省武汉市"));
	}
}
