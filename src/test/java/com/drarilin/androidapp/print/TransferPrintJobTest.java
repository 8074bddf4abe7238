package com.drarilin.androidapp.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketTransferService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.TransferRecordJobTest;
import com.drarilin.androidapp.ui.main.order.TransitDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 打印中转单: a transfer's detail prints the waybill the carrier made of it on the network printer. */
@RunWith(RobolectricTestRunner.class)
public class TransferPrintJobTest {

	@Rule
	public PrintJobs printer = new PrintJobs();

	@Test
	public void theCarriersWaybillReachesThePrinter() throws Exception {
		String bossPhone = MainJobs.registered("柏老板");
		UserDetail boss = MainJobs.signIn(bossPhone);
		long transfer = TransferRecordJobTest.transfer(PrintJobs.send(PrintJobs.waybill("柏中转", "水到达", "瓷器", 2, 6000, null)), "长运物流", 2000);
		// the carrier takes it in: his waybill of it, as his waybill form makes it
		MainJobs.signIn(MainJobs.registered("长运老板"));
		UploadTicket taken = PrintJobs.waybill("严转发", "华终收", "瓷器", 2, 3000, null);
		taken.setOriginalTicketId(RemoteInstance.getRemoteServices(TicketTransferService.class).queryById(boss.getId(), transfer).getTicketId());
		taken.setPaperTicketCode("ZZ" + taken.getOriginalTicketId());
		PrintJobs.send(taken);
		MainJobs.signIn(bossPhone);
		printer.listen(false);

		TransitDetailActivity detail = TransferRecordJobTest.open(transfer);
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

		String text = new String(printer.received(), "GBK");
		for (String field : new String[]{taken.getPaperTicketCode(), "严转发", "华终收", "瓷器"}) {
			assertTrue(field + " in " + text, text.contains(field));
		}
	}
}
