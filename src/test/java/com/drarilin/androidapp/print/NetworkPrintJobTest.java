package com.drarilin.androidapp.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.LogisticsCompanyDetail;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.order.BillDetailFlipActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** 打印运单: the waybill's detail sends it to the network printer set in the printer settings (a listener on this machine). */
@RunWith(RobolectricTestRunner.class)
public class NetworkPrintJobTest {

	private long ticket;
	private BillDetailFlipActivity detail;
	private ServerSocket printer;

	@Before
	public void openWaybillWithPrinterOnThisMachine() throws Exception {
		UserDetail boss = OrderJobs.signIn("13730000001");
		boss.setIsMember(true); // a member company: printing is not for unverified accounts
		UserCache.setUserDetail(boss);
		ticket = waybill();
		LogisticsCompanyDetail company = new LogisticsCompanyDetail();
		company.setLogisticCompany(new LogisticsCompany());
		company.getLogisticCompany().setName("顺达物流");
		company.setSiteList(Arrays.asList(site("广州站", "白云路 8号", "020-1234"), site("北京站", "长安街9号", "010-5678")));
		UserCache.setLogisticsCompanyDetail(company);
		PrinterIP ip = new PrinterIP();
		ip.ipAddress = "127.0.0.1";
		ip.forTicket = true;
		PrinterIpCache.saveIps(Collections.singletonList(ip));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailFlipActivity.class);
		intent.putExtra("click_position", 0);
		intent.putExtra("click_item_id", ticket);
		intent.putExtra("whole_ticket_ids", (Serializable) Arrays.asList(ticket));
		detail = Robolectric.buildActivity(BillDetailFlipActivity.class, intent).setup().get();
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.curFragment != null && detail.curFragment.getTicketDetail() != null;
			}
		});
	}

	@After
	public void closePrinter() throws Exception {
		if (printer != null) {
			printer.close();
		}
		// let the detail's pending calls answer here, not in the next test
		OrderJobs.settle();
		OrderJobs.settle();
	}

	/** A waybill as the waybill form sends it (the form always sends the 等通知发货 box). */
	private static long waybill() {
		UploadTicket t = new UploadTicket();
		t.setFromSiteId(OrderJobs.from.getId());
		t.setToSiteId(OrderJobs.to.getId());
		t.setShipper(new Contact());
		t.getShipper().setName("赵印");
		t.setConsignee(new Contact());
		t.getConsignee().setName("钱收");
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(3L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		t.setDeliveryType(DeliveryType.PickUpSelf);
		t.setIsNotifyDeliver(false);
		TicketPrice price = new TicketPrice();
		price.setFreight(5000L);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
	}

	private static Site site(String name, String address, String phone) {
		Site site = new Site();
		site.setName(name);
		site.setAddress(address);
		site.setPhone(phone);
		return site;
	}

	@Test
	public void theTicketReachesThePrinterLaidOutByTheDefaultModel() throws Exception {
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

		detail.getMoreActionListener().onPrint();
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !reader.isAlive();
			}
		});

		byte[] bytes = received.toByteArray();
		byte[] header = {0x1B, 0x40, 0x1B, 0x74, 0x01, 0x1B, 0x32, 0x1B, 0x78, 0x31, 0x1C, 0x78, 0x30, 0x1B, 0x43, 0x18, 0x0D, 0x0D};
		assertArrayEquals(header, Arrays.copyOf(bytes, header.length));
		assertTrue(bytes[bytes.length - 1] == 0x0C);
		String text = new String(bytes, "GBK");
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		for (String field : new String[]{"顺达物流", "受理托运凭证单", "广州站:白云路8号", "电话：010-5678", saved.getTicketCode(), "赵印", "钱收", "布料", "现付"}) {
			assertTrue(field + " in " + text, text.contains(field));
		}
		// 发货人在收货人同一行的左边
		String[] lines = text.split("\n");
		boolean sameRow = false;
		for (String line : lines) {
			sameRow |= line.contains("赵印") && line.indexOf("赵印") < line.indexOf("钱收");
		}
		assertTrue(text, sameRow);
	}

	@Test
	public void noPrinterAtTheAddressShowsThePrintError() throws Exception {
		detail.getMoreActionListener().onPrint();
		OrderJobs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the progress dialog of the print thread may come and go after it
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && OrderJobs.texts(d.getWindow().getDecorView()).contains(Printer.ERROR_1)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
