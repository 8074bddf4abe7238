/*
 * Tests printing a waybill from its detail screen to a network printer. Setup signs in, creates
 * one waybill on the server and opens its detail. The PrintJobs rule saves the loopback address as
 * the waybill printer. Where a test calls listen, one thread collects the bytes the app sends. Two
 * tests check the printed bytes, and one checks the error dialog shown when nothing listens at
 * that address.
 */
package com.drarilin.androidapp.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.utils.StringUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** 打印运单: the waybill's detail sends it to the network printer set in the printer settings (a listener on this machine). */
@RunWith(RobolectricTestRunner.class)
public class NetworkPrintJobTest {

	/**
	 * The signed-in user, whose name is looked for in the printed header.
	 */
	private UserDetail boss;
	/**
	 * Server id of the waybill created in setup.
	 */
	private long ticket;
	private BillDetailFlipActivity detail;
	@Rule
	public PrintJobs printer = new PrintJobs();

	@Before
	public void openWaybill() throws Exception {
		boss = CustomerJobs.signIn(); // a member company: printing is not for unverified accounts
		// A waybill with 3 pieces of cargo and a freight of 5000, paid on order (as
		// PrintJobs.waybill builds it).
		ticket = PrintJobs.send(PrintJobs.waybill("赵印", "钱收", "布料", 3, 5000, OrderJobs.to));
		detail = OrderJobs.detail(ticket); // from 开单记录, as the app opens it
	}

	@Test
	public void theTicketReachesThePrinterLaidOutByTheDefaultModel() throws Exception {
		// listen must run before onPrint so that a socket is already accepting when the app
		// connects.
		printer.listen(false);
		detail.getMoreActionListener().onPrint();

		// Blocks until the reader thread ends, which happens once the app has closed the
		// connection.
		byte[] bytes = printer.received();
		byte[] header = {0x1B, 0x40, 0x1B, 0x74, 0x01, 0x1B, 0x32, 0x1B, 0x78, 0x31, 0x1C, 0x78, 0x30, 0x1B, 0x43, 0x18, 0x0D, 0x0D};
		// copyOf pads with zeros if fewer bytes came, so a short job fails here too.
		assertArrayEquals(header, Arrays.copyOf(bytes, header.length));
		assertTrue(bytes[bytes.length - 1] == 0x0C);
		// The job's text is decoded as GBK so the Chinese fields can be searched.
		String text = new String(bytes, "GBK");
		// The ticket code is assigned by the server, so it is read back instead of taken from the
		// upload.
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		for (String field : new String[]{StringUtils.bj2qj(boss.getName() + "物流"), "受理托运凭证单", "广州站", saved.getTicketCode(), "赵印", "钱收", "布料", "现付"}) {
			assertTrue(field + " in " + text, text.contains(field));
		}
		// 发货人在收货人同一行的左边
		String[] lines = text.split("\n");
		boolean sameRow = false;
		for (String line : lines) {
			// If a line lacks the consignee, indexOf gives -1 and the comparison is false, so only
			// a line holding both names, shipper first, counts.
			sameRow |= line.contains("赵印") && line.indexOf("赵印") < line.indexOf("钱收");
		}
		assertTrue(text, sameRow);
	}

	@Test
	public void aWaybillWithoutRemarkPrintsItsDeliveryFee() throws Exception {
		UploadTicket t = PrintJobs.waybill("孙送", "李到", "布料", 2, 5000, OrderJobs.to);
		// A delivery fee of 1500 is set on the price before the waybill is sent.
		t.getTicketPrice().setDeliveryCargoCharge(1500L);
		BillDetailFlipActivity withFee = OrderJobs.detail(PrintJobs.send(t));
		printer.listen(false);
		withFee.getMoreActionListener().onPrint();

		String text = new String(printer.received(), "GBK");
		assertTrue(text, text.contains("送货费"));
	}

	@Test
	public void noPrinterAtTheAddressShowsThePrintError() throws Exception {
		PrintJobs.set(false); // no printer listens there
		detail.getMoreActionListener().onPrint();
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the progress dialog of the print thread may come and go after it
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// Every shown dialog is checked, not only the latest, because the print
					// thread's progress dialog may be the newest one.
					if (d.isShowing() && OrderJobs.texts(d.getWindow().getDecorView()).contains(Printer.ERROR_1)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
