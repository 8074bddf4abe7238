/*
 * Exercises both printer classes against Robolectric's Bluetooth shadows: setup grants the connect
 * and scan permissions, builds a bare activity and enables the default adapter, and each test
 * pairs one device by address and name before printing. Output is read back from the byte logs
 * exposed by Pos.written() and GpDevice.written(address), decoded as GBK or GB2312 and searched
 * for expected text. The portable printer goes through a device-choice dialog, with a
 * DrawerService created before printing is tried; the label printer shows its own dialog, whose
 * print button is found by its text. The portable log is shared between tests, so each test
 * records its length first and decodes only the bytes written after that.
 */
package com.drarilin.androidapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;
import com.drarilin.androidapp.print.protable.DrawerService;
import com.gprinterio.GpDevice;
import com.lvrenyang.pos.Pos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

/** A waybill on the paired Bluetooth printers: the portable receipt printer and the label printer. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothPrintersTest {

	/**
	 * Both fields are rebuilt by pairedPrinter before each test.
	 */
	private Activity activity;
	private BluetoothAdapter adapter;

	@Before
	public void pairedPrinter() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth starts enabled; bluetoothOffAsksToTurnItOn turns it back off.
		shadowOf(adapter).setEnabled(true);
	}

	private BluetoothDevice pair(String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		// The bonded set is replaced by just this device, so noPairedLabelPrinterIsToldSo relies
		// on an MPT-II name not counting as a label printer.
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singletonList(device)));
		return device;
	}

	private static TicketDetail ticket() {
		TicketDetail t = new TicketDetail();
		t.setTicketCode("BT0007");
		t.setCompanyName("顺达物流");
		t.setCreateTime(new Date());
		t.setShipper(contact("赵发"));
		t.setConsignee(contact("钱收"));
		Site to = new Site();
		to.setPhone("010-5678");
		t.setToSite(to);
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		// A count of 2 yields two labels, expected as (2-1) and (2-2).
		cargo.setCount(2L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		TicketPrice price = new TicketPrice();
		// Freight 5000 is expected on the ticket as ￥50, so the printer divides by 100.
		price.setFreight(5000L);
		t.setTicketPrice(price);
		return t;
	}

	private static Contact contact(String name) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone("13800000001");
		c.setLocationCode("440100");
		return c;
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 400 times with 25 ms sleeps, about 10 seconds, idling the main looper each
		// round so posted work runs; the final assert fails if the condition never held.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void portablePrinterPrintsTheTicketOnceConnected() throws Exception {
		pair("00:11:22:33:44:55", "MPT-II");
		BlueToothProtablePrinter printer = new BlueToothProtablePrinter(activity);
		// The drawer service is created after the printer and before printing is tried.
		Robolectric.buildService(DrawerService.class).create();
		// The written log only grows, so bytes before this index belong to earlier prints and are
		// skipped.
		final int before = Pos.written().length;

		printer.tryPrintTicket(ticket(), null);
		// The first item of the device list is the one paired device.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Pos.written().length > before;
			}
		});

		// Decodes only the bytes this print added, as GBK.
		String printed = new String(Arrays.copyOfRange(Pos.written(), before, Pos.written().length), "GBK");
		for (String line : new String[]{"顺达物流", "托运单号：BT0007", "货物名称：布料,2件", "收货人：钱收", "到站电话：010-5678", "运费合计：\uffe550"}) {
			assertTrue(line + " in " + printed, printed.contains(line));
		}
		printer.destory();
	}

	@Test
	public void portablePrinterPrintsWithCompanyDataAWaybillWithoutConsignee() throws Exception {
		pair("00:11:22:33:44:55", "MPT-II");
		BlueToothProtablePrinter printer = new BlueToothProtablePrinter(activity);
		Robolectric.buildService(DrawerService.class).create();
		final int before = Pos.written().length;
		TicketDetail t = ticket();
		t.setConsignee(null);
		t.setFromSite(new Site());
		t.getFromSite().setLocationCode("440100");
		t.getToSite().setLocationCode("440100");
		LogisticsCompanyDetail company = new LogisticsCompanyDetail();
		company.setLogisticCompany(new LogisticsCompany());
		company.getLogisticCompany().setName("顺达物流");

		printer.tryPrintTicket(t, company);
		if (ShadowAlertDialog.getLatestAlertDialog() != null) { // not yet connected by an earlier test
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Waits for the freight total rather than the first new bytes, so the whole ticket
				// is in the log before it is read.
				return new String(Arrays.copyOfRange(Pos.written(), before, Pos.written().length), "GBK").contains("运费合计");
			}
		});

		String printed = new String(Arrays.copyOfRange(Pos.written(), before, Pos.written().length), "GBK");
		// Without a consignee the ticket still prints, and it carries the shipper line.
		assertTrue(printed, printed.contains("顺达物流") && printed.contains("托运单号：BT0007") && printed.contains("发货人：赵发"));
		printer.destory();
	}

	@Test
	public void bluetoothOffAsksToTurnItOn() {
		shadowOf(adapter).setEnabled(false);
		new BlueToothProtablePrinter(activity).tryPrintTicket(ticket(), null);
		assertEquals("请开启您的设备的蓝牙功能", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void labelPrinterPrintsOneLabelPerPiece() throws Exception {
		final String address = "00:11:22:33:44:66";
		pair(address, "Gprinter GP-2120");
		new BlueToothLabelPrinter(activity).setTicketDetail(ticket()).start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		withText(dialog.getWindow().getDecorView(), "马上打印").performClick();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// More than two pieces after splitting on the print command means at least two
				// print commands, one per piece of the count-2 cargo.
				return new String(GpDevice.written(address), "GB2312").split("PRINT 1,1").length > 2;
			}
		});

		String label = new String(GpDevice.written(address), "GB2312");
		// The whole log is read without slicing, since each label test pairs a different address.
		assertTrue(label, label.contains("\"BT0007\"") && label.contains("\"布料(2-1)\"") && label.contains("\"布料(2-2)\"") && label.contains("\"钱收\""));
	}

	@Test
	public void labelOfAWaybillWithoutShipperIsPrinted() throws Exception {
		final String address = "00:11:22:33:44:99";
		pair(address, "Gprinter GP-2120");
		TicketDetail t = ticket();
		// A waybill with no shipper must still produce labels.
		t.setShipper(null);
		new BlueToothLabelPrinter(activity).setTicketDetail(t).start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		withText(dialog.getWindow().getDecorView(), "马上打印").performClick();
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return new String(GpDevice.written(address), "GB2312").split("PRINT 1,1").length > 2;
			}
		});

		String label = new String(GpDevice.written(address), "GB2312");
		assertTrue(label, label.contains("\"BT0007\"") && label.contains("\"布料(2-2)\"") && label.contains("\"钱收\""));
	}

	@Test
	public void noPairedLabelPrinterIsToldSo() {
		pair("00:11:22:33:44:77", "MPT-II");
		// Only a portable printer is paired, so the label printer finds none and shows the toast.
		new BlueToothLabelPrinter(activity).setTicketDetail(ticket()).start();
		assertEquals("未找到已配对标签打印机，请检查手机蓝牙与标签打印机蓝牙配对是否正常！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A depth-first search that returns the first TextView whose text equals the given text
	 * exactly, or null if none does.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
