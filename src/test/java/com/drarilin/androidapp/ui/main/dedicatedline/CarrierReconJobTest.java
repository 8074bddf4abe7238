/*
 * Adds a carrier, finds its id through the carrier search screen, and transfers two new waybills
 * to it through the remote TicketTransferService. It then opens the carrier's reconciliation from
 * the search row. The checks read both pager pages, the unpaid list with its total, the exported
 * file behind the shared link, and the bytes the print listener receives.
 */
package com.drarilin.androidapp.ui.main.dedicatedline;

import static com.drarilin.androidapp.ui.main.customer.CustomerCargoReconJobTest.page;
import static com.drarilin.androidapp.ui.main.customer.CustomerCargoReconJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.branedor.xline.model.SupplierCompany;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.customer.CustomerCargoReconJobTest;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Scanner;

/**
 * 合作专线对账 (titled with the carrier's contact): the cargo payments and freight of the waybills transferred to it; 未付货款
 * lists them, exports them as a file and prints them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to draw both waybills of 未付货款
public class CarrierReconJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void theWaybillsTransferredToTheCarrierAreSummedAndListed() throws Exception {
		CustomerJobs.signIn();
		CarrierSearchJobTest.add("捷运专线", "郑经理", "人民路3号");
		SupplierCompanySearchActivity found = CarrierSearchJobTest.search("捷运");
		ListView rows = (ListView) found.findViewById(R.id.xlistView);
		// The list has a header, so its adapter wraps the data adapter. Item 0 of the wrapped
		// adapter is the first carrier rather than the header.
		ListAdapter carriers = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		long jieyun = ((SupplierCompany) carriers.getItem(0)).getId();
		// First waybill: cargo 20000, 3000 paid to the carrier, nothing received. Second waybill:
		// cargo 10000, 2000 paid, 1500 received.
		transfer(CustomerCargoReconJobTest.waybill("褚发货", "卫收货", 5000, 20000), jieyun, 3000, null, 20000);
		transfer(CustomerCargoReconJobTest.waybill("褚发货", "卫收货", 4000, 10000), jieyun, 2000, 1500L, 10000);

		MainJobs.drawnRow(rows, "捷运专线").findViewById(R.id.tvCheck).performClick();
		CheckAccountDedicatedlineActivity check = OrderJobs.next(found, CheckAccountDedicatedlineActivity_.class);
		assertTrue(OrderJobs.texts(check.getWindow().getDecorView()).contains("郑经理"));

		// The page of the class named FreightFragment holds the cargo payments: 20000 + 10000
		// shows as 300.0, with nothing received yet.
		View cargo = page(check, CheckAccountDedicatedlineFreightFragment.class);
		assertEquals("300.0元", text(cargo, R.id.tvGoodsPaymentsTotal));
		assertEquals("300.0", text(cargo, R.id.tvReceivable));
		assertEquals("0.0", text(cargo, R.id.tvReceipt));
		assertEquals("300.0", text(cargo, R.id.tvUnreceipt));
		assertEquals("300.0", text(cargo, R.id.tvPayable));
		assertEquals("300.0", text(cargo, R.id.tvUnpaid));
		// This page, of the class named CargoPayFragment, holds the freight.
		View freight = page(check, CheckAccountDedicatedlineCargoPayFragment.class);
		// the freight both ways: 50.0 we pay the carrier, 15.0 it pays us
		assertEquals("65.0元", text(freight, R.id.tvGoodsPaymentsTotal));
		// Only the 1500 the carrier pays counts as receivable, shown as 15.0 and all still open.
		assertEquals("￥ 15.0", text(freight, R.id.tvReceivable));
		assertEquals("￥ 0.0", text(freight, R.id.tvReceipt));
		assertEquals("￥ 15.0", text(freight, R.id.tvUnReceipt));

		cargo.findViewById(R.id.layUnpaid).performClick();
		CheckAccountDedicatedlineFreightActivityNew list = OrderJobs.next(check, CheckAccountDedicatedlineFreightActivityNew.class);
		ListView tickets = (ListView) list.findViewById(R.id.listView);
		assertEquals(2, MainJobs.drawnRows(tickets).size());
		// The total's 50.0 is the 3000 + 2000 paid to the carrier.
		assertEquals("总计：2 票      共 50.0 元", list.tv_receipt_total.getText().toString());

		// 导出: the link of the listed waybills' file; 打印: their page goes to the image printer
		OrderJobs.button(list, "导出").performClick();
		Intent shared = MainJobs.nextStarted(list).getParcelableExtra(Intent.EXTRA_INTENT);
		try (Scanner file = new Scanner(new URL(shared.getStringExtra(Intent.EXTRA_TEXT)).openStream(), "UTF-8").useDelimiter("\\A")) {
			String sheet = file.next();
			// Each row reads shipper, consignee, paid charge, received charge and cargo payment.
			// The first waybill's null receive charge is written as 0.00.
			assertTrue(sheet, sheet.contains(",褚发货,卫收货,30.00,0.00,200.00") && sheet.contains(",褚发货,卫收货,20.00,15.00,100.00"));
		}
		// The listener is started before 打印 so the printed page has somewhere to arrive.
		printer.listen(true);
		OrderJobs.button(list, "打印").performClick();
		assertEquals(1, PrintJobs.printAllPages());
		assertTrue(printer.received().length > 1);
	}

	/** Transfers the waybill to the carrier (中转录入), as OrderTransitInfoActivity sends it. */
	static void transfer(long ticket, long carrier, long pay, Long receive, long paymentForCargo) {
		UploadTicketTransfer t = new UploadTicketTransfer();
		t.setTicketId(ticket);
		t.setSupplierId(carrier);
		t.setPayCharge(pay);
		// Receive may be null, as for the first waybill, whose row in the exported file then shows
		// 0.00.
		t.setReceiveCharge(receive);
		t.setPaymentForCargo(paymentForCargo);
		// Sent for the cached user, the same user the waybill was created for.
		RemoteInstance.getRemoteServices(TicketTransferService.class).transfer(UserCache.getUserId(), t);
	}
}
