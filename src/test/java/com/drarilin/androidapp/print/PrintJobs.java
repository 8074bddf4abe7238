package com.drarilin.androidapp.print;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.PrinterIpCache;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.PrintOrderSelectActivity;
import com.drarilin.androidapp.ui.main.menu.SettingActivity;
import com.drarilin.androidapp.ui.main.menu.SettingActivity_;
import com.drarilin.androidapp.ui.main.menu.preference.CustomModelSetAct;
import com.drarilin.androidapp.ui.main.order.OrderJobs;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Test helper of the print jobs (a rule of the test class): the network printer set in the printer settings, a
 * listener on this machine (127.0.0.1:9100) reading one job, closed after each test; the page choice of the image
 * prints, and the waybill a print test prints.
 */
public class PrintJobs extends ExternalResource {

	private ServerSocket socket;
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	private Thread reader;

	/** Sets the printer of this machine in the printer settings, for waybills or for images (statements, loading lists). */
	public static void set(boolean images) {
		PrinterIP ip = new PrinterIP();
		ip.ipAddress = "127.0.0.1";
		ip.forTicket = !images;
		ip.forImg = images;
		PrinterIpCache.saveIps(Collections.singletonList(ip));
	}

	/** Sets the printer and listens there for one job. */
	public void listen(boolean images) throws IOException {
		set(images);
		socket = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"));
		reader = new Thread(() -> {
			try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0; ) {
					received.write(buf, 0, n);
				}
			} catch (Exception e) {
				// closed
			}
		});
		reader.start();
	}

	/** What the app sent, once it has closed the connection. */
	public byte[] received() throws Exception {
		OrderJobs.waitFor(() -> !reader.isAlive());
		return received.toByteArray();
	}

	/** Closes the printer, and lets the screens' pending calls answer here, not in the next test. */
	@Override
	protected void after() {
		try {
			if (socket != null) {
				socket.close();
			}
			OrderJobs.settle();
			OrderJobs.settle();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the page choice of an image print (选择要打印的页码), prints all its pages and answers their number. */
	public static int printAllPages() throws Exception {
		final AlertDialog[] pages = new AlertDialog[1];
		OrderJobs.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing() && "选择要打印的页码".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					pages[0] = (AlertDialog) d;
				}
			}
			return pages[0] != null && pages[0].getListView().getChildCount() > 0;
		});
		int shown = MainJobs.drawnRows(pages[0].getListView()).size();
		// the page dialog belongs to the print thread: its button is pressed there
		final Button print = pages[0].getButton(DialogInterface.BUTTON_POSITIVE);
		print.post(print::performClick);
		return shown;
	}

	/**
	 * A waybill from the user's site (to another of his, if given) as the waybill form sends it (the form always sends
	 * the 等通知发货 box).
	 */
	public static UploadTicket waybill(String shipper, String consignee, String goods, long count, long freight, Site to) {
		UploadTicket t = new UploadTicket();
		t.setFromSiteId(UserCache.getSiteId());
		t.setToSiteId(to == null ? null : to.getId());
		t.setShipper(new Contact());
		t.getShipper().setName(shipper);
		t.setConsignee(new Contact());
		t.getConsignee().setName(consignee);
		Cargo cargo = new Cargo();
		cargo.setName(goods);
		cargo.setCount(count);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		t.setDeliveryType(DeliveryType.PickUpSelf);
		t.setIsNotifyDeliver(false);
		TicketPrice price = new TicketPrice();
		price.setFreight(freight);
		price.setPaymentType(PaymentType.OrderPay);
		t.setTicketPrice(price);
		return t;
	}

	/** Chooses the custom loading-list template (装车单自定义版) in the print settings and opens its setup (自定义装车单打印). */
	public static CustomModelSetAct customLoadingTemplate() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		MainJobs.click(settings.findViewById(R.id.tvPrintOrderSelect));
		PrintOrderSelectActivity print = MainJobs.open(MainJobs.nextStarted(settings));
		ListView loading = (ListView) print.findViewById(R.id.listView2);
		MainJobs.click(OrderJobs.drawnAt(loading, 2));
		MainJobs.click(OrderJobs.drawnAt(loading, loading.getCount() - 1));
		return MainJobs.open(MainJobs.nextStarted(print));
	}

	/** Sends the waybill: its id. */
	public static long send(UploadTicket t) {
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
	}
}
