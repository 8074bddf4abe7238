/*
 * Robolectric tests of transfer records. Before each test, a waybill is made and transferred to a
 * new carrier for 3000. transfer, open and rowTapped are public helpers: transfer goes straight
 * through the remote services, and the other two reach a transfer's detail through its waybill's
 * row on the transferred tab. The tests cover a driver picking a listed driver, the driver list
 * under a pull up and after loading, paying and modifying a transfer, deleting it so its waybill
 * waits again, and exporting one customer's transfers as a linked file. thirtyDrivers and truck
 * seed the store the driver tests read.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.UploadSupplier;
import com.branedor.xline.model.UploadTicketTransfer;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.SupplierCompanyService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TicketTransferService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.drarilin.androidapp.ui.views.dialog.ReceiptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 中转单: a driver transfers to a listed driver, a transfer's detail pays the carrier, is modified, deleted (its waybill waits again), and the transfers are exported per customer. */
@RunWith(RobolectricTestRunner.class)
public class TransferRecordJobTest {

	/**
	 * Waybill and transfer ids made before each test; the tests open, pay, modify or delete this
	 * transfer.
	 */
	private long ticket;
	private long transfer;

	@Before
	public void waybillTransferredToACarrier() {
		OrderJobs.signIn("13740000001");
		ticket = OrderJobs.waybill("葛中", "范转", 8000);
		transfer = transfer(ticket, "远通物流", 3000);
	}

	/** Transfers the waybill to a new carrier of his, paying it that much (as the transfer form sends it). */
	public static long transfer(long ticket, String carrier, long payCharge) {
		UploadSupplier supplier = new UploadSupplier();
		supplier.setName(carrier);
		UploadTicketTransfer form = new UploadTicketTransfer();
		form.setTicketId(ticket);
		form.setSupplierId(RemoteInstance.getRemoteServices(SupplierCompanyService.class).addSupplier(UserCache.getUserId(), supplier));
		// The charge is in hundredths: 3000 shows as "30" on the modify form, and "45" typed there
		// is saved as 4500.
		form.setPayCharge(payCharge);
		form.setTransferTime(new java.util.Date());
		return RemoteInstance.getRemoteServices(TicketTransferService.class).transfer(UserCache.getUserId(), form);
	}

	/** The transfer's detail, as its waybill's drawn row on the 已中转单 tab of 中转 opens it. */
	public static TransitDetailActivity open(long transfer) throws Exception {
		return OrderJobs.next(rowTapped(transfer), TransitDetailActivity.class);
	}

	/** 中转 with the transfer's waybill's drawn row on its 已中转单 tab tapped. */
	public static OrderTransitActivity rowTapped(long transfer) throws Exception {
		// Rows show the ticket code, not ids, so the code is looked up through the transfer's
		// ticket.
		long ticket = RemoteInstance.getRemoteServices(TicketTransferService.class).queryById(UserCache.getUserId(), transfer).getTicketId();
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		((ViewPager) work.findViewById(R.id.viewPager)).setCurrentItem(1);
		for (View row : MainJobs.drawnRows((ListView) work.findViewById(R.id.listView))) {
			// The trailing comma keeps a code from matching a longer code it prefixes, such as 12
			// inside 123.
			if (MainJobs.texts(row).toString().contains("运单号:" + code + ",")) {
				row.performClick();
			}
		}
		return work;
	}

	/** A driver (his phone a truck's driver's) picks a driver on 转出's 更多... list and transfers the waybill to him. */
	@Test
	public void driverTransfersToADriverOfTheList() throws Exception {
		// substring(7) takes the last four digits of an eleven-digit phone, so "13740000001" gives
		// plate "粤A0001".
		String phone = UserCache.getUserPhone();
		truck("粤A" + phone.substring(7), "我自己", phone);
		// "158" plus the phone from index 3 keeps eleven digits: "13740000001" gives
		// "15840000001".
		truck("粤B" + phone.substring(7), "郑师傅" + phone.substring(7), "158" + phone.substring(3));
		OrderJobs.waybill("褚运", "卫到", 7000);
		OrderTransitInfoActivity form = OrderJobs.transferForm("卫到");
		MainJobs.drawnRow((GridView) form.findViewById(R.id.gv_transit_company), "更多...").findViewById(R.id.selected).performClick();
		TransferSpecifiedActivity drivers = MainJobs.open(MainJobs.nextStarted(form)); // the screen the app starts
		String driver = "郑师傅" + phone.substring(7);
		// The row is matched by the driver's name appearing twice, each after a line break.
		MainJobs.drawnRow((ListView) drivers.findViewById(R.id.xlistView), "\n" + driver + "\n" + driver).findViewById(R.id.btnSelect).performClick();
		OrderJobs.button(drivers, "下一步").performClick();

		form = OrderJobs.next(drivers, OrderTransitInfoActivity.class);
		OrderJobs.right(form).performClick();
		// The transfer goes through only after its confirm dialog is accepted.
		WalletJobs.dialogClick(form.getString(R.string.confirm));
		String shown = OrderJobs.texts(OrderJobs.next(form, TransitDetailActivity.class).getWindow().getDecorView()).toString();
		// The detail must name the chosen driver and show his phone.
		assertTrue(shown, shown.contains(driver) && shown.contains("158" + phone.substring(3)));
	}

