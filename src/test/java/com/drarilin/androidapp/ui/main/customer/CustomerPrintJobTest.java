package com.drarilin.androidapp.ui.main.customer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/**
 * 对账 导出 -> the customer's statement (CustomerPrintActivity): 打印 downloads the statement pages the server renders
 * and sends the chosen ones to the image printer set in the printer settings (a listener on this machine); 分享 sends
 * the link of the statement's file.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPrintJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void theStatementReachesTheImagePrinter() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("秦货主", "尤收货", 6000);
		OrderJobs.waybill("秦货主", "许收货", 2000);
		final CustomerPrintActivity statement = statementOf("秦货主");
		assertEquals(2, MainJobs.drawnRows((ListView) statement.findViewById(R.id.listView)).size());

		// 分享: the statement's file, its link sent by QQ (the app the screen shares it with)
		ResolveInfo qq = new ResolveInfo();
		qq.activityInfo = new ActivityInfo();
		qq.activityInfo.packageName = "com.tencent.mobileqq";
		shadowOf(statement.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), qq);
		OrderJobs.button(statement, statement.getString(R.string.btntext_export)).performClick();
		ListView share = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		MainJobs.clickRow(share, MainJobs.drawnRow(share, "分享"));
		Intent shared = MainJobs.nextStarted(statement).getParcelableExtra(Intent.EXTRA_INTENT);
		try (Scanner file = new Scanner(new URL(shared.getStringExtra(Intent.EXTRA_TEXT).replace(" 对账单下载", "")).openStream(), "UTF-8").useDelimiter("\\A")) {
			String sheet = file.next();
			assertTrue(sheet, sheet.contains(",秦货主,尤收货,60.00,0.00") && sheet.contains(",秦货主,许收货,20.00,0.00"));
		}

		printer.listen(true);
		print(statement);

		byte[] bytes = printer.received();
		byte[] header = {0x1b, 0x40, 0x1b, 0x74, 0x01, 0x1b, 0x30, 0x1b, 0x43, 70, 0x0d, 0x0d};
		assertArrayEquals(header, Arrays.copyOf(bytes, header.length));
		assertTrue(bytes.length > header.length + 1 && bytes[bytes.length - 1] == 0x0c);
	}

	@Test
	public void eachImageBandSendsTheColumnsItAnnounces() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("韩货主", "杨收货", 3000);
		CustomerPrintActivity statement = statementOf("韩货主");
		printer.listen(true);
		print(statement);

		// after the 12 header bytes each 24-dot band is a line feed, or ESC * 39 nL nH with 3 bytes for each of its
		// n columns and a line feed; the page ends with the form feed
		byte[] bytes = printer.received();
		int i = 12;
		int bands = 0;
		while (i < bytes.length - 1) {
			if (bytes[i] == 0x1b) {
				assertEquals("band at " + i, 0x2a27, bytes[i + 1] << 8 | bytes[i + 2]);
				i += 5 + 3 * ((bytes[i + 3] & 0xff) + (bytes[i + 4] & 0xff) * 256);
				bands++;
			}
			assertEquals("end of the band before " + i, 0x0a, bytes[i++]);
		}
		assertTrue(bands > 0);
		assertEquals(bytes.length - 1, i);
		assertEquals(0x0c, bytes[i]);
	}

	@Test
	public void aSecondPrintEndsTheFirstPrintsThread() throws Exception {
		CustomerJobs.signIn();
		OrderJobs.waybill("魏货主", "蒋收货", 3000);
		CustomerPrintActivity statement = statementOf("魏货主");
		printer.listen(true);
		long before = printThreads(); // those of the statements printed before this one
		for (int i = 0; i < 2; i++) {
			print(statement);
		}
		MainJobs.waitFor(() -> printThreads() == before + 1);
		assertEquals(before + 1, printThreads());
	}

	/** 对账 导出 on the shipper's detail: his statement. */
	private static CustomerPrintActivity statementOf(String shipper) throws Exception {
		CustomerDetailActivity detail = CustomerDetailJobTest.open(shipper);
		detail.findViewById(R.id.btnCheckAccount).performClick();
		CheckAccountCustomerActivity check = OrderJobs.next(detail, CheckAccountCustomerActivity.class);
		OrderJobs.button(check, check.getString(R.string.titletext_bill_export)).performClick();
		return OrderJobs.next(check, CustomerPrintActivity.class);
	}

	/** 导出 -> 打印: the statement's one page sent to the printer. */
	private static void print(CustomerPrintActivity statement) throws Exception {
		OrderJobs.button(statement, statement.getString(R.string.btntext_export)).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
		MainJobs.clickRow(menu, MainJobs.drawnRow(menu, "打印"));
		assertEquals(1, PrintJobs.printAllPages());
	}

	/** The threads running the statement's print job. */
	private static long printThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(CustomerPrintActivity.class.getName() + "$"))).count();
	}
}
