package com.drarilin.androidapp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.TransferRecordJobTest;
import com.drarilin.androidapp.ui.main.order.TransitDetailActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 打印中转单: a transfer's detail prints the waybill the carrier made of it on the network printer. */
@RunWith(RobolectricTestRunner.class)
public class TransferPrintJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	private long transfer;

	@Test
	public void theCarriersWaybillReachesThePrinter() throws Exception {
		UploadTicket taken = takenTransfer();
		printer.listen(false);

		TransitDetailActivity detail = TransferRecordJobTest.open(transfer);
		print(detail);

		String text = new String(printer.received(), "GBK");
		for (String field : new String[]{taken.getPaperTicketCode(), "严转发", "华终收", "瓷器"}) {
			assertTrue(field + " in " + text, text.contains(field));
		}
	}

	/**
	 * 打印 on the transfer's detail (the 已中转单 row's), twice with no printer there, its error answered each time:
	 * the second print ends the first one's thread, and once the detail is closed none of its print threads is left.
	 */
	@Test
	public void failedPrintsLeaveNoThreadOnceTheDetailIsClosed() throws Exception {
		takenTransfer();
		PrintJobs.set(false); // no printer listens there
		// the waybill's drawn row on the 已中转单 tab of 中转 opens the detail
		ActivityController<TransitDetailActivity> opened = Robolectric.buildActivity(TransitDetailActivity.class, MainJobs.nextStarted(TransferRecordJobTest.rowTapped(transfer))).setup();
		OrderJobs.waitFor(() -> OrderJobs.texts(opened.get().getWindow().getDecorView()).toString().contains("长运物流"));
		long before = printThreads();
		for (int i = 0; i < 2; i++) {
			print(opened.get());
			Dialog[] error = new Dialog[1];
			OrderJobs.waitFor(() -> (error[0] = WalletJobs.shownDialog(Printer.ERROR_1)) != null);
			// the error dialog belongs to the print thread: its button is pressed there
			View ok = WalletJobs.withText(error[0].getWindow().getDecorView(), "确定");
			ok.post(ok::performClick);
			OrderJobs.waitFor(() -> !error[0].isShowing());
		}
		MainJobs.waitFor(() -> printThreads() == before + 1);
		assertEquals(before + 1, printThreads());
		opened.pause().stop().destroy();
		MainJobs.waitFor(() -> printThreads() == before);
		assertEquals(before, printThreads());
	}

	/**
	 * 柏老板's waybill transferred to 长运物流, whose boss takes it in: his waybill of it (answered), as his waybill form
	 * makes it; 柏老板 is signed in again.
	 */
	private UploadTicket takenTransfer() throws Exception {
		String bossPhone = MainJobs.registered("柏老板");
		UserDetail boss = MainJobs.signIn(bossPhone);
		transfer = TransferRecordJobTest.transfer(PrintJobs.send(PrintJobs.waybill("柏中转", "水到达", "瓷器", 2, 6000, null)), "长运物流", 2000);
		MainJobs.signIn(MainJobs.registered("长运老板"));
		UploadTicket taken = PrintJobs.waybill("严转发", "华终收", "瓷器", 2, 3000, null);
		taken.setOriginalTicketId(RemoteInstance.getRemoteServices(TicketTransferService.class).queryById(boss.getId(), transfer).getTicketId());
		taken.setPaperTicketCode("ZZ" + taken.getOriginalTicketId());
		PrintJobs.send(taken);
		MainJobs.signIn(bossPhone);
		return taken;
	}

	/** Picks 打印 in the detail's more menu and the template 8孔打印公司抬头(旧) once the chooser shows. */
	private static void print(TransitDetailActivity detail) throws Exception {
		OrderJobs.more(detail, R.id.tvAddCommon);
		OrderJobs.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing() && "选择打印模板".equals(shadowOf((AlertDialog) d).getTitle())) {
					shadowOf((AlertDialog) d).clickOnItem(1); // 8孔打印公司抬头(旧)
					return true;
				}
			}
			return false;
		});
	}

	/** The threads running the detail's print job. */
	private static long printThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(TransitDetailActivity.class.getName() + "$"))).count();
	}
}
