package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.branedor.lib.ui.view.zxrtable.ZxrListTable;
import com.branedor.xline.enums.PaymentStatus;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.Paginator;
import com.branedor.xline.model.Ticket;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TruckLoadingTicketCondition;
import com.branedor.xline.model.UploadTruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.dedicatedline.CarrierSearchJobTest;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.menu.SubaccountJobTest;
import com.gprinterio.GpDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 运单详情: flip between waybills, add a remark, revoke one, load one onto a truck loading, collect its freight, pay and collect its
 * cargo payment; a loaded, started, checked in and transferred one shows its truck and its transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class BillDetailFlipJobTest {

	private long first;
	private BillDetailFlipActivity detail;

	@Before
	public void openFirstOfTwo() throws Exception {
		OrderJobs.signIn("13710000003");
		first = OrderJobs.waybill("钱一", "孙二", 5000);
		OrderJobs.waybill("李三", "周四", 7000); // listed after the first: the detail flips on to it
		detail = OrderJobs.detail(first);
	}

	private String shown() {
		return OrderJobs.texts(detail.curFragment.getView()).toString();
	}

	@Test
	public void swipingShowsTheNextWaybill() throws Exception {
		assertTrue(shown(), shown().contains("孙二"));
		((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
		OrderJobs.settle();
		assertTrue(shown(), shown().contains("周四"));
	}

	@Test
	public void feesAreNamedBesideTheirAmounts() throws Exception {
		View page = detail.curFragment.getView();
		assertEquals("¥50", ((TextView) page.findViewById(R.id.tvItemFromFreight)).getText().toString());
		page.findViewById(R.id.llCargoTitle).performClick(); // 代收货款 opens its rows
		OrderJobs.settle(); // drawn
		// the fee grid: each amount has its name drawn just left of it, on its line
		String[] names = { "现付", "保价费", "自有车运费", "加急费", "应收货款", "声明价值" };
		int[] amounts = { R.id.tvItemFromFreight, R.id.tvItemInsuranceFee, R.id.tvItemMyFreigh, R.id.tvJiajifei, R.id.tvReceiveable,
				R.id.tvItemCargoValue };
		for (int i = 0; i < names.length; i++) {
			View amount = page.findViewById(amounts[i]);
			assertTrue(names[i], amount.isShown());
			assertEquals(names[i], nameLeftOf(page, amount));
		}
		page.findViewById(R.id.llCargoTitle).performClick(); // and closes them
		assertFalse(page.findViewById(R.id.tvReceiveable).isShown());
	}

	/** The text drawn nearest left of that view on its line, or null. */
	private static String nameLeftOf(View page, View amount) {
		int[] at = new int[2];
		amount.getLocationInWindow(at);
		String name = null;
		int right = -1;
		for (View v : shown(page, new ArrayList<View>())) {
			int[] l = new int[2];
			v.getLocationInWindow(l);
			if (v instanceof TextView && l[1] == at[1] && l[0] + v.getWidth() <= at[0] && l[0] + v.getWidth() > right && v.getWidth() > 0) {
				right = l[0] + v.getWidth();
				name = ((TextView) v).getText().toString();
			}
		}
		return name;
	}

	private static List<View> shown(View v, List<View> all) {
		if (v.isShown()) {
			all.add(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), all);
			}
		}
		return all;
	}

	@Test
	public void remarkJoinsTheWaybill() throws Exception {
		OrderJobs.more(detail, R.id.tvAddCommon);
		Activity remark = OrderJobs.next(detail, AddTicketRemark.class);
		((EditText) remark.findViewById(R.id.etRemark)).setText("轻拿轻放");
		OrderJobs.right(remark).performClick();

		assertEquals("操作成功", OrderJobs.toast());
		assertTrue(remark.isFinishing());
		TicketDetail saved = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), first);
		assertEquals("轻拿轻放", saved.getMemoList().get(0).getContent());
	}

	@Test
	public void unpaidWaybillInStoreIsRevoked() throws Exception {
		OrderJobs.more(detail, R.id.tvDeleteTransit);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		assertEquals("撤销成功!", OrderJobs.toast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertNull(RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), first));
	}

	@Test
	public void labelCarriesTheCompanyName() throws Exception {
		CustomerJobs.signIn(); // a member company: the label print is not for unverified accounts
		BillDetailFlipActivity detail = OrderJobs.detail(OrderJobs.waybill("吴五", "郑六", 3000));
		shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:88");
		shadowOf(printer).setName("Gprinter GP-2120");
		shadowOf(bluetooth).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(printer)));

		OrderJobs.more(detail, R.id.tvPrintQR);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		java.util.concurrent.atomic.AtomicBoolean printed = new java.util.concurrent.atomic.AtomicBoolean();
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> printed.set(true)); // runs once the print task is done
		OrderJobs.waitFor(printed::get);
		String label = new String(GpDevice.written(printer.getAddress()), "GB2312");
		assertTrue(label, label.contains("\"" + UserCache.getCompanyName() + "\""));
	}

	@Test
	public void waybillIsLoadedOntoTheChosenTruck() throws Exception {
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤A12345");
		UploadTruckLoading loading = new UploadTruckLoading();
		loading.setTruckId(RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(UserCache.getUserId(), truck));
		long loadingId = RemoteInstance.getRemoteServices(TruckLoadingService.class).create(UserCache.getUserId(), loading);

		OrderJobs.more(detail, R.id.tvLoadingCar);
		OrderJobs.settle();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_car).performClick();

		assertEquals("装车成功", OrderJobs.toast());
		TruckLoadingTicketCondition onTruck = new TruckLoadingTicketCondition();
		onTruck.setTruckLoadingId(loadingId);
		Paginator<Ticket> loaded = RemoteInstance.getRemoteServices(TruckLoadingService.class)
				.queryTicketListByCondition(UserCache.getUserId(), onTruck, 1, 20);
		assertEquals(first, (long) loaded.getRecords().get(0).getId());
	}

	@Test
	public void detailShowsItsTruckAndItsTransfer() throws Exception {
		OrderJobs.startedTruck(first); // 配载 and 发车: truck 粤C<first>, driver 司机<first>
		MainJobs.switchSite(OrderJobs.to.getId()); // where it arrives: 到单验货 of its start day
		Robolectric.buildActivity(WaitCheckTruckLoadingListActivity_.class).setup().get();
		OrderJobs.settle();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		MainJobs.drawnRows(days.getListView()).get(0).performClick();
		days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		OrderJobs.settle();
		CarrierSearchJobTest.add("顺达物流", "郑经理", "人民路3号"); // its phone 13812345678
		long transfer = OrderJobs.transfer("孙二", "30").getIntent().getLongExtra("transferId", 0); // 转单中转

		detail = OrderJobs.detail(first);
		View page = detail.curFragment.getView();
		String stowage = OrderJobs.texts(page.findViewById(R.id.layStowage)).toString(); // 装车情况
		assertTrue(stowage, stowage.contains("粤C" + first) && stowage.contains("司机" + first));
		assertTrue(page.findViewById(R.id.tvTruckPlatenumber).isShown() && page.findViewById(R.id.tvDriver).isShown());
		assertTrue(page.findViewById(R.id.layTransit).isShown()); // 中转情况
		assertEquals("顺达物流", ((TextView) page.findViewById(R.id.tvTransitCarriverUnit)).getText().toString());
		assertEquals("中转详情", ((TextView) page.findViewById(R.id.tvTransitDetail)).getText().toString());
		assertEquals("北京站前街1号", ((TextView) page.findViewById(R.id.tvTransitStation)).getText().toString()); // where it was in store
		assertEquals("13812345678", ((TextView) page.findViewById(R.id.tvTransitPhone)).getText().toString());
		page.findViewById(R.id.tvTransitDetail).performClick(); // 中转
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(TransitDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(transfer, opened.getLongExtra("transferId", -1));
	}

	/**
	 * A 开单员 of the boss, signed in on the login screen, makes a waybill on 开单 and opens its detail: 开单 offers him
	 * his company's sites (he has none of his own; the form takes the boss's second as 到站) and the boss's 合计运费 rule.
	 * The boss, signed in again, finds it drawn in his 开单记录.
	 */
	@Test
	public void aSubaccountOpensHisWaybill() throws Exception {
		String boss = UserCache.getUserDetail().getPhone();
		OrderJobs.feeItems(Arrays.asList("freight"), Arrays.asList("freight")); // 合计运费 = 运费, set by the boss
		MainJobs.signIn(SubaccountJobTest.added("开单甲七", R.id.rbLogisticsOpType1));
		FinanceJobs.onForm("Z1007", PaymentType.OrderPay, 1000, 500); // on the 开单 form (代收货款 5元)
		assertTrue(OrderJobs.texts(OrderJobs.detail("Z1007").curFragment.getView()).contains("Z1007"));
		MainJobs.account(boss, null, "pw" + boss);
		TicketRecordActivity records = Robolectric.buildActivity(TicketRecordActivity.class).setup().get();
		AbsListView rows = ((ZxrListTable<?>) records.findViewById(R.id.ticket_record_listTable)).getListView();
		MainJobs.waitFor(() -> MainJobs.drawnRow(rows, "Z1007") != null);
		assertNotNull(MainJobs.drawnRow(rows, "Z1007"));
	}

	@Test
	public void freightPaidOnTheSpotIsCollectedFromTheDetail() throws Exception {
		View cashRow = detail.curFragment.getView().findViewById(R.id.row1);
		assertTrue(OrderJobs.texts(cashRow).toString(), OrderJobs.texts(cashRow).contains("￥50"));
		receipt(R.id.row1).findViewById(R.id.btnConfirm).performClick();

		assertEquals("收款成功！", OrderJobs.toast());
		assertEquals(PaymentStatus.HaveToPay, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), first).getStatus().getTicketPayStatus());
	}

	@Test
	public void freightCollectedInPartOffersTheRest() throws Exception {
		Dialog receipt = receipt(R.id.row1);
		((EditText) receipt.findViewById(R.id.tvValue)).setText("30"); // 实收
		receipt.findViewById(R.id.btnConfirm).performClick();
		assertEquals("收款成功！", OrderJobs.toast());
		detail = OrderJobs.detail(first);
		String row = OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row1)).toString();
		assertTrue(row, row.contains("￥20"));
		settleRow(R.id.row1, "收款成功！");
		detail = OrderJobs.detail(first);
		assertEquals("[]", OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row1)).toString()); // its 现付 row is closed
	}

	@Test
	public void freightReceiptOffersReductionsOnlyWithThemOn() throws Exception {
		Dialog receipt = receipt(R.id.row1);
		for (int id : new int[] { R.id.rb_balance_reduce, R.id.rb_balance_norecv, R.id.etRecvFee, R.id.etReduceReason }) {
			assertFalse(receipt.getContext().getResources().getResourceEntryName(id), receipt.findViewById(id).isShown());
		}
		receipt.dismiss();
		reductionsOn();
		detail = OrderJobs.detail(first);
		receipt = receipt(R.id.row1);
		((EditText) receipt.findViewById(R.id.tvValue)).setText("30"); // ¥20 of the ¥50 left unreceived
		assertEquals("余额减免20.0元", ((TextView) receipt.findViewById(R.id.rb_balance_reduce)).getText().toString());
	}

	@Test
	public void freightReceiptOverTheDueCountsAsNothingReceived() throws Exception {
		reductionsOn();
		detail = OrderJobs.detail(first);
		Dialog receipt = receipt(R.id.row1);
		((EditText) receipt.findViewById(R.id.tvValue)).setText("80"); // more than the ¥50 due: refused, the field cleared
		assertEquals("收款金额大于应收金额!", OrderJobs.toast());
		receipt.findViewById(R.id.rb_balance_reduce).performClick();
		assertEquals("余额减免50.0元", ((TextView) receipt.findViewById(R.id.rb_balance_reduce)).getText().toString());
		receipt.findViewById(R.id.btnConfirm).performClick();
		assertEquals("请输入减免原因", OrderJobs.toast()); // waiving all of it needs its reason
	}

	/** Presses 收款/付款 on that fee row of the bottom bar: its dialog. */
	private Dialog receipt(int row) throws Exception {
		detail.curFragment.getView().findViewById(row).findViewById(R.id.btnPay).performClick();
		OrderJobs.settle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Presses 付款/收款 on that fee row of the bottom bar (展开 first, where its bar is collapsed) and confirms its dialog (that
	 * toast): answers the detail's fee vouchers as then drawn.
	 */
	private String settleRow(int row, String toast) throws Exception {
		View pay = detail.curFragment.getView().findViewById(row).findViewById(R.id.btnPay);
		TextView bar = (TextView) detail.curFragment.getView().findViewById(R.id.tvStretch);
		if (!pay.isShown() && bar.isShown() && !"收起".equals(bar.getText().toString())) {
			bar.performClick(); // 展开
			OrderJobs.settle();
		}
		assertTrue(pay.getWidth() + " wide", pay.isShown() && pay.getWidth() > 0);
		pay.performClick();
		OrderJobs.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertEquals(toast, OrderJobs.toast());
		OrderJobs.settle();
		return OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.tlFee)).toString();
	}

	@Test
	public void cargoPaymentIsPaidFromTheDetail() throws Exception {
		detail = OrderJobs.detail(FinanceJobs.waybill("C1001", PaymentType.OrderPay, 1000, 0, 0, 30000, 0));
		String vouchers = settleRow(R.id.row8, "付款成功！");
		assertTrue(vouchers, vouchers.contains("付货款") && vouchers.contains("￥300"));
	}

	@Test
	public void cargoPaymentPaysWhatWasCollected() throws Exception {
		long cargo = cargoCollected460Of500("C1002");
		MainJobs.switchSite(OrderJobs.from.getId()); // back where it was sent, where 付货款 is done
		detail = OrderJobs.detail(cargo);
		Dialog offered = receipt(R.id.row8);
		assertEquals("460", ((TextView) offered.findViewById(R.id.tvValue)).getText().toString()); // offered: what was collected
		offered.dismiss();
		String vouchers = settleRow(R.id.row8, "付款成功！");
		assertTrue(vouchers, vouchers.matches(".*付货款, [^,]+, ￥460,.*")); // and paid: not the whole ¥500
		detail = OrderJobs.detail(cargo); // opened again
		OrderJobs.settle();
		View more = detail.curFragment.getView().findViewById(R.id.tvStretch);
		if (more.isShown()) {
			more.performClick(); // 更多: the rows under it too
			OrderJobs.settle();
		}
		assertEquals("[]", OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row8)).toString()); // its 付货款 row is closed
	}

	@Test
	public void cargoPaymentIsCollectedFromTheDetailWithReductionsOn() throws Exception {
		long cargo = FinanceJobs.waybill("R1001", PaymentType.OrderPay, 1000, 0, 0, 30000, 0);
		reductionsOnWhereCargoArrives();
		detail = OrderJobs.detail(cargo);
		String vouchers = settleRow(R.id.row7, "收货款成功!");
		assertTrue(vouchers, vouchers.contains("收货款") && vouchers.contains("￥300"));
	}

	@Test
	public void loneCargoPaymentIsCollectedWhereTheCargoArrives() throws Exception {
		long cargo = FinanceJobs.waybill("R1003", PaymentType.OrderPay, 1000, 0, 0, 15000, 0);
		MainJobs.switchSite(OrderJobs.to.getId()); // its one open fee there: 收货款
		detail = OrderJobs.detail(cargo);
		String vouchers = settleRow(R.id.row7, "收货款成功!");
		assertTrue(vouchers, vouchers.contains("收货款") && vouchers.contains("￥150"));
	}

	/** Turns 减免 on (开单设置, opened from 我的 → 设置). */
	public static void reductionsOn() throws Exception {
		TicketSetting settings = SettingsJobTest.ticketSetting();
		OrderJobs.settle();
		settings.findViewById(R.id.iv_reduce_close).performClick(); // 减免 on
		OrderJobs.settle();
	}

	/** Turns 减免 on and goes to the site where the cargo arrives, where 收货款 is done. */
	private static void reductionsOnWhereCargoArrives() throws Exception {
		reductionsOn();
		MainJobs.switchSite(OrderJobs.to.getId());
	}

	/** With 减免 on, a waybill of 代收货款 ¥500 whose 收货款 took 460 at its 到站, the rest waived: its id. */
	private long cargoCollected460Of500(String no) throws Exception {
		long cargo = FinanceJobs.waybill(no, PaymentType.OrderPay, 1000, 0, 0, 50000, 0);
		reductionsOnWhereCargoArrives();
		detail = OrderJobs.detail(cargo);
		Dialog receipt = receipt(R.id.row7);
		receipt.findViewById(R.id.rb_balance_reduce).performClick(); // 减免 the rest
		((EditText) receipt.findViewById(R.id.etRecvFee)).setText("460");
		((EditText) receipt.findViewById(R.id.etReduceReason)).setText("破损");
		receipt.findViewById(R.id.btnConfirm).performClick();
		assertEquals("收货款成功!", OrderJobs.toast());
		return cargo;
	}

	@Test
	public void cargoPaymentWaivedInPartIsNoLongerOffered() throws Exception {
		long cargo = cargoCollected460Of500("R1002");
		detail = OrderJobs.detail(cargo);
		OrderJobs.settle(); // not the first page: it loads twice (its page selected, then its first load), the first answered
		assertEquals("[]", OrderJobs.texts(detail.curFragment.getView().findViewById(R.id.row7)).toString()); // its 收货款 row is closed
	}
}
