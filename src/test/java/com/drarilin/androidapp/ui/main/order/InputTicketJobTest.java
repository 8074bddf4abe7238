package com.drarilin.androidapp.ui.main.order;

import static com.drarilin.androidapp.ui.main.order.OrderJobs.fee;
import static com.drarilin.androidapp.ui.main.order.OrderJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.TicketService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 开单: the form adds the fees of the freight rule, saves the waybill and opens it; a missing consignee is named; the next
 * form offers the earlier customers, also those of waybills made on another phone once 数据整理 ran, but not one deleted from them.
 */
@RunWith(RobolectricTestRunner.class)
public class InputTicketJobTest {

	private InputTicketActivity form;

	@Before
	public void openForm() throws Exception {
		OrderJobs.signIn("13710000001");
		// the form shows three fees; the freight is the sum of two of them
		OrderJobs.feeItems(Arrays.asList("freight", "insuranceFee", "cargoValue"), Arrays.asList("freight", "insuranceFee"));
		form = Robolectric.buildActivity(InputTicketActivity.class).setup().get();
		OrderJobs.settle();
		type(form, R.id.editSender, "张三");
		type(form, R.id.editSenderPhone, "13800000001");
		type(form, R.id.editCargoName, "家具");
		type(form, R.id.editCargoNumber, "2");
		fee(form.getWindow().getDecorView(), "freight").setText("100");
		fee(form.getWindow().getDecorView(), "insuranceFee").setText("5");
		fee(form.getWindow().getDecorView(), "cargoValue").setText("3000");
		((RadioGroup) form.findViewById(R.id.rgPaymentType)).check(R.id.rbPaymentTypeByCash);
		((RadioGroup) form.findViewById(R.id.rgTakeType)).check(R.id.rbTaketypeSelf);
	}

	@Test
	public void savedWaybillOpensInItsDetail() throws Exception {
		assertEquals("105.00", ((TextView) form.findViewById(R.id.tv_total_expense)).getText().toString());
		type(form, R.id.editReceiver, "李四");
		type(form, R.id.editReceiverPhone, "13900000002");

		form.findViewById(R.id.btn_finish_detail).performClick();
		OrderJobs.settle();

		assertEquals("开单成功", OrderJobs.toast());
		Intent detail = shadowOf(form).getNextStartedActivity();
		assertEquals(BillDetailFlipActivity.class.getName(), detail.getComponent().getClassName());
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), detail.getLongExtra("click_item_id", 0));
		assertEquals("李四", saved.getConsignee().getName());
		assertEquals(OrderJobs.to.getId(), saved.getToSite().getId());
		assertEquals(Long.valueOf(10500), saved.getTicketPrice().getFreight());
		assertEquals(Long.valueOf(300000), saved.getTicketPrice().getCargoValue());
		assertEquals(PaymentType.OrderPay, saved.getTicketPrice().getPaymentType());
	}

	@Test
	public void missingConsigneeIsNamedAndNothingIsSaved() throws Exception {
		form.findViewById(R.id.btn_finish_detail).performClick();
		OrderJobs.settle();

		assertEquals("请填写收货人", OrderJobs.toast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows shown as on a device: a drop-down shows only over a shown window
	public void secondFormOffersTheFirstShipperByNameAndPhone() throws Exception {
		InputTicketActivity second = savedThenNewForm();
		assertEquals(Arrays.asList("张三 13800000001"), offered(second, R.id.editSenderPhone, "1380000"));
		MainJobs.click(MainJobs.drawnRows(dropDown()).get(0));
		assertEquals("张三", ((TextView) second.findViewById(R.id.editSender)).getText().toString());
		assertEquals("13800000001", ((TextView) second.findViewById(R.id.editSenderPhone)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // windows shown as on a device: a drop-down shows only over a shown window
	public void dataSyncBringsTheCustomersOfAWaybillMadeOnAnotherPhone() throws Exception {
		OrderJobs.waybill("王五", "赵六", 5000);
		String phone = String.format("138%08d", Math.abs("王五".hashCode()) % 100000000);
		dataSync();

		InputTicketActivity next = newForm();
		assertEquals(Arrays.asList("王五 " + phone), offered(next, R.id.editSender, "ww"));
		assertEquals(Arrays.asList("王五 " + phone), offered(next, R.id.editSenderPhone, phone.substring(0, 7)));
		MainJobs.click(MainJobs.drawnRows(dropDown()).get(0));
		assertEquals("赵六", ((TextView) next.findViewById(R.id.editReceiver)).getText().toString()); // the one he sent to
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aShipperDeletedFromTheSuggestionsStaysOutAfterDataSync() throws Exception {
		savedThenNewForm();
		MainJobs.click(MainJobs.drawnRows(dropDown()).get(0).findViewById(R.id.ivDeleteItem));
		WalletJobs.dialogClick("确定");
		dataSync();

		assertEquals(Arrays.asList(), offered(newForm(), R.id.editSender, "张"));
	}

	/** Saves the form (张三 to 李四); a new form then offers 张三 for "张". */
	private InputTicketActivity savedThenNewForm() throws Exception {
		type(form, R.id.editReceiver, "李四");
		type(form, R.id.editReceiverPhone, "13900000002");
		form.findViewById(R.id.btn_finish_detail).performClick();
		assertEquals("开单成功", OrderJobs.toast());
		InputTicketActivity second = newForm();
		assertEquals(Arrays.asList("张三 13800000001"), offered(second, R.id.editSender, "张"));
		return second;
	}

	/** 设置 → 数据整理, from the main screen. */
	private static void dataSync() throws Exception {
		Activity settings = SettingsJobTest.settings();
		// the app refuses 数据整理 within 30 s of the last sync (the main screen's): he taps it again a while later
		for (int i = 0; i < 20 && !synced(); i++) {
			int toasts = ShadowToast.shownToastCount();
			MainJobs.click(settings.findViewById(R.id.tvTicketDataClear));
			WalletJobs.dialogClick("整理");
			MainJobs.waitFor(() -> synced() || ShadowToast.shownToastCount() > toasts);
			Thread.sleep(synced() ? 0 : 2000);
		}
	}

	/** A new 开单 form as the home tab's tile opens it, its window focused once shown (as on a device). */
	private static InputTicketActivity newForm() throws Exception {
		InputTicketActivity form = Robolectric.buildActivity(InputTicketActivity.class, MainJobs.homeTile("inputTicket"))
				.setup().windowFocusChanged(true).get();
		MainJobs.settle();
		return form;
	}

	/** Types into that field of the form: the suggestions its drop-down shows (each row's name and phone). */
	private static List<String> offered(InputTicketActivity form, int field, String typed) throws Exception {
		AutoCompleteTextView input = (AutoCompleteTextView) form.findViewById(field);
		input.requestFocus();
		input.setText(typed);
		MainJobs.settle();
		List<String> offered = new ArrayList<String>();
		for (View row : input.isPopupShowing() ? MainJobs.drawnRows(dropDown()) : new ArrayList<View>()) {
			offered.add(((TextView) row.findViewById(R.id.name)).getText().toString());
		}
		return offered;
	}

	/** The list of the drop-down shown last (a text field's suggestions). */
	private static AbsListView dropDown() {
		return list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	private static AbsListView list(View view) {
		if (view instanceof AbsListView) {
			return (AbsListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			AbsListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 数据整理's progress (同步中...) came and went. */
	private static boolean synced() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (WalletJobs.withText(d.getWindow().getDecorView(), "同步中...") != null) {
				return !d.isShowing();
			}
		}
		return false;
	}
}
