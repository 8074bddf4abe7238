package com.drarilin.androidapp.ui.main.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCheckService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.finance.ReceiveTicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.FinanceManageActivity_;
import com.drarilin.androidapp.ui.main.order.InputTicketActivity;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.TransferRecordJobTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Test helper of the finance jobs: a boss signed in with his two sites (OrderJobs.signIn), waybills made on the
 * waybill form (those with a cargo payment) or sent through the app's ticket service, screens opened from the intents
 * the app starts, and waits for the RPC tasks (OrderJobs).
 */
public class FinanceJobs extends OrderJobs {

	/**
	 * A waybill of the given payment type and fees (in cents) from his site to the other: one with a cargo payment made
	 * on the waybill form (开单, freight the sum as 合计运费设置 sets it, 代收货款 added in its fee picker), the others sent
	 * through TicketService (and transferred to a carrier of his, paying it payCharge, if any).
	 */
	public static long waybill(String code, PaymentType type, long freight, long advance, long payCharge,
			long paymentForCargo, long deliveryCharge) throws Exception {
		if (paymentForCargo > 0) {
			feeItems(Arrays.asList("freight"), Arrays.asList("freight"));
			return onForm(code, type, freight, paymentForCargo);
		}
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
		price.setDeliveryCargoCharge(deliveryCharge);
		t.setTicketPrice(price);
		long id = RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(UserCache.getUserId(), t).getTicketId();
		if (payCharge > 0) {
			TransferRecordJobTest.transfer(id, "承运" + code, payCharge);
		}
		return id;
	}

	/** A waybill made on the waybill form (开单) with the fee items his company set (feeItems), 代收货款 added in its fee picker: its id. */
	public static long onForm(String code, PaymentType type, long freight, long paymentForCargo) throws Exception {
		InputTicketActivity form = Robolectric.buildActivity(InputTicketActivity.class).setup().get();
		settle();
		form.findViewById(R.id.btn_add_expense).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView fees = (ListView) picker.findViewById(R.id.lv);
		View cargo = null;
		for (int top = 0; cargo == null && top < fees.getCount(); top += 4) { // the picker draws 5 rows: scroll it
			fees.setSelection(top);
			for (View row : MainJobs.drawnRows(fees)) {
				if (texts(row).contains("代收货款")) {
					cargo = row;
				}
			}
		}
		cargo.findViewById(R.id.selected).performClick();
		picker.findViewById(R.id.btn_confirm).performClick();
		settle();
		type(form, R.id.edit_ticke_num, code);
		type(form, R.id.editSender, "发货" + code);
		type(form, R.id.editReceiver, "收货" + code);
		type(form, R.id.editReceiverPhone, "1380000" + Math.abs(code.hashCode() % 10000));
		type(form, R.id.editCargoName, "布料");
		type(form, R.id.editCargoNumber, "3");
		fee(form.getWindow().getDecorView(), "freight").setText(String.valueOf(freight / 100.0));
		fee(form.getWindow().getDecorView(), "paymentForCargo").setText(String.valueOf(paymentForCargo / 100.0));
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(type == PaymentType.PickUpPay ? R.id.rbPaymentTypeByTake : R.id.rbPaymentTypeByCash);
		((RadioGroup) form.findViewById(R.id.rgTakeType)).check(R.id.rbTaketypeSelf);
		form.findViewById(R.id.btn_finish_detail).performClick();
		settle();
		return shadowOf(form).getNextStartedActivity().getLongExtra("click_item_id", 0);
	}

	/** Collects the prepaid freight of these waybills through the app's receive service, as a batch would. */
	public static void collect(Long... ids) {
		ReceiveTicketService receive = RemoteInstance.getRemoteServices(ReceiveTicketService.class);
		List<Long> list = new ArrayList<Long>(Arrays.asList(ids));
		receive.receiveTicketFreightByOrderPay(UserCache.getUserId(), receive.getPaymentTicketModelByOrderPay(UserCache.getUserId(), list));
	}

	/** On that waybill's detail, 收款 on its 现付 row with this typed as received: its toast. */
	public static String collectOnDetail(long ticket, String typed) throws Exception {
		return collectOnDetail(ticket, typed, null);
	}

	/** As collectOnDetail(ticket, typed); with a reason (减免 on), the rest 余额减免 for it. */
	public static String collectOnDetail(long ticket, String typed, String reason) throws Exception {
		detail(ticket).curFragment.getView().findViewById(R.id.row1).findViewById(R.id.btnPay).performClick();
		settle();
		Dialog receipt = ShadowDialog.getLatestDialog();
		((EditText) receipt.findViewById(R.id.tvValue)).setText(typed); // 实收
		if (reason != null) {
			receipt.findViewById(R.id.rb_balance_reduce).performClick();
			((EditText) receipt.findViewById(R.id.etReduceReason)).setText(reason);
		}
		receipt.findViewById(R.id.btnConfirm).performClick();
		return toast();
	}

	/** Collects the cargo payment of these waybills through the app's logistics check service. */
	public static void collectCargo(Long... ids) {
		List<Long> list = new ArrayList<Long>(Arrays.asList(ids));
		RemoteInstance.getRemoteServices(LogisticsCheckService.class).batchCollection(UserCache.getUserId(),
				RemoteInstance.getRemoteServices(ReceiveTicketService.class).getPaymentTicketModelByReceiveForGoods(UserCache.getUserId(), list));
	}

	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		return c;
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
		// rows are selectable once the site list built the filters (as the user sees the filter bar)
		waitFor(() -> !(list instanceof BaseFinanceModuleActivity) || ((BaseFinanceModuleActivity) list).getBillTicketSearch() != null);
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

	/** Whether this toast showed (a list that reloads after a batch toasts after it). */
	public static boolean showed(String text) throws Exception {
		settle();
		MainJobs.waitFor(() -> ShadowToast.showedToast(text)); // App.showToast posts it to the main looper
		return ShadowToast.showedToast(text);
	}
}
