/*
 * Builds a day's work on the remote services and checks how the Operations tab shows it. A freshly
 * registered user gets a new site and two waybills from that site to his own site. One waybill is
 * loaded onto his truck, which then starts. The other is checked in. The test then opens the main
 * screen's Operations tab and expects the badges on item5 and item6 to read "1" and item1 to show
 * none. Finally it clicks each of the ten grid entries and checks which screen each one starts.
 */
package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.TicketCheckService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

/** The Operations tab: badges of the waybills to check and to sign, and its grid of ten entries. */
@RunWith(RobolectricTestRunner.class)
public class OperationsTabJobTest {

	@Test
	public void badgesAndGrid() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("韩九"));
		Site from = new Site();
		from.setName("北京站");
		from.setLocationCode("00091");
		// The id returned by insertSite is stored back on the site, because waybill() reads it
		// through from.getId().
		from.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(me.getId(), from));
		// Both waybills follow the same route; what happens to each next decides which badge it
		// counts toward.
		long onTheRoad = waybill(me, from), arrived = waybill(me, from);
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤A12345");
		UploadTruckLoading form = new UploadTruckLoading();
		form.setTruckId(RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(me.getId(), truck));
		TruckLoadingService loadings = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		long loading = loadings.create(me.getId(), form);
		// Only the first waybill goes onto the loading, so the second one stays off the truck.
		loadings.load(me.getId(), loading, Collections.singletonList(onTheRoad), null);
		loadings.startCar(me.getId(), loading, new Date());
		// The second waybill is checked in directly, without any loading.
		RemoteInstance.getRemoteServices(TicketCheckService.class).checkNormalTicket(me.getId(), Arrays.asList(arrived), null);

		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(R.id.button4));
		final View grid = ((ManagerFragment) main.getFocusedFragment()).getView();
		// The test polls until item6's badge is visible before reading any badge text; item5 is
		// read right after, under the same wait.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.findViewById(R.id.item6).findViewById(R.id.badge).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", badge(grid, R.id.item5));
		assertEquals("1", badge(grid, R.id.item6));
		// item1 has no waybills counted, so its badge must be hidden, not just empty.
		assertEquals(View.GONE, grid.findViewById(R.id.item1).findViewById(R.id.badge).getVisibility());

		// items and screens are parallel arrays: entry i of one matches entry i of the other. Both
		// must keep ten entries in the same order.
		int[] items = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.item10 };
		String[] screens = { "order.InputTicketActivity", "order.InventoryManagerActivity_", "order.stowage.StowageActivity_",
				"order.OrderTransitActivity", "order.WaitCheckTruckLoadingListActivity_", "order.TakeCargoAndSignActivity_",
				"crm.CustomerListActivity", "bill.FlowFinanceManageActivity", "order.ReceiptManageActivity", "bill.PayGoodsManageAct" };
		for (int i = 0; i < items.length; i++) {
			click(grid.findViewById(items[i]));
			Intent opened = MainJobs.nextStarted(main);
			// Each name in screens is relative to the com.drarilin.androidapp.ui.main package.
			assertEquals("com.drarilin.androidapp.ui.main." + screens[i], opened.getComponent().getClassName());
			// PackageManager.getActivityInfo throws NameNotFoundException for a component the
			// manifest doesn't declare, so this also checks that every opened screen is declared.
			assertNotNull(main.getPackageManager().getActivityInfo(opened.getComponent(), 0));
		}
	}

	/**
	 * Reads the count text of one grid entry's badge; the caller must make sure the badge has been
	 * filled.
	 */
	private static String badge(View grid, int item) {
		return ((TextView) grid.findViewById(item).findViewById(R.id.badge)).getText().toString();
	}

	/** A waybill from that site bound for his own (the one he works at). */
	private static long waybill(UserDetail me, Site from) {
		// Each call creates a new ticket with the same contacts, one cargo line of 3 pieces, and a
		// freight of 100 paid as OrderPay. It returns the ticket id from the created object.
		UploadTicket t = new UploadTicket();
		t.setFromSiteId(from.getId());
		t.setToSiteId(me.getSiteId());
		t.setShipper(contact("李四", "13800000001"));
		t.setConsignee(contact("王五", "13900000002"));
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(3L);
		t.setCargoList(Arrays.asList(cargo));
		TicketPrice price = new TicketPrice();
		price.setFreight(100L);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(me.getId(), t).getTicketId();
	}

	/**
	 * A contact holding only a name and a phone.
	 */
	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		return c;
	}
}