	/** 30 drivers and more answered at once: a pull up at the end of the list adds none of them a second time. */
	@Test
	public void aPullUpOnTheDriversListRepeatsNoDriver() throws Exception {
		// Five digits from the clock, zero-padded (42 becomes "00042"), mark this run's drivers so
		// earlier ones in the store do not match.
		String mark = String.format("%05d", System.currentTimeMillis() % 100000);
		ListView list = (ListView) thirtyDrivers(mark).findViewById(R.id.xlistView);
		String first = "\n冯师傅" + mark + "-0\n冯师傅" + mark + "-0";
		assertTrue(MainJobs.drawnRow(list, first) != null);
		int count = list.getAdapter().getCount();

		// at the end of the list, a finger pulls up and lets go
		list.setSelection(count - 1 - list.getFooterViewsCount()); // its last row
		MainJobs.settle();
		long t = SystemClock.uptimeMillis();
		// Down at y 700, moves to 500 then 100, and up: a 600-pixel upward drag over 150 ms.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 100, 0));
		OrderJobs.settle();

		Set<Integer> shown = new HashSet<Integer>(); // the list positions whose drawn row shows the first driver
		for (int top = 0; top < list.getCount(); ) {
			list.setSelection(top);
			List<View> rows = MainJobs.drawnRows(list);
			for (View row : rows) {
				if (MainJobs.texts(row).contains(first)) {
					shown.add(list.getPositionForView(row));
				}
			}
			// Advances by one less than the drawn rows so consecutive views overlap by a row; at
			// least 1 so an empty draw still moves on.
			top += Math.max(1, rows.size() - 1);
		}
		// The first driver must show at exactly one position, and the pull must leave the item
		// count unchanged.
		assertEquals(1, shown.size());
		assertEquals(count, list.getAdapter().getCount());
	}

	/** 30 drivers and more answered: once they are listed, the list shows no refresh going on. */
	@Test
	public void theDriversListStopsRefreshingOnceAnswered() throws Exception {
		ListView list = (ListView) thirtyDrivers(String.format("%05d", System.currentTimeMillis() % 100000)).findViewById(R.id.xlistView);
		// More than 30 because the signed-in driver's own truck is listed alongside the 30 seeded.
		assertTrue(list.getAdapter().getCount() > 30);
		assertEquals(0, list.getFirstVisiblePosition()); // its top, where the refresh shows
		assertFalse(list.findViewById(R.id.xlistview_header_progressbar).isShown());
	}

	/** He, a driver, and 30 drivers more (named 冯师傅<mark>-<i>): 转出's 更多... on a new waybill of his opens their list. */
	private static TransferSpecifiedActivity thirtyDrivers(String mark) throws Exception {
		String phone = UserCache.getUserPhone();
		truck("粤A" + phone.substring(7), "我自己", phone);
		for (int i = 0; i < 30; i++) {
			// Phones are "157", the mark, "0" and two digits of i: mark 34567 with i 5 gives
			// "15734567005".
			truck("粤D" + mark + i, "冯师傅" + mark + "-" + i, String.format("157%s0%02d", mark, i));
		}
		// The consignee carries the mark so transferForm finds this run's waybill alone.
		OrderJobs.waybill("褚多", "卫" + mark, 7000);
		OrderTransitInfoActivity form = OrderJobs.transferForm("卫" + mark);
		MainJobs.drawnRow((GridView) form.findViewById(R.id.gv_transit_company), "更多...").findViewById(R.id.selected).performClick();
		return MainJobs.open(MainJobs.nextStarted(form));
	}

	/** A truck of his 我的车辆 with that driver, as its add form sends it. */
	private static void truck(String plate, String driver, String phone) {
		// The driver is set as the truck's last driver, nested inside the truck detail.
		MyTruckDetail detail = new MyTruckDetail();
		detail.setMyTruck(new MyTruck());
		detail.getMyTruck().setPlateNumber(plate);
		detail.getMyTruck().setLastMyDriver(new MyDriver());
		detail.getMyTruck().getLastMyDriver().setName(driver);
		detail.getMyTruck().getLastMyDriver().setPhone(phone);
		RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(UserCache.getUserId(), detail);
	}

