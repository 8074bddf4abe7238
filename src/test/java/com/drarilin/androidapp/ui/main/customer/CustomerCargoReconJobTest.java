/*
 * Creates waybills carrying cargo payments through the remote TicketService, marks one as
 * collected, then walks from the customer's detail to the 货款 page of his reconciliation and on to
 * the collected list. The static helpers waybill, page and text are also used by
 * CarrierReconJobTest to build waybills and read pager fragments the same way.
 */
package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** 对账 货款 tab: a customer's cargo payments summed (collected / paid on); 已收货款 lists the collected waybill. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCargoReconJobTest {

	@Test
	public void theCustomersCargoPaymentsAreSummedAndTheCollectedOneListed() throws Exception {
		CustomerJobs.signIn();
		// Only this first waybill gets collected: 20000 of the 30000 in cargo payments.
		long collected = waybill("蒋货主", "韩收货", 5000, 20000);
		waybill("蒋货主", "韩收货", 3000, 10000);
		FinanceJobs.collectCargo(collected);
		CustomerDetailActivity detail = CustomerDetailJobTest.open("蒋货主");

		detail.findViewById(R.id.btnCheckAccount).performClick();
		CheckAccountCustomerActivity check = OrderJobs.next(detail, CheckAccountCustomerActivity.class);
		View cargo = page(check, CheckAccountCustomerCargoPayFragment.class);
		// 20000 + 10000 shows as 300.0. The receipt is the collected 200.0 and the remaining 100.0
		// is unreceived. On the payable side nothing is paid yet, so all 300.0 is unpaid.
		assertEquals("300.0元", text(cargo, R.id.tvGoodsPaymentsTotal));
		assertEquals("￥ 300.0", text(cargo, R.id.tvReceivable));
		assertEquals("￥ 200.0", text(cargo, R.id.tvReceipt));
		assertEquals("￥ 100.0", text(cargo, R.id.tvUnReceipt));
		assertEquals("￥ 300.0", text(cargo, R.id.tvPayable));
		assertEquals("￥ 0.0", text(cargo, R.id.tvPaid));
		assertEquals("￥ 300.0", text(cargo, R.id.Unpaid));

		cargo.findViewById(R.id.layReceipt).performClick();
		CheckAccountCustomerCargoPayListActivity list = OrderJobs.next(check, CheckAccountCustomerCargoPayListActivity.class);
		// Just the collected waybill is listed. The total's 50.0 matches its 5000 freight, not its
		// 20000 cargo payment.
		assertEquals(1, list.ticketReconAdapter.getDatas().size());
		assertEquals(collected, (long) list.ticketReconAdapter.getDatas().get(0).getId());
		assertEquals("总计：1 票      共 50.0 元", list.tv_receipt_total.getText().toString());
	}

	/** A waybill of this shipper (phone as OrderJobs.waybill gives it) with a cargo payment to collect from the consignee. */
	public static long waybill(String shipper, String consignee, long freight, long paymentForCargo) {
		UploadTicket t = new UploadTicket();
		t.setFromSiteId(OrderJobs.from.getId());
		t.setToSiteId(OrderJobs.to.getId());
		// The phone comes from the name's hash, kept to eight digits after the prefix by the
		// modulo and %08d. Every call with one name therefore gives the same number.
		t.setShipper(contact(shipper, String.format("138%08d", Math.abs(shipper.hashCode()) % 100000000)));
		t.setConsignee(contact(consignee, String.format("139%08d", Math.abs(consignee.hashCode()) % 100000000)));
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(2L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		t.setDeliveryType(DeliveryType.PickUpSelf);
		TicketPrice price = new TicketPrice();
		price.setFreight(freight);
		price.setPaymentForCargo(paymentForCargo);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		// Creates the waybill on the server directly for the cached user and returns the new
		// ticket's id.
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
	}

	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		return c;
	}

	/** The view of the screen's pager fragment of that class. */
	public static View page(android.support.v4.app.FragmentActivity screen, Class<?> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		// The AssertionError makes a missing page fail the test with the class name rather than
		// with a NullPointerException later.
		throw new AssertionError("no page " + type.getSimpleName());
	}

	public static String text(View page, int id) {
		// The found view is cast to TextView, so an id that is absent or not a text view fails
		// here.
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
