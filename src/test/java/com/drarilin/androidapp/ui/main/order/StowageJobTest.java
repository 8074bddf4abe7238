/*
 * Exercises the stowage hub: route setup, truck dispatch, loading waybills in store, driver pay,
 * departure, changing a started loading's truck, exporting and printing the loading list, and the
 * print threads left after the hub closes. Most tests build on setRoute and dispatch: setRoute
 * adds one route from 广州站 to 北京站 through the route screen, and dispatch then adds a truck through
 * MyTruckService, dispatches it from the hub and returns the only available loading from
 * TruckLoadingService. Screens are driven by clicks, OrderJobs.next takes the started activity,
 * and OrderJobs.settle runs between steps so pending calls finish; outcomes are checked in toasts,
 * drawn rows and direct service queries. The member-company sign-in runs before every test.
 */
package com.drarilin.androidapp.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.enums.TicketStatus;
import com.branedor.xline.model.MyTruck;
import com.branedor.xline.model.MyTruckDetail;
import com.branedor.xline.model.TicketDetail;
import com.branedor.xline.model.TruckLoading;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.MyTruckService;
import com.branedor.xline.service.TicketService;
import com.branedor.xline.service.TruckLoadingService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.print.PrintJobs;
import com.drarilin.androidapp.ui.main.crm.CustomerJobs;
import com.drarilin.androidapp.ui.main.finance.FinanceJobs;
import com.drarilin.androidapp.ui.main.menu.preference.CustomModelSetAct;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.drarilin.androidapp.ui.main.order.stowage.DispatchTruckActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.InputLoadInfoActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageInsureActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadTruckActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.LoadingRecordActivity;
import com.drarilin.androidapp.ui.main.order.stowage.ModifyDispatchTruckActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.ModifyStowageActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.SetRouteActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity;
import com.drarilin.androidapp.ui.main.order.stowage.StowageActivity_;
import com.drarilin.androidapp.ui.main.order.stowage.StowagePrintActivity_;
import com.drarilin.androidapp.ui.views.layout.EditDescribeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 分单装车: set the departure route, dispatch a truck from the hub, load the waybills in store onto it, export and print its list. */
@RunWith(RobolectricTestRunner.class)
public class StowageJobTest {

	/**
	 * The print rule captures the printed bytes once a test calls listen(true); received returns
	 * them.
	 */
	@Rule
	public PrintJobs printer = new PrintJobs();

	@Before
	public void signIn() {
		CustomerJobs.signIn(); // a member company: the loading list's print and export are not for unverified accounts
	}

	/** Picks the site of that name in the site popup the route editor opened. */
	static void pick(Activity screen, int editor, String site) throws Exception {
		// The editor's tvContent opens the site popup, which is then read as the latest popup
		// window.
		screen.findViewById(editor).findViewById(R.id.tvContent).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sites = (ListView) popup.getContentView().findViewById(R.id.listView);
		// Every drawn row containing the site name is clicked; with no break, the last match is
		// the one left picked.
		for (View row : MainJobs.drawnRows(sites)) {
			if (OrderJobs.texts(row).contains(site)) {
				MainJobs.clickRow(sites, row);
			}
		}
	}

	private void setRoute() throws Exception {
		// The route screen is built fresh each time, so the count read below is after this single
		// add.
		Activity routes = Robolectric.buildActivity(SetRouteActivity_.class).setup().get();
		OrderJobs.settle();
		pick(routes, R.id.editorSiteFrom, "广州站");
		pick(routes, R.id.editorSiteTo, "北京站");
		routes.findViewById(R.id.btnAddRoute).performClick();
		OrderJobs.settle();
		// One route set shows as "已设路线(1)".
		assertEquals("已设路线(1)", ((TextView) routes.findViewById(R.id.tvRouteNumber)).getText().toString());
	}

	@Test
	public void routeIsSetFromTheCompanysSites() throws Exception {
		setRoute();
		// Adding a route also updates UserCache's route list, which the hub reads later.
		assertEquals(1, UserCache.getStartTruckRoutes().size());
		assertEquals("北京站", UserCache.getStartTruckRoutes().get(0).siteTo.siteName);
	}

