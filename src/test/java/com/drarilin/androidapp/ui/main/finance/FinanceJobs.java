package com.drarilin.androidapp.ui.main.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.UserRegister;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.UserService;
import com.branedor.xline.service.finance.ReceiveTicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity_;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the finance jobs: a user signed in at the backend stand-in, waybills sent through the
 * app's ticket service, screens opened from the intents the app starts, and waits for the RPC tasks.
 */
public class FinanceJobs {

	public static Site from;
	public static Site to;

	/** Registers and signs in a boss of this phone at a site of his own, with a second site to send to. */
	public static UserDetail signIn(String phone) {
		backend.Backend.start();
		UserRegister register = new UserRegister();
		register.setPhone(phone);
		register.setPassword("pw" + phone);
		register.setName("会计" + phone.substring(phone.length() - 4));
		RemoteInstance.getRemoteServices(UserService.class).register(register);
		Login login = new Login();
		login.setPhone(phone);
		login.setPassword("pw" + phone);
		UserDetail user = RemoteInstance.getRemoteServices(UserService.class).login(login);
		from = site(user.getId(), "广州站");
		to = site(user.getId(), "北京站");
		user.setSite(from);
		user.setSiteId(from.getId());
		user.setCompanyId(user.getId());
		user.setIsTest(false);
		user.setIsMember(true);
		user.setRoleId(new ArrayList<Long>(Collections.singletonList(1L)));
		UserCache.setUserDetail(user);
		return user;
	}

	private static Site site(long userId, String name) {
		Site site = new Site();
		site.setName(name);
		site.setId(RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(userId, site));
		return site;
	}

	/** Sends a waybill of the given payment type and fees (in cents) through TicketService, as made on the app. */
	public static long waybill(String code, PaymentType type, long freight, long advance, long transferCharge,
			long paymentForCargo, long deliveryCharge) {
		UploadTicket t = new UploadTicket();
		t.setTicketCode(code);
		t.setFromSiteId(from.getId());
		t.setToSiteId(to.getId());
		t.setShipper(contact("发货" + code, "1390000" + Math.abs(code.hashCode() % 10000)));
		t.setDeliveryType(deliveryCharge > 0 ? DeliveryType.ToDoor : DeliveryType.PickUpSelf);
		t.setConsignee(contact("收货" + code, "1380000" + Math.abs(code.hashCode() % 10000)));
		Cargo cargo = new Cargo();
		cargo.setName("布料");
		cargo.setCount(3L);
		t.setCargoList(new ArrayList<Cargo>(Collections.singletonList(cargo)));
		TicketPrice price = new TicketPrice();
		price.setPaymentType(type);
		price.setFreight(freight);
		price.setAdvance(advance);
		price.setTransferCharge(transferCharge);
		price.setPaymentForCargo(paymentForCargo);
		price.setDeliveryCargoCharge(deliveryCharge);
		t.setTicketPrice(price);
		return RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
	}

	/** Collects the prepaid freight of these waybills through the app's receive service, as a batch would. */
	public static void collect(Long... ids) {
		ReceiveTicketService receive = RemoteInstance.getRemoteServices(ReceiveTicketService.class);
		List<Long> list = new ArrayList<Long>(java.util.Arrays.asList(ids));
		receive.receiveTicketFreightByOrderPay(UserCache.getUserId(), receive.getPaymentTicketModelByOrderPay(UserCache.getUserId(), list));
	}

	/** Collects the cargo payment of these waybills through the app's logistics check service. */
	public static void collectCargo(Long... ids) {
		List<Long> list = new ArrayList<Long>(java.util.Arrays.asList(ids));
		RemoteInstance.getRemoteServices(LogisticsCheckService.class).batchCollection(UserCache.getUserId(),
				RemoteInstance.getRemoteServices(ReceiveTicketService.class).getPaymentTicketModelByReceiveForGoods(UserCache.getUserId(), list));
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

	/** Opens the activity of the intent the given screen started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the result the finished screen set to the screen that started it for that request. */
	public static void returnTo(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** In a finance list of n rows: picks them all and confirms; answers the batch screen it opens. */
	public static Activity pickAll(final Activity list, final int n) throws Exception {
		waitFor(() -> adapter(list).getCount() == n);
		list.findViewById(R.id.ll_selectAll).performClick();
		list.findViewById(R.id.btn_confirm).performClick();
		return next(list);
	}

	/** On a batch screen: waits for the total due, settles, and hands the result back to the list. */
	public static void batch(Activity list, final Activity batch, final String total) throws Exception {
		final TextView due = (TextView) batch.findViewById(R.id.tv_receive_money_all);
		waitFor(() -> total.equals(due.getText().toString()));
		batch.findViewById(R.id.btn_confirm).performClick();
		waitFor(batch::isFinishing);
		returnTo(list, batch);
	}

	/** The rows of a finance list. */
	public static android.widget.BaseAdapter adapter(Activity list) {
		return list instanceof BaseFinanceModuleActivity ? ((BaseFinanceModuleActivity) list).getListAdapter()
				: ((BasePaymentForCargoActivity) list).getListAdapter();
	}

	/** The finance center (classic), with the module of this button opened. */
	public static Activity module(int button) throws Exception {
		Activity center = Robolectric.buildActivity(FinanceManageActivity_.class).setup().get();
		center.findViewById(button).performClick();
		return next(center);
	}

	/** Clicks the view of the screen (title bar included) that shows this text. */
	public static void click(Activity screen, String text) {
		View view = find(screen.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no " + text + " on " + screen.getClass().getSimpleName());
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The latest toast, once the pending ones showed (App.showToast shows them from a thread of their own). */
	public static String toast() throws Exception {
		settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether this toast showed (a list that reloads after a batch toasts after it). */
	public static boolean showed(String text) throws Exception {
		settle();
		return ShadowToast.showedToast(text);
	}

	/** The texts that show in the view tree. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
