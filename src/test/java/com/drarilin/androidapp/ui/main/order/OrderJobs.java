package com.drarilin.androidapp.ui.main.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.MyDriver;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.config.CompanyFreightRule;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;
import com.branedor.xline.service.config.CompanyFreightRuleService;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.base.BaseActivity;
import com.drarilin.androidapp.ui.main.MainJobs;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the order jobs: a boss signed in at the backend stand-in with his two sites, waybills sent through
 * the app's ticket service, screens opened from the intents the app starts, and waits for the RPC tasks.
 */
public class OrderJobs {

	public static Site from;
	public static Site to;

	/** The stand-in's store lives as long as the JVM: each sign-in takes a new number. */
	private static long next = System.nanoTime() % 100000000L;

	/** Registers and signs in a new boss (a number of this phone's prefix) at a site of his own, with a second site to send to. */
	public static UserDetail signIn(String prefix) {
		backend.Backend.start();
		String phone = prefix.substring(0, 3) + String.format("%08d", next++ % 100000000L);
		UserDetail user = MainJobs.account(phone, "站长" + phone.substring(phone.length() - 4), "pw" + phone);
		from = user.getSite();
		to = site(user.getId(), "北京站", "00091");
		return user;
	}

	static Site site(long userId, String name, String locationCode) {
		Site site = new Site();
		site.setName(name);
		site.setLocationCode(locationCode);
		site.setAddress(name + "前街1号"); // as the site form sends its 网点地址
		site.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(userId, site));
		return site;
	}

	/** The fee items the waybill form shows, and those whose sum is the freight (the company's freight rule). */
	public static void feeItems(List<String> shown, List<String> summed) {
		CompanyFreightRuleService rules = RemoteInstance.getRemoteServices(CompanyFreightRuleService.class);
		rules.updateCompanyFreightRuleList(UserCache.getUserId(), rules(shown));
		rules.updateCompanyFreightRuleListByCompanyId(UserCache.getUserId(), UserCache.getCompanyId(), rules(summed));
	}

	private static List<CompanyFreightRule> rules(List<String> codes) {
		List<CompanyFreightRule> rules = new ArrayList<CompanyFreightRule>();
		for (String code : codes) {
			CompanyFreightRule rule = new CompanyFreightRule();
			rule.setFieldCode(code);
			rule.setFieldName(code);
			rules.add(rule);
		}
		return rules;
	}

	/** Sends a waybill from this boss's site to his other one through TicketService, as made on the app. */
	public static long waybill(String shipper, String consignee, long freight) {
		return waybill(shipper, consignee, freight, false);
	}

	/** The same, to come back signed (a return receipt) if asked. */
	public static long waybill(String shipper, String consignee, long freight, boolean signReceipt) {
		return waybill(shipper, consignee, freight, signReceipt, PaymentType.OrderPay);
	}

	/** The same, paid that way. */
	public static long waybill(String shipper, String consignee, long freight, boolean signReceipt, PaymentType paid) {
		UploadTicket t = new UploadTicket();
		t.setIsSignReceipt(signReceipt);
		t.setFromSiteId(from.getId());
		t.setToSiteId(to.getId());
		t.setShipper(contact(shipper, String.format("138%08d", Math.abs(shipper.hashCode()) % 100000000)));
		t.getShipper().setLocationCode(from.getLocationCode());
		t.setConsignee(contact(consignee, String.format("139%08d", Math.abs(consignee.hashCode()) % 100000000)));
		t.getConsignee().setLocationCode(to.getLocationCode());
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(3L);
		t.setCargoList(new ArrayList<Cargo>(Arrays.asList(cargo)));
		t.setDeliveryType(DeliveryType.PickUpSelf);
		TicketPrice price = new TicketPrice();
		price.setFreight(freight);
		price.setPaymentType(paid);
		t.setTicketPrice(price);
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
	}

	/** A carrier (合作专线) of his that waybills are transferred to. */
	public static void carrier(String name) {
		com.branedor.xline.model.UploadSupplier carrier = new com.branedor.xline.model.UploadSupplier();
		carrier.setName(name);
		RemoteInstance.getRemoteServices(com.branedor.xline.service.SupplierCompanyService.class).addSupplier(UserCache.getUserId(), carrier);
	}

	/**
	 * Transfers his waybill to that consignee on 转单中转 (its route's list, the row's 转单中转 button) to his first
	 * carrier, typing the freight to pay (我要付的运费) or to collect (我要收的运费), the one its pay type shows; answers
	 * the transfer's detail the form opens.
	 */
	public static TransitDetailActivity transfer(String consignee, String charge) throws Exception {
		OrderTransitInfoActivity form = transferForm(consignee);
		MainJobs.drawnRows((android.widget.GridView) form.findViewById(com.drarilin.androidapp.R.id.gv_transit_company)).get(0)
				.findViewById(com.drarilin.androidapp.R.id.selected).performClick();
		View pay = form.findViewById(com.drarilin.androidapp.R.id.rowEidtor2);
		View row = pay.getVisibility() == View.VISIBLE ? pay : form.findViewById(com.drarilin.androidapp.R.id.rowEidtor3);
		((EditText) row.findViewById(com.drarilin.androidapp.R.id.inputRight)).setText(charge);
		right(form).performClick();
		return next(form, TransitDetailActivity.class);
	}

	/** The transfer form (转出) of his waybill to that consignee, as 转单中转's route list and the row's 转单中转 button open it. */
	public static OrderTransitInfoActivity transferForm(String consignee) throws Exception {
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		settle();
		MainJobs.drawnRows((android.widget.ListView) work.findViewById(com.drarilin.androidapp.R.id.xlistView)).get(0).performClick();
		OrderTransitBillOperationActivity_ route = next(work, OrderTransitBillOperationActivity_.class);
		for (View row : MainJobs.drawnRows((android.widget.ListView) route.findViewById(com.drarilin.androidapp.R.id.listView))) {
			if (texts(row).toString().contains(consignee)) {
				com.drarilin.androidapp.ui.main.wallet.WalletJobs.withText(row, "转单中转").performClick();
			}
		}
		return next(route, OrderTransitInfoActivity.class);
	}

	/** A truck loading of a new truck (with its driver) on the route between his sites with these waybills on it, started today (as the stowage screens do). */
	public static long startedTruck(Long... tickets) {
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤C" + tickets[0]);
		MyDriver driver = new MyDriver();
		driver.setName("司机" + tickets[0]);
		driver.setPhone("13500000000");
		truck.getMyTruck().setLastMyDriver(driver);
		UploadTruckLoading form = new UploadTruckLoading();
		form.setTruckId(RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(UserCache.getUserId(), truck));
		com.branedor.xline.model.UploadStartTruckRoute route = new com.branedor.xline.model.UploadStartTruckRoute();
		route.setFromSiteId(from.getId());
		route.setToSiteId(to.getId());
		form.setStartTruckRouteId(RemoteInstance.getRemoteServices(com.branedor.xline.service.StartTruckRouteService.class)
				.addStartTruckRoute(UserCache.getUserId(), route));
		TruckLoadingService loadings = RemoteInstance.getRemoteServices(TruckLoadingService.class);
		long loading = loadings.create(UserCache.getUserId(), form);
		loadings.load(UserCache.getUserId(), loading, Arrays.asList(tickets), null);
		loadings.startCar(UserCache.getUserId(), loading, new java.util.Date());
		return loading;
	}

	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		return c;
	}

	/** Runs the main looper until the condition holds (RPC tasks answer on background threads), at most 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 800; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Lets the pending RPC tasks answer. */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/**
	 * Opens the activity of the intent the given screen started last. As on a device, where resuming and
	 * laying out the window are one step, the RPC tasks it starts answer only once it is laid out.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		settle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing (toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		T next;
		try {
			next = Robolectric.buildActivity(expected, intent).setup().get();
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		for (Runnable task : held) {
			AsyncTask.SERIAL_EXECUTOR.execute(task);
		}
		settle();
		return next;
	}

	/**
	 * Opens that waybill's detail as a user does: on today's 开单记录 (TicketRecordActivity, which the waybill form's
	 * record button opens as is) he taps the row drawn with its number; the detail flips through the waybills listed there.
	 */
	public static BillDetailFlipActivity detail(long ticket) throws Exception {
		return detail(RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode());
	}

	/** The same, for the waybill of that number. */
	public static BillDetailFlipActivity detail(String code) throws Exception {
		TicketRecordActivity records = Robolectric.buildActivity(TicketRecordActivity.class).setup().get();
		AbsListView list = ((ZxrListTable<?>) records.findViewById(com.drarilin.androidapp.R.id.ticket_record_listTable)).getListView();
		if (RemoteInstance.getRemoteServices(TicketService.class).queryByTicketCode(UserCache.getUserId(), code).get(0).getCreateTime()
				.before(com.branedor.xline.common.DateUtil.getStartTime(new java.util.Date()))) {
			// made before midnight, it is left out of today's records: he picks 昨天 on the title bar's 今天(n)
			ViewGroup right = records.getTitleBar().getRight().getRootView();
			for (int i = 0; i < right.getChildCount(); i++) {
				if (right.getChildAt(i) instanceof TextView && ((TextView) right.getChildAt(i)).getText().toString().startsWith("今天")) {
					right.getChildAt(i).performClick();
				}
			}
			AbsListView menu = (AbsListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(com.drarilin.androidapp.R.id.listView);
			MainJobs.clickRow(menu, MainJobs.drawnRow(menu, "昨天"));
		}
		View[] row = new View[1];
		waitFor(() -> (row[0] = MainJobs.drawnRow(list, code)) != null);
		MainJobs.clickRow(list, row[0]);
		BillDetailFlipActivity detail = next(records, BillDetailFlipActivity.class);
		// its page is drawn once its queue of RPC tasks (one after the other) has answered
		waitFor(() -> detail.curFragment != null && texts(detail.curFragment.getView()).contains(code));
		return detail;
	}

	public static String toast() throws Exception {
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The title bar's button of that text. */
	public static View button(Activity a, String text) {
		ViewGroup right = ((BaseActivity) a).getTitleBar().getRight().getRootView();
		for (int i = 0; i < right.getChildCount(); i++) {
			View v = right.getChildAt(i);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no title bar button " + text);
	}

	/** Opens the detail's "more" menu (its title bar button) and picks that item of it. */
	public static void more(Activity detail, int item) {
		button(detail, detail.getString(com.drarilin.androidapp.R.string.btntext_more)).performClick();
		android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(item).performClick();
	}

	/** The title bar's right-hand button of the screen (its action: save, confirm, ...). */
	public static View right(Activity a) {
		return ((BaseActivity) a).getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_BTN);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The row the list drew at that position of its adapter (its head and foot views counted). */
	public static View drawnAt(AbsListView list, int position) throws Exception {
		MainJobs.settle();
		for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
			if (list.getPositionForView(list.getChildAt(i)) == position) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("row " + position + " is not drawn");
	}

	/** The texts that show in the view tree. */
	public static List<String> texts(View view) {
		return MainJobs.texts(view);
	}

	/** The fee input of that field (its tag) in the view tree. */
	public static EditText fee(View view, String field) {
		if (view instanceof EditText && field.equals(view.getTag())) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = fee(((ViewGroup) view).getChildAt(i), field);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
