/*
 * Robolectric tests that drive the cargo-order screens of the business tab and check the results
 * on screen (toasts, texts, wallet figures) and through the remote CargoInfoService and account
 * services. Most setup goes straight to the services: BusinessJobs.publish, grabCargo and
 * WalletJobs.money put orders and money in place, and MainJobs.signIn picks whose screens are
 * shown, so the user signed in at each step decides which wallet WalletJobs.wallet reads. A screen
 * is opened by taking the intent MainJobs.nextStarted returns after a click and passing it to
 * MainJobs.open. A picker's result is handed back with receiveResult. Deposits set with
 * BusinessJobs.deposit are put back to 0 in finally blocks, so later tests start without them.
 */
package com.drarilin.androidapp.ui.main.business;

import static com.drarilin.androidapp.ui.main.business.BusinessJobs.CHANGSHA;
import static com.drarilin.androidapp.ui.main.business.BusinessJobs.GUANGZHOU;
import static com.drarilin.androidapp.ui.main.business.BusinessJobs.WUHAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.SearchActivity_;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.order.OrderTransitActivity;
import com.drarilin.androidapp.ui.main.order.OrderTransitBillOperationActivity_;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.CargoInfoSearch;
import com.branedor.xline.model.Contact;
import com.branedor.xline.model.LogisticsCompany;
import com.branedor.xline.model.TicketPrice;
import com.branedor.xline.model.UploadTicket;
import com.branedor.xline.model.CargoInfoDetail;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.TicketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A cargo order's way: published (appointed to a company picked by name), searched, grabbed or accepted (with what it takes of the cash), its detail, cancelled, withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class CargoOrderJobTest {

	/**
	 * The pay password the tests set through payPassword and type when releasing or grabbing;
	 * 135791 is the wrong one typed to get the 支付密码错误 toast.
	 */
	private static final String PAY = "246810";

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
	public void publishACargoOrderFromTheBusinessTab() throws Exception {
		// Goods are named through fresh, and list rows and service records are later matched by
		// this name.
		String goods = BusinessJobs.fresh("水泥");
		UserDetail me = MainJobs.signIn(MainJobs.registered("发布人"));
		// The pay password must exist before the form opens, since release types it at the end.
		BusinessJobs.payPassword(me, PAY);
		BusinessFragment business = BusinessJobs.businessTab();
		MainJobs.click(business.getActivity().findViewById(R.id.btnPost));
		// btnPost starts the publish form; nextStarted yields its intent and open builds the
		// activity from it.
		CargoPublishActivity form = MainJobs.open(MainJobs.nextStarted(business.getActivity()));

		// Pressing 发布 on the empty form checks fields in turn: the arrival city is asked for
		// first, and only once it is picked does the pickup address come next.
		BusinessJobs.clickText(form.getWindow().getDecorView(), "发布");
		MainJobs.toastIs("请选择到货地");
		BusinessJobs.pickCity(form, R.id.editArriveStation, "湖北省", "武汉市");
		BusinessJobs.clickText(form.getWindow().getDecorView(), "发布");
		MainJobs.toastIs("请填写接货地址");
		form.edit_address_detail.setText("岳麓区1号");
		form.editCargoName.setText(goods);
		form.editCargoNumber.setText("20");
		form.editCargoWeight.setText("1500");
		// The first row of layGroup3 sums up the goods as they are typed, so 20 pieces and 1500
		// show as 货1, the name, 20件 and 1500公斤.
		assertEquals("货1 " + goods + " 20件 1500公斤", ((TextView) ((ViewGroup) form.layGroup3.getChildAt(0)).getChildAt(1)).getText().toString());
		// The freight is typed in yuan, while the record below holds hundredths, so 350 becomes
		// 35000.
		form.editCargoTransportationCost.setText("350");
		// each pay type is drawn within the phone's width, 月结 the last, so a finger reaches it
		int[] at = new int[2];
		form.rbPaymentTypeMonth.getLocationInWindow(at);
		// The right edge, x in the window plus width, must not pass the decor view's width; the
		// message gives both numbers when it does.
		assertTrue(form.rbPaymentTypeMonth.getWidth() + " wide at " + at[0], form.rbPaymentTypeMonth.isShown() && form.rbPaymentTypeMonth.getWidth() > 0
				&& at[0] + form.rbPaymentTypeMonth.getWidth() <= form.getWindow().getDecorView().getWidth());
		// Cash payment and the send take type are checked, so the freight comes from the
		// publisher's own account.
		form.rbPaymentTypeByCash.setChecked(true);
		form.rbTaketypeSend.setChecked(true);
		// prepaid from the cash account: the freight is paid as the wallet pays, with the pay password and the balance
		BusinessJobs.release(form, PAY);
		// The right password was typed but the account is still empty, so release stops at 余额不足
		// and nothing is published.
		MainJobs.toastIs("抱歉,余额不足");
		// 50000 hundredths, ¥500, are put in through a bank card, enough for the ¥350 freight.
		WalletJobs.money(me, WalletJobs.card(me, "招商银行"), 50000);
		// With the money in place, a wrong password is refused and the form stays open for another
		// try.
		BusinessJobs.release(form, "135791");
		MainJobs.toastIs("抱歉,支付密码错误");
		assertFalse(form.isFinishing());
		BusinessJobs.release(form, PAY);
		MainJobs.toastIs("发布成功");
		// A successful release finishes the form with RESULT_OK for the screen that started it.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// held on the order until a company takes it, then it is the taker's
		Activity wallet = WalletJobs.wallet();
		// Of the ¥500, the ¥350 freight shows as frozen right after publishing.
		WalletJobs.textIs(wallet, com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥350");

		// The first record of this user's platform list is taken as the order just published; the
		// test relies on it coming first.
		CargoInfo mine = RemoteInstance.getRemoteServices(CargoInfoService.class)
				.searchPlatformList(me.getId(), null, 1, 1).getRecords().get(0);
		UserDetail carrier = BusinessJobs.company("预付承运");
		// The grab is made through the service, not the screens, with an empty string as the last
		// argument.
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(carrier.getId(), mine, "");
		// The wallet is read again after the grab: ¥500 − ¥350 = ¥150 left, nothing frozen, and
		// the carrier's account holds the 35000 hundredths.
		wallet = WalletJobs.wallet();
		WalletJobs.textIs(wallet, com.branedor.lib.R.id.tvMoneyCount, "余额：￥150");
		WalletJobs.textIs(wallet, com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥0");
		assertEquals(35000L, (long) WalletJobs.accounts().queryByUserId(carrier.getId()).getBalance());
		assertEquals(goods, mine.getCargoList().get(0).getName());
		assertEquals("武汉市", mine.getToName());
		assertEquals(35000L, mine.getExpectPricePrice().longValue());
		// The 1500 kg typed is kept as 1.5, so the record holds the weight in tonnes.
		assertEquals(1.5f, mine.getCargoList().get(0).getWeight(), 0.001f);
		// The record read back for the publisher carries the user type Shipping.
		assertEquals("Shipping", mine.getUserType());
	}

	@Test
	public void appointACompanyPickedByItsName() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("指定人"));
		// Only the id is set on the CargoInfo passed to grabCargo; the same object is reused, its
		// id replaced for each order.
		CargoInfo grab = new CargoInfo();
		// Each of the two companies grabs one order of mine; the picker below then lists 全部 and
		// exactly these two, each shown with 物流 after its name.
		for (String carrier : new String[] { "顺风甲", "捷达乙" }) {
			grab.setId(BusinessJobs.publish(me, CHANGSHA, GUANGZHOU, BusinessJobs.fresh("指定货"), 10000, null));
			RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(BusinessJobs.company(carrier).getId(), grab, "");
		}
		BusinessFragment business = BusinessJobs.businessTab();
		MainJobs.click(business.getActivity().findViewById(R.id.btnPost));
		CargoPublishActivity form = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		form.rb_transit_type_private.setChecked(true);
		// With the private transit type checked, tvFreightCompany opens the company picker.
		MainJobs.click(form.tvFreightCompany);
		// The started intent is peeked, which leaves it for nextStarted, so the same intent can be
		// passed to receiveResult once the picker has its result.
		Intent picking = shadowOf(form).peekNextStartedActivity();
		SelectCargoActivity picker = MainJobs.open(MainJobs.nextStarted(form));
		ListView list = (ListView) picker.findViewById(R.id.listView);
		assertEquals(Arrays.asList("全部", "顺风甲物流", "捷达乙物流"), MainJobs.texts(list));

		// the name typed filters the companies listed
		((EditText) picker.findViewById(R.id.et_keyword)).setText("捷达");
		// The main looper's clock is moved a second ahead so that work the keyword posts with a
		// delay runs, then settle runs what is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MainJobs.settle();
		assertEquals(Arrays.asList("全部", "捷达乙物流"), MainJobs.texts(list));
		MainJobs.click(list.getChildAt(1));
		// Robolectric does not return the picker's result to the form by itself, so its result
		// code and intent are handed over here.
		shadowOf(form).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("捷达乙物流", form.tvFreightCompany.getText().toString());
	}

	@Test
	public void aShipperPickedAndCancelledInMyOrdersFilterIsNotApplied() throws Exception {
		UserDetail shipper = BusinessJobs.company("筛选货主");
		UserDetail me = MainJobs.signIn(MainJobs.registered("筛选人"));
		CargoInfo grab = new CargoInfo(); // an order of his that I carry: he is offered as 发货方
		grab.setId(BusinessJobs.publish(shipper, CHANGSHA, GUANGZHOU, BusinessJobs.fresh("筛选货"), 10000, null));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(me.getId(), grab, "");
		BusinessFragment business = BusinessJobs.businessTab();
		// Page 1 of the pager is 我的订单; condition_popup stays null until that fragment has set it
		// up, so the test waits for it before clicking the filter.
		business.pager.setCurrentItem(1);
		MainJobs.settle();
		MyOrderFragment mine = business.myOrderFragment;
		MainJobs.waitFor(() -> mine.condition_popup != null);
		View filter = mine.getView().findViewById(R.id.tv_filter);
		MainJobs.click(filter);
		MainJobs.click(mine.item6); // 发货方: its picker, where he is picked
		Intent picking = MainJobs.nextStarted(business.getActivity());
		SelectCargoActivity picker = MainJobs.open(picking);
		MainJobs.click(MainJobs.drawnRow((ListView) picker.findViewById(R.id.listView), "筛选货主物流"));
		// The picked company comes back to the business activity by receiveResult and shows in
		// item6's tv_data.
		shadowOf(business.getActivity()).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("筛选货主物流", ((TextView) mine.item6.findViewById(R.id.tv_data)).getText().toString());
		// Cancelling the popup after a pick, then reopening and confirming, must not carry the
		// pick over: the condition text still reads 发货方:全部.
		MainJobs.click(mine.condition_popup.getContentView().findViewById(R.id.btn_cancel));
		MainJobs.click(filter);
		MainJobs.click(mine.condition_popup.getContentView().findViewById(R.id.btn_confirm));
		String condition = ((TextView) mine.getView().findViewById(R.id.tv_detail)).getText().toString();
		assertTrue(condition, condition.contains("发货方:全部") && !condition.contains("筛选货主物流"));
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw the rows
	public void searchCargoSourcesAndMyOrdersByKeyword() throws Exception {
		// mark is shared by three goods names; the fourth order, named by fresh alone, must match
		// no search.
		String mark = BusinessJobs.fresh("搜");
		UserDetail other = BusinessJobs.company("搜索甲");
		UserDetail me = MainJobs.signIn(MainJobs.registered("搜索乙"));
		BusinessJobs.publish(other, CHANGSHA, GUANGZHOU, mark + "甲一", 10000, null);
		BusinessJobs.publish(other, WUHAN, GUANGZHOU, mark + "甲二", 10000, null);
		BusinessJobs.publish(me, WUHAN, CHANGSHA, mark + "乙一", 10000, null);
		BusinessJobs.publish(other, WUHAN, GUANGZHOU, BusinessJobs.fresh("别的"), 10000, null);

		BusinessFragment business = BusinessJobs.businessTab();
		// Searching mark plus 甲 from page 0 opens the cargo source results: both of the other's
		// orders match, and 甲二, published after 甲一, comes first.
		CargoSourceSearchActivity found = (CargoSourceSearchActivity) search(business, mark + "甲");
		List<View> rows = BusinessJobs.rows(found.xlistView, 2);
		assertEquals(2, rows.size());
		assertEquals(mark + "甲二", BusinessJobs.goods(rows.get(0)));

		business.pager.setCurrentItem(1);
		MainJobs.settle();
		// From page 1 the same search opens the my-orders results, where only my own 乙一 matches
		// mark and the other company's orders are left out.
		MyOrderSearchActivity mine = (MyOrderSearchActivity) search(business, mark);
		rows = BusinessJobs.rows(mine.xlistView, 1);
		assertEquals(1, rows.size());
		assertEquals(mark + "乙一", BusinessJobs.goods(rows.get(0)));
	}

	@Test
	public void grabAnOrderFromThePlatformList() throws Exception {
		String goods = BusinessJobs.fresh("瓷砖");
		long id = BusinessJobs.publish(BusinessJobs.company("货主甲"), CHANGSHA, GUANGZHOU, goods, 50000, null);
		UserDetail me = MainJobs.signIn(MainJobs.registered("承运乙"));
		BusinessJobs.payPassword(me, PAY);
		SupplyGoodsDetailByReceiver detail = take(goods);
		// Before the grab, the contact number shows only its first three digits, the rest masked.
		assertEquals("138********", detail.tvContactNumber.getText().toString());
		// The goods line starts with the name and the count, 10 pieces, which publish gives the
		// order.
		assertTrue(detail.tvGoodsName.getText().toString().startsWith(goods + ",10件"));

		// After take confirms the grab, the pay password is asked; PAY lets it through.
		BusinessJobs.enterPayPassword(PAY);
		MainJobs.toastIs("抢单成功");
		// The next screen is the order's detail, opened with cargoType Freight, the taker's side.
		Intent next = MainJobs.nextStarted(detail);
		assertEquals(GrapCargoDetailActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("Freight", next.getStringExtra("cargoType"));
		// Read back for me, the order is in status Grab and carries the user type Freight.
		CargoInfoDetail now = RemoteInstance.getRemoteServices(CargoInfoService.class).searchDetailById(me.getId(), id, "");
		assertEquals("Grab", now.getCargoInfo().getOrderStatus());
		assertEquals("Freight", now.getCargoInfo().getUserType());
	}

	@Test
	public void aPickUpPayOrderTakesNoFreightAtPublishingAndItsAdvanceFromItsTaker() throws Exception {
		String goods = BusinessJobs.fresh("提付货");
		// The publisher is kept by phone, since the test signs in as each side in turn.
		String shipperPhone = MainJobs.registered("提付发布");
		BusinessJobs.payPassword(MainJobs.signIn(shipperPhone), PAY);
		// 提付 from the cash account: its freight is the consignee's, nothing of the publisher's empty account
		CargoPublishActivity form = BusinessJobs.publishForm(goods, "350");
		// publishForm gives a filled form with 350 as freight; pick-up pay is checked and 120
		// typed as shippingFreight, the amount the taker later pays the publisher.
		form.rbPaymentTypeByTake.setChecked(true);
		form.shippingFreight.setText("120");
		// Release succeeds with the right password although the publisher has no money, as nothing
		// is taken from him.
		BusinessJobs.release(form, PAY);
		MainJobs.toastIs("发布成功");

		MainJobs.forgetStarted(form); // the screens started so far, before the next sign-in's
		String takerPhone = MainJobs.registered("提付承运");
		UserDetail me = MainJobs.signIn(takerPhone);
		BusinessJobs.payPassword(me, PAY);
		// The taker gets ¥200, 20000 hundredths, before grabbing.
		WalletJobs.money(me, WalletJobs.card(me, "工商银行"), 20000);
		// its 垫付费 is paid with the pay password, to the publisher
		SupplyGoodsDetailByReceiver detail = take(goods);
		// take has confirmed the grab; a wrong password then fails, and btnRub and 确定 must be
		// pressed again before the right one is typed.
		BusinessJobs.enterPayPassword("135791");
		MainJobs.toastIs("抱歉,支付密码错误");
		MainJobs.click(detail.btnRub);
		BusinessJobs.dialogClick("确定");
		BusinessJobs.enterPayPassword(PAY);
		MainJobs.toastIs("抢单成功");
		// The taker is left with ¥200 − ¥120 = ¥80, and the publisher, from ¥0, has ¥120.
		WalletJobs.textIs(WalletJobs.wallet(), com.branedor.lib.R.id.tvMoneyCount, "余额：￥80");
		MainJobs.signIn(shipperPhone);
		WalletJobs.textIs(WalletJobs.wallet(), com.branedor.lib.R.id.tvMoneyCount, "余额：￥120");

		// a breach cancel from his order's detail brings the 垫付费 back to its taker
		breachCancel(goods);
		// After the cancel the publisher is back at ¥0 and the taker at ¥200, the ¥120 returned.
		WalletJobs.textIs(WalletJobs.wallet(), com.branedor.lib.R.id.tvMoneyCount, "余额：￥0");
		MainJobs.signIn(takerPhone);
		WalletJobs.textIs(WalletJobs.wallet(), com.branedor.lib.R.id.tvMoneyCount, "余额：￥200");
	}

	/** Cancels the order for a breach from its row on 我的订单, through its detail and the cancel screen that opens. */
	private static void breachCancel(String goods) throws Exception {
		// The business tab is opened afresh and moved to page 1, 我的订单, for whoever is signed in.
		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(1);
		ListView list = (ListView) business.myOrderFragment.getView().findViewById(R.id.listView);
		// Screens started earlier are dropped, so the next started intent is the one the row click
		// makes.
		MainJobs.forgetStarted(business.getActivity());
		MainJobs.clickRow(list, BusinessJobs.row(list, goods));
		// The order's detail is a web page; its cancel is reached by calling the JavaScript
		// interface jsAppObj as the page would, with cancelOrder as the next page.
		GrapCargoDetailActivity order = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		((GrapCargoDetailActivity.MyJs) shadowOf(order.webView).getJavascriptInterface("jsAppObj")).appJumpNextPage("{\"androidNextStr\":\"cancelOrder\"}");
		Activity cancel = MainJobs.open(MainJobs.nextStarted(order));
		// Reason one is picked and confirmed, and the dialog's 确定 sends the cancel.
		MainJobs.click(cancel.findViewById(R.id.one));
		MainJobs.click(cancel.findViewById(R.id.btnConfirm));
		BusinessJobs.dialogClick("确定");
		MainJobs.toastIs("取消成功!");
	}

	@Test
	public void aBreachCancelPaysMyDepositToTheOtherSide() throws Exception {
		String goods = BusinessJobs.fresh("违约货");
		UserDetail shipper = BusinessJobs.company("违约货主");
		BusinessJobs.payPassword(shipper, PAY);
		// The shipper gets ¥200 and I ¥100; the deposits below are ¥50 for the shipping side and
		// ¥30 for the freight side, in hundredths like every amount here.
		WalletJobs.money(shipper, WalletJobs.card(shipper, "建设银行"), 20000);
		UserDetail me = MainJobs.signIn(MainJobs.registered("违约承运"));
		BusinessJobs.payPassword(me, PAY);
		WalletJobs.money(me, WalletJobs.card(me, "工商银行"), 10000);
		BusinessJobs.deposit("ShippingDeposit", "5000");
		BusinessJobs.deposit("FreightDeposit", "3000");
		// The finally block puts both deposits back to 0 even when a step fails.
		try {
			BusinessJobs.publish(shipper, CHANGSHA, GUANGZHOU, goods, 10000, null, PAY); // its freight prepaid from its cash
			take(goods);
			BusinessJobs.enterPayPassword(PAY);
			MainJobs.toastIs("抢单成功");
			Activity wallet = WalletJobs.wallet();
			WalletJobs.textIs(wallet, com.branedor.lib.R.id.tvMoneyCount, "余额：￥200");
			WalletJobs.textIs(wallet, com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥30");

			// my breach cancel: the freight goes back, my deposit to the publisher, his deposit is released
			breachCancel(goods);
		} finally {
			BusinessJobs.deposit("ShippingDeposit", "0");
			BusinessJobs.deposit("FreightDeposit", "0");
		}
		Activity mine = WalletJobs.wallet();
		// Mine: 200 − 100 freight back − 30 deposit = ¥70; his: 200 − 100 freight − 50 deposit,
		// then +100 freight, +50 released, +30 mine = ¥230.
		WalletJobs.textIs(mine, com.branedor.lib.R.id.tvMoneyCount, "余额：￥70");
		WalletJobs.textIs(mine, com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥0");
		MainJobs.signIn(shipper.getPhone());
		Activity his = WalletJobs.wallet();
		WalletJobs.textIs(his, com.branedor.lib.R.id.tvMoneyCount, "余额：￥230");
		WalletJobs.textIs(his, com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥0");
		// and the day's 账户明细 has it
		ListView days = (ListView) his.findViewById(com.branedor.lib.R.id.cargo_force_listTable);
		// Opening row 0 of his account's day list must show the entry 违约赔付保证金 with the route
		// 长沙市-广州市; the text is waited for, and the assert prints the screen's texts when it is
		// missing.
		MainJobs.clickRow(days, WalletJobs.row(his, com.branedor.lib.R.id.cargo_force_listTable, 0));
		MainJobs.waitFor(() -> MainJobs.texts(his.getWindow().getDecorView()).contains("违约赔付保证金 长沙市-广州市"));
		assertTrue(MainJobs.texts(his.getWindow().getDecorView()).toString(), MainJobs.texts(his.getWindow().getDecorView()).contains("违约赔付保证金 长沙市-广州市"));
	}

	@Test
	public void anAppointedOrderIsAcceptedFromItsDetailWithNoPassword() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("接单人"));
		WalletJobs.money(me, WalletJobs.card(me, "农业银行"), 10000);
		String goods = BusinessJobs.fresh("指定瓷砖");
		BusinessJobs.publish(BusinessJobs.company("指定货主"), CHANGSHA, GUANGZHOU, goods, 30000, me.getId());
		// With a ¥50 freight deposit, take ends in 接单成功 rather than 抢单成功, and ¥50 shows frozen.
		BusinessJobs.deposit("FreightDeposit", "5000");
		try {
			take(goods); // the app asks no password here: the balance covers the deposit
		} finally {
			BusinessJobs.deposit("FreightDeposit", "0");
		}
		MainJobs.toastIs("接单成功");
		WalletJobs.textIs(WalletJobs.wallet(), com.branedor.lib.R.id.tvMoneyFreeze, "冻结：￥50");
	}

	@Test
	public void anOrderICarryIsRemindedAndCancelledFromItsDetail() throws Exception {
		UserDetail shipper = BusinessJobs.company("货主丙");
		String goods = BusinessJobs.fresh("纸箱");
		// The order is published and grabbed through the service, so only its detail is driven on
		// screen.
		long id = BusinessJobs.publish(shipper, CHANGSHA, WUHAN, goods, 20000, null);
		UserDetail me = MainJobs.signIn(MainJobs.registered("承运丁"));
		CargoInfo grab = new CargoInfo();
		grab.setId(id);
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(me.getId(), grab, "");

		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(1);
		MyOrderFragment orders = business.myOrderFragment;
		ListView list = (ListView) orders.getView().findViewById(R.id.listView);
		MainJobs.clickRow(list, BusinessJobs.row(list, goods));
		GrapCargoDetailActivity detail = MainJobs.open(MainJobs.nextStarted(orders.getActivity()));
		GrapCargoDetailActivity.MyJs page = (GrapCargoDetailActivity.MyJs) shadowOf(detail.webView).getJavascriptInterface("jsAppObj");
		// callSide gives the page my side and the order's id as JSON.
		assertEquals("{\"side\":\"Freight\",\"orderId\":" + id + "}", page.callSide());
		page.remindPay();
		MainJobs.toastIs("催款成功");

		page.appJumpNextPage("{\"androidNextStr\":\"cancelOrder\"}");
		CancleGrabOrder cancel = MainJobs.open(MainJobs.nextStarted(detail));
		MainJobs.click(cancel.findViewById(R.id.btnConfirm));
		// Confirming with no reason picked only gives this toast; reason two is then picked.
		MainJobs.toastIs("请选择一个取消原因。");
		MainJobs.click(cancel.findViewById(R.id.two));
		MainJobs.click(cancel.findViewById(R.id.btnConfirm));
		BusinessJobs.dialogClick("确定");
		MainJobs.toastIs("取消成功!");
		// The cancel screen ends with RESULT_OK; read back for the shipper, the order is
		// ApplyCancel, not yet Cancel, with F as the freight side's cause type.
		assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
		CargoInfoDetail now = RemoteInstance.getRemoteServices(CargoInfoService.class).searchDetailById(shipper.getId(), id, "");
		assertEquals("ApplyCancel", now.getCargoInfo().getOrderStatus());
		assertEquals("F", now.getCargoCancelInfo().getFreightCauseType());
	}

	@Test
	public void withdrawMyReleasedOrder() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("撤销人"));
		String goods = BusinessJobs.fresh("木材");
		long id = BusinessJobs.publish(me, CHANGSHA, GUANGZHOU, goods, 30000, null);
		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(1);
		MyOrderFragment orders = business.myOrderFragment;
		ListView list = (ListView) orders.getView().findViewById(R.id.listView);
		// On 我的订单 the row of my own unclaimed order opens the withdraw screen, not a grab detail.
		MainJobs.clickRow(list, BusinessJobs.row(list, goods));
		SupplyGoodsByReceiverCancle withdraw = MainJobs.open(MainJobs.nextStarted(orders.getActivity()));
		// The detail loads after the screen opens, so texts are checked only once mCargoInfoDetail
		// is set.
		MainJobs.waitFor(() -> withdraw.mCargoInfoDetail != null);
		View screen = withdraw.getWindow().getDecorView();
		assertTrue(MainJobs.texts(screen).contains("我发的货"));
		// On my own order the contact number shows in full, where a taker before grabbing sees it
		// masked.
		assertEquals("13800001111", withdraw.tvContactNumber.getText().toString());

		BusinessJobs.clickText(screen, "撤销发布");
		BusinessJobs.dialogClick("确定");
		MainJobs.toastIs("撤销成功");
		assertTrue(withdraw.isFinishing());
		CargoInfoDetail now = RemoteInstance.getRemoteServices(CargoInfoService.class).searchDetailById(me.getId(), id, "");
		// Withdrawn, the order is in status Cancel and is absent from the first 50 records of the
		// platform list.
		assertEquals("Cancel", now.getCargoInfo().getOrderStatus());
		for (CargoInfo c : RemoteInstance.getRemoteServices(CargoInfoService.class).searchPlatformList(me.getId(), null, 1, 50).getRecords()) {
			assertFalse(c.getId() == id);
		}
	}

	@Test
	public void publishAWaybillAsTransitCargoAppointedToACarrier() throws Exception {
		// The carrier is created first so it can be appointed by its id.
		UserDetail carrier = BusinessJobs.company("中转承运");
		UserDetail me = MainJobs.signIn(MainJobs.registered("中转发布"));
		BusinessJobs.payPassword(me, PAY); // a 提付 order: nothing of his cash
		String code = BusinessJobs.fresh("ZZ");
		// waybill creates a pick-up pay waybill at my site with 100.00 freight and code as its
		// number.
		waybill(me, code);
		// 转单中转: the waybill's route, then its row's 发布货源
		OrderTransitActivity work = Robolectric.buildActivity(OrderTransitActivity.class).setup().get();
		MainJobs.click(MainJobs.drawnRows((ListView) work.findViewById(R.id.xlistView)).get(0));
		OrderTransitBillOperationActivity_ route = OrderJobs.next(work, OrderTransitBillOperationActivity_.class);
		for (View row : MainJobs.drawnRows((ListView) route.findViewById(R.id.listView))) {
			if (MainJobs.texts(row).toString().contains(code)) {
				WalletJobs.withText(row, "发布货源").performClick();
			}
		}
		CargoTransitPublishActivity form = OrderJobs.next(route, CargoTransitPublishActivity_.class);

		// the waybill's number, consignee and goods are taken over and locked
		assertEquals(code, form.ed_ticket_num.getText());
		assertFalse(form.ed_ticket_num.getEditText().isEnabled());
		assertEquals("周收货", form.editReceiver.getText().toString());
		assertFalse(form.editReceiver.isEnabled());
		assertEquals("湖南省长沙市", form.editArriveStation.getText().toString());
		// One goods row, from the waybill's one cargo.
		assertEquals(1, ((ViewGroup) form.layGroup3.getChildAt(0)).getChildCount());
		assertTrue(form.rb_transit_type_private.isChecked() && form.rbPaymentTypeByTake.isChecked());
		// pick-up pay: the two freights split the waybill's 100.00
		form.shippingFreight.setText("30");
		// 70 = 100 − 30: the transport cost follows the shipping freight typed.
		assertEquals("70", form.editCargoTransportationCost.getText().toString());

		BusinessJobs.clickText(form.getWindow().getDecorView(), "发布");
		// Private transit requires a company; the picker is skipped and its result fed to
		// onActivityResult as a LogisticsCompany carrying the carrier's id.
		MainJobs.toastIs("请选择指定的物流公司");
		LogisticsCompany company = new LogisticsCompany();
		company.setId(carrier.getId());
		company.setName("中转承运物流");
		form.onActivityResult(CargoPublishActivity.REQUEST_FREIGHT_COMPANY, Activity.RESULT_OK,
				new Intent().putExtra(SelectCargoActivity.RESULT_COMPANY, company));
		assertEquals("中转承运物流", form.tvFreightCompany.getText().toString());
		BusinessJobs.clickText(form.getWindow().getDecorView(), "发布");
		// A pick-up pay order still asks for the pay password at publishing.
		BusinessJobs.enterPayPassword(PAY);
		MainJobs.toastIs("发布成功");

		CargoInfoSearch appointed = new CargoInfoSearch();
		// isAppoint lists orders appointed to the carrier: exactly one, with the waybill's code,
		// 7000 and 3000 hundredths, and pick-up pay.
		appointed.setReminderType("isAppoint");
		List<CargoInfo> waiting = RemoteInstance.getRemoteServices(CargoInfoService.class)
				.queryMyCargoInfoListByStatus(carrier.getId(), appointed, 1, 10).getRecordList();
		assertEquals(1, waiting.size());
		assertEquals(code, waiting.get(0).getShippingTicketCode());
		assertEquals(7000L, waiting.get(0).getExpectPricePrice().longValue());
		assertEquals(3000L, waiting.get(0).getShippingFreight().longValue());
		assertEquals(PaymentType.PickUpPay, waiting.get(0).getPaymentType());
	}

	/** The order of those goods opened from the business tab's platform list, its 抢单 (接单) confirmed: its detail screen. */
	private static SupplyGoodsDetailByReceiver take(String goods) throws Exception {
		// The business tab's platform list is searched for the row with these goods, which opens
		// the order's detail.
		PlatformCargoFragment platform = BusinessJobs.businessTab().platformCargoFragment;
		MainJobs.clickRow(platform.listView, BusinessJobs.row(platform.listView, goods));
		SupplyGoodsDetailByReceiver detail = MainJobs.open(MainJobs.nextStarted(platform.getActivity()));
		// btnRub is pressed only once the detail is loaded, then 确定 in the dialog; any password is
		// left to the caller.
		MainJobs.waitFor(() -> detail.mCargoInfoDetail != null);
		MainJobs.click(detail.btnRub);
		BusinessJobs.dialogClick("确定");
		return detail;
	}

	/** A waybill of his site of 10 boxes from 广州 to 长沙, pick-up pay 100.00, made through the app's ticket service. */
	private static void waybill(UserDetail me, String code) {
		UploadTicket ticket = new UploadTicket();
		ticket.setTicketCode(code);
		// The site comes from me.getSite(), so the user must have one.
		ticket.setFromSiteId(me.getSite().getId());
		Contact shipper = new Contact();
		shipper.setName("吴发货");
		shipper.setPhone("13800001111");
		shipper.setLocationCode(GUANGZHOU);
		ticket.setShipper(shipper);
		Contact consignee = new Contact();
		consignee.setName("周收货");
		consignee.setPhone("13900002222");
		consignee.setLocationCode(CHANGSHA);
		ticket.setConsignee(consignee);
		Cargo cargo = new Cargo();
		cargo.setName("电器");
		cargo.setCount(10L);
		cargo.setWeight(0.5f);
		ticket.setCargoList(new ArrayList<Cargo>(Collections.singletonList(cargo)));
		TicketPrice price = new TicketPrice();
		price.setPaymentType(PaymentType.PickUpPay);
		// A freight of 10000 hundredths is the 100.00 the transit form splits, with no payment for
		// cargo.
		price.setFreight(10000L);
		price.setPaymentForCargo(0L);
		ticket.setTicketPrice(price);
		ticket.setDeliveryType(DeliveryType.ToDoor);
		RemoteInstance.getRemoteServices(TicketService.class).createReturnObject(me.getId(), ticket);
	}

	/** The search screen the business tab's search opens, the keyword submitted: the result screen. */
	private static Activity search(BusinessFragment business, String keyword) throws Exception {
		// The tab's tvSearch opens SearchActivity_; which result screen the keyword opens depends
		// on the pager's page, and callers cast it accordingly.
		MainJobs.click(business.getActivity().findViewById(R.id.tvSearch));
		Intent intent = MainJobs.nextStarted(business.getActivity());
		assertEquals(SearchActivity_.class.getName(), intent.getComponent().getClassName());
		Activity search = MainJobs.open(intent);
		((TextView) search.findViewById(R.id.inputKeyword)).setText(keyword);
		// The search screen's own tvSearch submits the keyword, starting the result screen that is
		// opened and returned.
		MainJobs.click(search.findViewById(R.id.tvSearch));
		return MainJobs.open(MainJobs.nextStarted(search));
	}
}