	private TruckLoading dispatch() throws Exception {
		setRoute();
		// The truck is added straight through the service, so the dispatch list has exactly one
		// truck to pick.
		MyTruckDetail truck = new MyTruckDetail();
		truck.setMyTruck(new MyTruck());
		truck.getMyTruck().setPlateNumber("粤B54321");
		RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(UserCache.getUserId(), truck);

		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.layTruckDispatch).performClick();
		DispatchTruckActivity_ trucks = OrderJobs.next(hub, DispatchTruckActivity_.class);
		ListView listed = (ListView) trucks.findViewById(R.id.listView);
		// The first drawn row is that only truck.
		MainJobs.clickRow(listed, MainJobs.drawnRows(listed).get(0));
		// The title bar's right button confirms the dispatch.
		OrderJobs.right(trucks).performClick();
		assertEquals("派车成功", OrderJobs.toast());
		// RESULT_OK is what the hub receives when the dispatch screen closes.
		assertEquals(Activity.RESULT_OK, shadowOf(trucks).getResultCode());

		List<TruckLoading> loadings = RemoteInstance.getRemoteServices(TruckLoadingService.class)
				.queryAvailableTruckLoadingList(UserCache.getUserId(), UserCache.getSiteId());
		assertEquals(1, loadings.size());
		return loadings.get(0);
	}

	@Test
	public void hubDispatchesATruckOnTheRoute() throws Exception {
		TruckLoading loading = dispatch();
		assertEquals("粤B54321", loading.getMyTruck().getPlateNumber());
		assertEquals("北京站", loading.getToSite().getName());
	}

	@Test
	public void waybillsInStoreAreLoadedOntoTheTruck() throws Exception {
		// The waybill is made before the dispatch so it is already in store when the truck is
		// loaded.
		long ticket = OrderJobs.waybill("朱一", "秦二", 5000);
		dispatch();
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.layTruckLoad).performClick();
		LoadTruckActivity_ load = OrderJobs.next(hub, LoadTruckActivity_.class);
		// Select all picks every waybill in store, here just the one made above.
		load.findViewById(R.id.tvSelectedAll).performClick();
		OrderJobs.right(load).performClick();

		OrderJobs.settle();
		// the lists reload after the load (their "all loaded" toast comes last)
		MainJobs.waitFor(() -> ShadowToast.showedToast("装货配载成功")); // App.showToast posts it to the main looper
		// Asserted again after the wait, so a timeout still fails with this check.
		assertTrue(ShadowToast.showedToast("装货配载成功"));
		TicketDetail loaded = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket);
		// A loaded waybill is stored as Uploaded.
		assertEquals(TicketStatus.Uploaded, loaded.getStatus().getTicketStatus());
	}

	@Test
	public void driversPayIsEnteredForTheLoading() throws Exception {
		TruckLoading loading = dispatch();
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.layTruckFreight).performClick();
		InputLoadInfoActivity_ pay = OrderJobs.next(hub, InputLoadInfoActivity_.class);
		((EditText) pay.findViewById(R.id.editArriver)).setText("800");
		OrderJobs.right(pay).performClick();
		OrderJobs.settle();

		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		TruckLoading saved = RemoteInstance.getRemoteServices(TruckLoadingService.class)
				.queryAvailableTruckLoadingList(UserCache.getUserId(), UserCache.getSiteId()).get(0);
		// The pay is saved on the same loading, not on a new one.
		assertEquals(loading.getId(), saved.getId());
		assertEquals(Long.valueOf(80000), saved.getContract().getArrivePayAmount());
	}

	@Test
	public void loadedTruckIsSentWithoutInsurance() throws Exception {
		long ticket = OrderJobs.waybill("钟一", "汪二", 5000);
		TruckLoading loading = dispatch();
		// The waybill is loaded through the service, not the screen, so this test covers only
		// sending the truck.
		RemoteInstance.getRemoteServices(TruckLoadingService.class).load(UserCache.getUserId(), loading.getId(),
				java.util.Arrays.asList(ticket), null);
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.layTruckSend).performClick();
		OrderJobs.settle();
		StowageInsureActivity_ send = OrderJobs.next(hub, StowageInsureActivity_.class);
		// Sending without insurance still asks to confirm in a dialog.
		OrderJobs.button(send, "放弃投保,直接发车").performClick();
		OrderJobs.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

		assertEquals("发车成功!", OrderJobs.toast());
		// Once sent, the waybill's stored status is InTransit.
		assertEquals(TicketStatus.InTransit, RemoteInstance.getRemoteServices(TicketService.class)
				.queryById(UserCache.getUserId(), ticket).getStatus().getTicketStatus());
	}

	/** 修改配载 (发车记录's row): 选择司机 picks his second truck; the record draws its plate, the truck list both trucks. */
	@Test
	public void theTruckOfAStartedLoadingIsChanged() throws Exception {
		long ticket = OrderJobs.waybill("严一", "华二", 5000);
		OrderJobs.startedTruck(ticket); // his truck 粤C<ticket>
		MyTruckDetail second = new MyTruckDetail();
		second.setMyTruck(new MyTruck());
		second.getMyTruck().setPlateNumber("粤B54321");
		// The second truck has a driver so the record row can show name and plate together.
		second.getMyTruck().setLastMyDriver(new com.branedor.xline.model.MyDriver());
		second.getMyTruck().getLastMyDriver().setName("司机乙");
		RemoteInstance.getRemoteServices(MyTruckService.class).addTruck(UserCache.getUserId(), second);

		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.btnLoadingRecords).performClick();
		LoadingRecordActivity records = OrderJobs.next(hub, LoadingRecordActivity.class);
		// The first record row's detail area opens 修改配载.
		MainJobs.drawnRows((ListView) records.findViewById(R.id.listView)).get(0).findViewById(R.id.layDetail).performClick();
		ModifyStowageActivity_ modify = OrderJobs.next(records, ModifyStowageActivity_.class);
		modify.findViewById(R.id.rl_driver_info).performClick();
		ModifyDispatchTruckActivity_ trucks = OrderJobs.next(modify, ModifyDispatchTruckActivity_.class);
		ListView listed = (ListView) trucks.findViewById(R.id.listView);
		// The row with the second truck's plate is picked.
		MainJobs.clickRow(listed, MainJobs.drawnRow(listed, "粤B54321"));
		OrderJobs.right(trucks).performClick();
		// The picker's result is handed back to the modify screen by hand, since it is not passed
		// on without this call.
		shadowOf(modify).receiveResult(trucks.getIntent(), shadowOf(trucks).getResultCode(), shadowOf(trucks).getResultIntent());
		modify.findViewById(R.id.btn_save).performClick();
		assertEquals("修改成功", OrderJobs.toast());

		hub.findViewById(R.id.btnLoadingRecords).performClick();
		records = OrderJobs.next(hub, LoadingRecordActivity.class);
		String row = OrderJobs.texts(MainJobs.drawnRows((ListView) records.findViewById(R.id.listView)).get(0)).toString();
		// The record draws the driver name and plate separated by two spaces.
		assertTrue(row, row.contains("司机乙  粤B54321"));
		hub.findViewById(R.id.layTruckDispatch).performClick();
		String listedTrucks = OrderJobs.texts(OrderJobs.next(hub, DispatchTruckActivity_.class).findViewById(R.id.listView)).toString();
		// Both trucks remain in the dispatch list after the change.
		assertTrue(listedTrucks, listedTrucks.contains("粤C" + ticket) && listedTrucks.contains("粤B54321"));
	}

	/** 派车 again once the loading's truck is gone from the truck list: a truck is asked for. */
	@Test
	public void redispatchAfterTheLoadingsTruckIsRemovedAsksForATruck() throws Exception {
		TruckLoading loading = dispatch();
		// Deleting the loading's truck leaves the next dispatch without a truck picked.
		RemoteInstance.getRemoteServices(MyTruckService.class).deleteTruck(UserCache.getUserId(), loading.getMyTruck().getId());
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.layTruckDispatch).performClick();
		// Confirming without picking a row must be refused.
		OrderJobs.right(OrderJobs.next(hub, DispatchTruckActivity_.class)).performClick();
		assertEquals("请先选择车辆", OrderJobs.toast());
	}

	/** 修改配载: the driver's pay typed as 0.1 + 0.2 + 0 yuan totals 0.3. */
	@Test
	public void theTotalOfTheDriversPayIsShownInYuan() throws Exception {
		OrderJobs.startedTruck(OrderJobs.waybill("何一", "吕二", 5000));
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		hub.findViewById(R.id.btnLoadingRecords).performClick();
		LoadingRecordActivity records = OrderJobs.next(hub, LoadingRecordActivity.class);
		MainJobs.drawnRows((ListView) records.findViewById(R.id.listView)).get(0).findViewById(R.id.layDetail).performClick();
		ModifyStowageActivity_ modify = OrderJobs.next(records, ModifyStowageActivity_.class);
		((EditDescribeLayout) modify.findViewById(R.id.ed_collect)).getEditText().setText("0.1");
		((EditDescribeLayout) modify.findViewById(R.id.ed_back_driver)).getEditText().setText("0.2");
		((EditDescribeLayout) modify.findViewById(R.id.ed_spot_driver)).getEditText().setText("0");
		// A plain double sum of 0.1 and 0.2 prints as 0.30000000000000004, so this checks the
		// total shows exactly 0.3; the 0 adds nothing.
		assertEquals("0.3", ((TextView) modify.findViewById(R.id.tv_total_money)).getText().toString());
	}

	/** 合同打印 tapped twice, its notice answered each time: once the hub is closed, none of its print threads is left. */
	@Test
	public void contractPrintLeavesNoThreadOnceTheHubIsClosed() throws Exception {
		setRoute();
		// The controller is kept so the hub can be taken through its lifecycle to destroy below.
		ActivityController<StowageActivity_> opened = Robolectric.buildActivity(StowageActivity_.class).setup();
		OrderJobs.settle();
		for (int i = 0; i < 2; i++) {
			opened.get().findViewById(R.id.layHetong).performClick();
			WalletJobs.dialogClick("确定"); // the contract file is not to be had here
		}
		// Pause, stop and destroy in that order, as the system closes an activity.
		opened.pause().stop().destroy();
		// Print threads may still be ending after destroy, so the test waits for the count to
		// reach zero.
		MainJobs.waitFor(() -> printThreads() == 0);
		assertEquals(0, printThreads());
	}

	/** The threads running the hub's print job. */
	private static long printThreads() {
		// A live thread counts when any frame of its stack belongs to a class nested in
		// StowageActivity, whose names start with "StowageActivity$".
		return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(StowageActivity.class.getName() + "$"))).count();
	}

	/** A dispatched truck loaded with the waybill: its list as the hub opens it (打印). */
	private StowagePrintActivity_ loadingList(long ticket) throws Exception {
		// dispatch sets the route and truck; the waybill is then loaded through the service so the
		// list has one row.
		TruckLoading loading = dispatch();
		RemoteInstance.getRemoteServices(TruckLoadingService.class).load(UserCache.getUserId(), loading.getId(),
				java.util.Arrays.asList(ticket), null);
		StowageActivity_ hub = Robolectric.buildActivity(StowageActivity_.class).setup().get();
		OrderJobs.settle();
		// layPrint opens the loading list screen as the next started activity.
		hub.findViewById(R.id.layPrint).performClick();
		return OrderJobs.next(hub, StowagePrintActivity_.class);
	}

	/** 导出: the links of the loading list and the handover list, shared as text; the loading list's file. */
	private static String exportedLoadingList(StowagePrintActivity_ list) throws Exception {
		OrderJobs.button(list, list.getString(R.string.btntext_export)).performClick();
		OrderJobs.settle();
		// The share is wrapped in a chooser; the inner intent under EXTRA_INTENT carries the text
		// with the links.
		Intent shared = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String[] links = shared.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		// The shared text has three lines; the loading list's link is on the second.
		assertEquals(3, links.length);
		// The first two characters of that line come before the URL; the "\\A" delimiter makes the
		// Scanner read the whole file as one token.
		try (java.util.Scanner sheet = new java.util.Scanner(new java.net.URL(links[1].substring(2)).openStream(), "UTF-8").useDelimiter("\\A")) {
			return sheet.next();
		}
	}

	@Test
	public void theLoadingListIsExportedAndPrinted() throws Exception {
		long ticket = OrderJobs.waybill("喻一", "柳二", 5000);
		StowagePrintActivity_ list = loadingList(ticket);
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
		List<View> rows = MainJobs.drawnRows((ListView) list.findViewById(R.id.listView));
		assertEquals(1, rows.size());
		assertTrue(OrderJobs.texts(rows.get(0)).toString(),
				OrderJobs.texts(rows.get(0)).containsAll(java.util.Arrays.asList("运单号：" + code, "发货人：喻一; 收货人：柳二")));

		String loaded = exportedLoadingList(list);
		// The row shows the waybill's columns in order; 5000 at creation appears as 50.00 in the
		// amount column.
		assertTrue(loaded, loaded.contains(code + ",喻一,柳二,布料,3,50.00,现付,北京站"));

		// 打印: its page goes to the image printer
		printer.listen(true);
		OrderJobs.button(list, "打印").performClick();
		assertEquals(1, PrintJobs.printAllPages());
		byte[] bytes = printer.received();
		// The printout is more than one byte and ends with 0x0c, a form feed closing the page.
		assertTrue(bytes.length > 1 && bytes[bytes.length - 1] == 0x0c);
	}

	@Test
	public void anUncollectedCargoPaymentIsShownNotCollectedOnTheLoadingList() throws Exception {
		// The code is "ZD" plus the user id padded to four digits, e.g. id 7 gives ZD0007.
		long ticket = FinanceJobs.waybill(String.format("ZD%04d", UserCache.getUserId()), PaymentType.OrderPay, 5000, 0, 0, 20000, 0); // 代收货款 on the form
		List<String> row = OrderJobs.texts(MainJobs.drawnRows((ListView) loadingList(ticket).findViewById(R.id.listView)).get(0));
		// A cargo payment neither collected nor paid shows as "货款未收未付" on its row.
		assertTrue(row.toString(), row.contains("货款未收未付"));
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw all the columns
	public void customLoadingListHasTheColumnsChosen() throws Exception {
		CustomModelSetAct template = PrintJobs.customLoadingTemplate();
		ListView fields = (ListView) template.findViewById(R.id.lv);
		assertTrue(OrderJobs.texts(fields).toString(), OrderJobs.texts(fields)
				.containsAll(java.util.Arrays.asList("运单号", "发货人", "收货人", "货物", "件数", "运费", "付款方式", "到站")));
		View pay = (View) WalletJobs.withText(fields, "付款方式").getParent();
		ImageView chosen = (ImageView) pay.findViewById(R.id.iv); // a column printed: its icon checked
		// A printed column's icon is selected and drawn from ico_check_yes, so 付款方式 starts as
		// chosen.
		assertTrue(chosen.isSelected() && shadowOf(chosen.getDrawable().getCurrent()).getCreatedFromResId() == R.drawable.ico_check_yes);
		// Clicking the row unchecks 付款方式, so it is left out of the template.
		fields.performItemClick(pay, fields.getPositionForView(pay), 0);
		OrderJobs.button(template, template.getString(R.string.btntext_save)).performClick();
		// Saving asks to confirm in a dialog first.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("配置保存成功", OrderJobs.toast());

		long ticket = OrderJobs.waybill("喻三", "柳四", 5000);
		String code = RemoteInstance.getRemoteServices(TicketService.class).queryById(UserCache.getUserId(), ticket).getTicketCode();
		String loaded = exportedLoadingList(loadingList(ticket));
		// The file must equal the header and one row exactly, with the 付款方式 column and its value
		// gone.
		assertTrue(loaded, loaded.equals("运单号,发货人,收货人,货物,件数,运费,到站\n" + code + ",喻三,柳四,布料,3,50.00,北京站\n"));
	}
}
