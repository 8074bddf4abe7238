package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.print.PrinterIP;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

/**
 * 对账 导出 -> the customer's statement (CustomerPrintActivity): 打印 downloads the statement pages the server renders
 * and sends the chosen ones to the image printer set in the printer settings (a listener on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPrintJobTest {

	private ServerSocket printer;

	@After
	public void closePrinter() throws Exception {
		if (printer != null) {
			printer.close();
		}
		OrderJobs.settle();
	}

	@Test
	public void theStatementReachesTheImagePrinter() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("秦货主", "尤收货", 6000);
		OrderJobs.waybill("秦货主", "许收货", 2000);
		PrinterIP ip = new PrinterIP();
		ip.ipAddress = "127.0.0.1";
		ip.forImg = true;
		PrinterIpCache.saveIps(Collections.singletonList(ip));
		CustomerDetailActivity detail = CustomerDetailJobTest.open("秦货主");
		detail.findViewById(R.id.btnCheckAccount).performClick();
		CheckAccountCustomerActivity check = OrderJobs.next(detail, CheckAccountCustomerActivity.class);

		OrderJobs.button(check, check.getString(R.string.titletext_bill_export)).performClick();
		final CustomerPrintActivity statement = OrderJobs.next(check, CustomerPrintActivity.class);
		assertEquals(2, ((ListView) statement.findViewById(R.id.listView)).getAdapter().getCount());

		printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"));
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		final Thread reader = new Thread(() -> {
			try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					received.write(buf, 0, n);
				}
			} catch (Exception e) {
				// closed
			}
		});
		reader.start();
		OrderJobs.button(statement, statement.getString(R.string.btntext_export)).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		menu.performItemClick(null, 1, 1); // 打印
		final AlertDialog[] pages = new AlertDialog[1];
		OrderJobs.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing() && "选择要打印的页码".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					pages[0] = (AlertDialog) d;
				}
			}
			return pages[0] != null;
		});
		assertEquals(1, pages[0].getListView().getAdapter().getCount());
		// the page dialog belongs to the print thread: its button is pressed there
		final Button print = pages[0].getButton(DialogInterface.BUTTON_POSITIVE);
		print.post(print::performClick);
		OrderJobs.waitFor(() -> !reader.isAlive());

		byte[] bytes = received.toByteArray();
		byte[] header = {0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, 70, 0x0d, 0x0d};
		assertArrayEquals(header, Arrays.copyOf(bytes, header.length));
		assertTrue(bytes.length > header.length + 1 && bytes[bytes.length - 1] == 0x0c);
	}
}