	@Test
	public void transferChargeIsPaidFromTheDetail() throws Exception {
		TransitDetailActivity detail = open(transfer);
		Button pay = (Button) detail.findViewById(R.id.btnReceivables);
		assertEquals("付款", pay.getText().toString());
		pay.performClick();
		OrderJobs.settle();
		// Only a showing ReceiptDialog is confirmed; other shown dialogs are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ReceiptDialog && d.isShowing()) {
				d.findViewById(R.id.btnConfirm).performClick();
			}
		}

		assertEquals("付款成功!", OrderJobs.toast());
		// Opening the detail anew shows the stored state: the button reads 已付款 and is disabled.
		Button paid = (Button) open(transfer).findViewById(R.id.btnReceivables);
		assertEquals("已付款", paid.getText().toString());
		assertFalse(paid.isEnabled());
	}

	@Test
	public void deletedTransferLeavesTheRecordsAndItsWaybillWaitsAgain() throws Exception {
		// The code is read before deletion so the transferred tab can be searched for it
		// afterwards.
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
		TransitDetailActivity detail = open(transfer);
		OrderJobs.more(detail, R.id.tvDeleteTransit);
		assertEquals("删除中转单成功", OrderJobs.toast());

		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		((ViewPager) work.findViewById(R.id.viewPager)).setCurrentItem(1);
		for (View row : MainJobs.drawnRows((ListView) work.findViewById(R.id.listView))) {
			// No row on the transferred tab may still show the deleted transfer's waybill.
			assertFalse(MainJobs.texts(row).toString().contains("运单号:" + code + ","));
		}
		OrderJobs.transferForm("范转"); // its waybill waits on 未中转单 again
	}

	@Test
	public void modifiedChargeShowsInTheReopenedDetail() throws Exception {
		TransitDetailActivity detail = open(transfer);
		OrderJobs.more(detail, R.id.tvModify);
		ModifyOrderTransitInfoActivity form = OrderJobs.next(detail, ModifyOrderTransitInfoActivity.class);
		// The stored 3000 shows as "30".
		assertEquals("30", form.rowEidtor2.getContent());
		form.rowEidtor2.setContent("45");
		OrderJobs.right(form).performClick();

		TransitDetailActivity reopened = OrderJobs.next(form, TransitDetailActivity.class);
		String shown = OrderJobs.texts(reopened.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("45元") && shown.contains("远通物流"));
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		// "45" yuan is saved as 4500 hundredths.
		assertEquals(4500L, (long) saved.getTicketPrice().getTransferCharge());
	}

	@Test
	public void oneCustomersTransfersAreExportedAsALink() throws Exception {
		// A second customer with his own transfer, which must stay out of the first customer's
		// export.
		long other = OrderJobs.waybill("冯别", "陈收", 6000);
		transfer(other, "远通物流", 2000);
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		OrderJobs.settle();
		((ViewPager) work.findViewById(R.id.viewPager)).setCurrentItem(1);
		OrderJobs.button(work, "导出").performClick();
		OrderTransitExportActivity export = OrderJobs.next(work, OrderTransitExportActivity.class);

		ListView customers = (ListView) export.findViewById(R.id.listView);
		String listed = OrderJobs.texts(customers).toString();
		assertTrue(listed, listed.contains("葛中") && listed.contains("冯别"));
		// The row index follows which customer's name comes first in the listed text.
		int row = listed.indexOf("葛中") < listed.indexOf("冯别") ? 0 : 1;
		// The click opens the row's options and redraws the list, so the row is fetched again.
		MainJobs.click(MainJobs.drawnRows(customers).get(row)); // it opens, drawn again
		MainJobs.drawnRows(customers).get(row).findViewById(R.id.tvExport).performClick();
		OrderJobs.settle();

		Intent chooser = shadowOf(export).getNextStartedActivity();
		// The started chooser wraps the share intent, whose text carries the message and the file
		// link.
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("葛中，您的托运单已中转"));
		// The link runs from "file:" to the end of the text; the file is read as UTF-8.
		String file = new String(Files.readAllBytes(new File(new URI(text.substring(text.indexOf("file:")))).toPath()), "UTF-8");
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
		String otherCode = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), other).getTicketCode();
		// A whole line is matched: code, shipper, consignee, carrier, an empty field, 30.00 and
		// 0.00. The other customer's code must start no line.
		assertTrue(file, file.contains("\n" + code + ",葛中,范转,远通物流,,30.00,0.00\n") && !file.contains("\n" + otherCode + ","));
	}
}
