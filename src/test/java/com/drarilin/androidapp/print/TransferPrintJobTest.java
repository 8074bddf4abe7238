package com.drarilin.androidapp.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.TransferRecordJobTest;
import com.drarilin.androidapp.ui.main.order.TransitDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** 打印中转单: a transfer's detail prints the waybill the carrier made of it on the network printer. */
@RunWith(RobolectricTestRunner.class)
public class TransferPrintJobTest {

	private ServerSocket printer;

	@After
	public void closePrinter() throws Exception {
		if (printer != null) {
			printer.close();
		}
		OrderJobs.settle();
	}

	/** The carrier's waybill of the transferred one, as its waybill form makes it when the transfer is taken in. */
	private static String carrierWaybill(long original) {
		UploadTicket t = new UploadTicket();
		t.setOriginalTicketId(original);
		t.setPaperTicketCode("ZZ" + original);
		t.setFromSiteId(OrderJobs.from.getId());
		t.setToSiteId(OrderJobs.to.getId());
		t.setShipper(new Contact());
		t.getShipper().setName("严转发");
		t.setConsignee(new Contact());
		t.getConsignee().setName("华终收");
		Cargo cargo = new Cargo();
		cargo.setName("瓷器");
		cargo.setCount(2L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		t.setDeliveryType(DeliveryType.PickUpSelf);
		t.setIsNotifyDeliver(false);
		TicketPrice price = new TicketPrice();
		price.setFreight(3000L);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t);
		return t.getPaperTicketCode();
	}

	@Test
	public void theCarriersWaybillReachesThePrinter() throws Exception {
		UserDetail boss = OrderJobs.signIn("13750000001");
		long transfer = TransferRecordJobTest.transfer(OrderJobs.waybill("柏中转", "水到达", 6000), "长运物流", 2000);
		// the carrier takes it in: his waybill of it
		OrderJobs.signIn("13750000002");
		String code = carrierWaybill(RemoteInstance.getRemoteServices(com.branedor.xline.service.TicketTransferService.class)
				.queryById(boss.getId(), transfer).getTicketId());
		UserCache.setUserDetail(boss);
		PrinterIP ip = new PrinterIP();
		ip.ipAddress = "127.0.0.1";
		ip.forTicket = true;
		PrinterIpCache.saveIps(Collections.singletonList(ip));
		printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"));
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		final Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						received.write(buf, 0, n);
					}
				} catch (Exception e) {
					// closed
				}
			}
		});
		reader.start();

		TransitDetailActivity detail = TransferRecordJobTest.open(transfer);
		OrderJobs.more(detail, R.id.tvAddCommon);
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d instanceof AlertDialog && d.isShowing() && "选择打印模板".equals(shadowOf((AlertDialog) d).getTitle())) {
						shadowOf((AlertDialog) d).clickOnItem(1); // 8孔打印公司抬头(旧)
						return true;
					}
				}
				return false;
			}
		});
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !reader.isAlive();
			}
		});

		String text = new String(received.toByteArray(), "GBK");
		for (String field : new String[]{code, "严转发", "华终收", "瓷器"}) {
			assertTrue(field + " in " + text, text.contains(field));
		}
	}
}
