package com.drarilin.androidapp.ui.main.business;

import static com.drarilin.androidapp.ui.main.business.BusinessJobs.CHANGSHA;
import static com.drarilin.androidapp.ui.main.business.BusinessJobs.GUANGZHOU;
import static com.drarilin.androidapp.ui.main.business.BusinessJobs.SHENZHEN;
import static com.drarilin.androidapp.ui.main.business.BusinessJobs.WUHAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.bill.CargoTradeStatiticsActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.drarilin.androidapp.ui.views.ZxrTable.SelectCargoActivity;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.Route;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.CargoInfoService;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The business tab: platform cargo, followed cargo, my orders with their totals, route subscriptions, pending orders. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTabJobTest {

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw the rows
	public void platformCargoShowsWhatOtherCompaniesPublishedNewestFirst() throws Exception {
		String goods = BusinessJobs.fresh("钢材");
		UserDetail shipper = BusinessJobs.company("甲老板");
		BusinessJobs.publish(shipper, CHANGSHA, GUANGZHOU, goods + "A", 50000, null);
		BusinessJobs.publish(shipper, WUHAN, GUANGZHOU, goods + "B", 30000, null);
		// appointed to another company: offered to that one only
		BusinessJobs.publish(shipper, WUHAN, SHENZHEN, goods + "C", 20000, BusinessJobs.company("甲指定").getId());
		MainJobs.signIn(MainJobs.registered("乙老板"));

		PlatformCargoFragment platform = BusinessJobs.businessTab().platformCargoFragment;
		List<View> rows = BusinessJobs.rows(platform.listView, 2);
		assertEquals(goods + "B", BusinessJobs.goods(rows.get(0)));
		assertEquals(goods + "A", BusinessJobs.goods(rows.get(1)));
		List<String> texts = MainJobs.texts(rows.get(0));
		assertTrue(texts.toString(), texts.contains("武汉市") && texts.contains("广州市") && texts.contains("抢单")
				&& texts.contains("¥300") && texts.contains("接货地:芙蓉路*号"));
		// drawn in the list, with no 暂无数据 over the rows
		assertTrue(MainJobs.texts(platform.listView).toString(), MainJobs.texts(platform.listView).contains("¥300"));
		assertFalse(MainJobs.texts(platform.listView).toString().contains(goods + "C"));
		assertFalse(MainJobs.texts(platform.getView()).contains("暂无数据"));

		// another company's released order opens the grab screen
		MainJobs.clickRow(platform.listView, rows.get(0));
		Intent next = MainJobs.nextStarted(platform.getActivity());
		assertEquals(SupplyGoodsDetailByReceiver_.class.getName(), next.getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw the rows
	public void followedCargoListsOnlyTheRoutesIFollow() throws Exception {
		String goods = BusinessJobs.fresh("家电");
		UserDetail shipper = BusinessJobs.company("丙老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("丁老板"));
		RemoteInstance.getRemoteServices(CargoInfoService.class).subscibeRoute(me.getId(), new Route(CHANGSHA, SHENZHEN));
		BusinessJobs.publish(shipper, CHANGSHA, SHENZHEN, goods + "A", 10000, null);
		BusinessJobs.publish(shipper, WUHAN, GUANGZHOU, goods + "X", 10000, null);
		BusinessJobs.publish(shipper, CHANGSHA, SHENZHEN, goods + "B", 20000, null);

		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(2);
		MainJobs.settle();
		MyFocusFragment focus = business.myFocusFragment;
		focus.onRefresh();
		List<View> rows = BusinessJobs.rows(focus.listView, 2);
		assertEquals(2, rows.size());
		assertEquals(goods + "B", BusinessJobs.goods(rows.get(0)));
		assertEquals(goods + "A", BusinessJobs.goods(rows.get(1)));
		assertTrue(MainJobs.texts(rows.get(0)).contains("已关注"));
	}

	@Test
	@Config(qualifiers = "h1800dp") // a screen tall enough to draw the five rows
	public void myOrdersShowWhatIPublishedAndCarryWithTheirTotals() throws Exception {
		UserDetail other = BusinessJobs.company("戊老板");
		BusinessJobs.payPassword(other, "135790");
		WalletJobs.money(other, WalletJobs.card(other, "中国银行"), 50000);
		UserDetail me = MainJobs.signIn(MainJobs.registered("己老板"));
		// withdrawn (撤销): not counted
		long withdrawn = BusinessJobs.publish(me, CHANGSHA, WUHAN, BusinessJobs.fresh("撤回"), 21000, null);
		RemoteInstance.getRemoteServices(CargoInfoService.class).undoRelease(me.getId(), withdrawn);
		CargoInfo grab = new CargoInfo();
		grab.setId(BusinessJobs.publish(me, WUHAN, SHENZHEN, BusinessJobs.fresh("他运"), 8000, null));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(other.getId(), grab, "");
		BusinessJobs.publish(me, CHANGSHA, GUANGZHOU, BusinessJobs.fresh("我发"), 12000, null, null, PaymentType.PickUpPay);
		grab.setId(BusinessJobs.publish(other, GUANGZHOU, CHANGSHA, BusinessJobs.fresh("我运"), 30000, null, "135790"));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(me.getId(), grab, "");
		// prepaid and appointed to me, not yet accepted: not taken, not counted
		BusinessJobs.publish(other, GUANGZHOU, WUHAN, BusinessJobs.fresh("待接"), 15000, me.getId(), "135790");

		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(1);
		MyOrderFragment orders = business.myOrderFragment;
		ListView list = (ListView) orders.getView().findViewById(R.id.listView);
		List<View> rows = BusinessJobs.rows(list, 5);
		assertEquals(5, rows.size());
		assertTrue(MainJobs.texts(rows.get(1)).contains("已接单"));
		assertTrue(MainJobs.texts(rows.get(2)).contains("发布中"));
		TextView summary = (TextView) orders.getView().findViewById(R.id.tv_my_order_hint);
		assertEquals("共5票,应收¥300,应付¥80", summary.getText().toString());

		// the summary opens the trade statistics, with what was received and paid of it
		MainJobs.click(summary);
		Intent next = MainJobs.nextStarted(orders.getActivity());
		assertEquals(CargoTradeStatiticsActivity.class.getName(), next.getComponent().getClassName());
		CargoTradeStatiticsActivity stats = MainJobs.open(next);
		WalletJobs.textIs(stats, R.id.tvActualReceive, "已收300元(1票)");
		WalletJobs.textIs(stats, R.id.tvNotReceive, "未收0元(0票)");
		WalletJobs.textIs(stats, R.id.tvShouldPay, "应付80元(1票)");
		WalletJobs.textIs(stats, R.id.tvActualPay, "已付0元(0票)");
		WalletJobs.textIs(stats, R.id.tvNotPay, "未付80元(1票)");
		assertEquals(5, tableRows(stats).size());
		// the 未付 toggle: the order I owe for, on my side, with its totals; tapped again, all
		MainJobs.click(stats.findViewById(R.id.tvNotPay));
		WalletJobs.textIs(stats, R.id.tvShouldReceive, "应收0元(0票)");
		assertEquals(Arrays.asList("0", "0", "80", "0", "已接单"), lastCells(tableRows(stats)));
		MainJobs.click(stats.findViewById(R.id.tvNotPay));
		WalletJobs.textIs(stats, R.id.tvShouldReceive, "应收300元(1票)");
		// the 收付款状态 filter 已收: the order whose prepaid freight reached me
		MainJobs.click(stats.findViewById(R.id.tv_filter));
		GridView states = (GridView) ((View) stats.condition_popup.getChildAt(3)).findViewById(R.id.gv_sort);
		MainJobs.drawnRows(states).get(2).findViewById(R.id.btn_main).performClick();
		MainJobs.click(stats.condition_popup.getContentView().findViewById(R.id.btn_confirm));
		WalletJobs.textIs(stats, R.id.tvShouldPay, "应付0元(0票)");
		assertEquals(Arrays.asList("300", "300", "0", "0", "已接单"), lastCells(tableRows(stats)));
		// 收付款状态 back to 全部, the 承运方 picked: only the order that company carries
		MainJobs.click(stats.findViewById(R.id.tv_filter));
		MainJobs.drawnRows(states).get(0).findViewById(R.id.btn_main).performClick();
		MainJobs.click((View) stats.condition_popup.getChildAt(4));
		Intent picking = MainJobs.nextStarted(stats);
		SelectCargoActivity picker = MainJobs.open(picking);
		MainJobs.click(MainJobs.drawnRow((ListView) picker.findViewById(R.id.listView), "戊老板物流"));
		shadowOf(stats).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		MainJobs.click(stats.condition_popup.getContentView().findViewById(R.id.btn_confirm));
		WalletJobs.textIs(stats, R.id.tvShouldReceive, "应收0元(0票)");
		assertEquals(Arrays.asList("0", "0", "80", "0", "已接单"), lastCells(tableRows(stats)));
		// and its 分析 the analysis table, headed by company, published and carried
		BusinessJobs.clickText(stats.getWindow().getDecorView(), "分析");
		Activity analyse = MainJobs.open(MainJobs.nextStarted(stats));
		List<String> head = MainJobs.texts(analyse.getWindow().getDecorView());
		assertTrue(head.toString(), head.contains("物流公司") && head.contains("发布(票)") && head.contains("承接(票)"));
		// one row per company traded with: taken from it 1 (300.00 due and received), published to it 1 (80.00 due, unpaid)
		assertEquals(Arrays.asList("戊老板物流", "1", "1", "300", "300", "80", "0"), head.subList(head.size() - 7, head.size()));
		// each value of the drawn row under its header: the two counts, then the amounts
		ZxrTable table = (ZxrTable) analyse.findViewById(R.id.ztAnalyse);
		View row = MainJobs.drawnRows(table.getXListView()).get(0);
		ViewGroup heads = (ViewGroup) table.getHeadView().findViewById(R.id.ll_container), cells = (ViewGroup) row.findViewById(R.id.ll_container);
		assertEquals(columns(table.getHeadView().findViewById(R.id.textView3)), columns(row.findViewById(R.id.textView3)));
		assertEquals(columns(table.getHeadView().findViewById(R.id.textView4)), columns(row.findViewById(R.id.textView4)));
		for (int i = 0; i < heads.getChildCount(); i++) {
			assertEquals(columns(heads.getChildAt(i)), columns(cells.getChildAt(i)));
		}
		// an order more on a pull: each row view then shows the order above it, and only the 提付 one reads 我方运费
		BusinessJobs.publish(me, CHANGSHA, WUHAN, BusinessJobs.fresh("新发"), 10000, null);
		pull(list);
		for (View drawn : BusinessJobs.rows(list, 6)) {
			boolean pickUp = "提付".equals(((TextView) drawn.findViewById(R.id.tv_paymantType)).getText().toString());
			assertEquals(pickUp ? "我方运费" : "垫付费", ((TextView) drawn.findViewById(R.id.tvAdvanceItem)).getText().toString());
		}
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw the rows
	public void anOrderPublishedAfterMyOrdersOpenedShowsOnAPull() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("丑老板"));
		BusinessFragment business = BusinessJobs.businessTab();
		business.pager.setCurrentItem(1);
		MainJobs.settle();
		// published after the screen opened: the period shown ends today, so the pull lists it
		String goods = BusinessJobs.fresh("新发");
		BusinessJobs.publish(me, CHANGSHA, WUHAN, goods, 10000, null);
		ListView list = (ListView) business.myOrderFragment.getView().findViewById(R.id.listView);
		pull(list);
		assertEquals(goods, BusinessJobs.goods(BusinessJobs.rows(list, 1).get(0)));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp") // a small screen: the totals leave the order table room for its rows
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
	public void myStatisticsShowTheOrderICarryOnMySide() throws Exception {
		UserDetail shipper = BusinessJobs.company("癸老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("子老板"));
		CargoInfo grab = new CargoInfo();
		String goods = BusinessJobs.fresh("承运");
		grab.setId(BusinessJobs.publish(shipper, CHANGSHA, WUHAN, goods, 24000, null));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(me.getId(), grab, "");

		Activity stats = statistics(BusinessJobs.businessTab());
		WalletJobs.textIs(stats, R.id.tvShouldReceive, "应收240元(1票)");
		// 应收, 实收, 应付, 实付: the freight due to him, none of it reached him yet, nothing for him to pay
		assertEquals(Arrays.asList("240", "0", "0", "0", "已接单"), lastCells(tableRows(stats)));
		// 导出 shares the link of a file of the order listed, the same on his side, in yuan
		BusinessJobs.clickText(stats.getWindow().getDecorView(), "导出");
		Intent shared = MainJobs.nextStarted(stats).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(ShadowToast.getTextOfLatestToast(), shared != null);
		try (java.util.Scanner sheet = new java.util.Scanner(new java.net.URL(shared.getStringExtra(Intent.EXTRA_TEXT)).openStream(), "UTF-8").useDelimiter("\\A")) {
			String[] lines = sheet.next().split("\n");
			assertEquals(2, lines.length);
			assertTrue(lines[1], lines[1].contains(",癸老板物流,") && lines[1].contains(goods) && lines[1].endsWith(",240.00,0.00,0.00,0.00,已接单"));
		}
	}

	@Test
	public void subscribeTwoRoutesThenDeleteOne() throws Exception {
		MainJobs.signIn(MainJobs.registered("庚老板"));
		BusinessFragment business = BusinessJobs.businessTab();
		MainJobs.click(business.getActivity().findViewById(R.id.btnPost_2));
		SubscriptionRouteListAct routes = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		assertEquals(getString(R.string.subscrbe_empty_hint), ((TextView) routes.findViewById(R.id.tvDesc)).getText().toString());

		addRoute(routes, null, null, null, null);
		MainJobs.toastIs("请填写订阅路线信息");
		addRoute(routes, "湖南省", "长沙市", "广东省", "广州市");
		addRoute(routes, "湖北省", "武汉市", "广东省", "深圳市");
		ListView list = (ListView) routes.findViewById(R.id.listView);
		List<View> rows = MainJobs.drawnRows(list);
		assertEquals(2, rows.size());
		assertTrue(MainJobs.texts(rows.get(0)).contains("路线:长沙市 -> 广州市"));

		MainJobs.click(rows.get(0).findViewById(R.id.delete));
		BusinessJobs.dialogClick("确定");
		MainJobs.toastIs("删除成功");
		MainJobs.settle();
		rows = MainJobs.drawnRows(list);
		assertEquals(1, rows.size());
		assertTrue(MainJobs.texts(rows.get(0)).contains("路线:武汉市 -> 深圳市"));
	}

	@Test
	public void pendingOrdersAppointedToMeAreAcceptedTogether() throws Exception {
		UserDetail shipper = BusinessJobs.company("辛老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("壬老板"));
		ForcePayListActivity pending = twoPending(shipper, me);
		assertEquals("待接单", ((TextView) pending.findViewById(R.id.tvOrderStatus)).getText().toString());

		MainJobs.click(pending.findViewById(R.id.btn_confirm));
		MainJobs.toastIs("请至少选择一项!");
		MainJobs.click(pending.findViewById(R.id.selectAll));
		assertEquals("已选2票", ((TextView) pending.findViewById(R.id.btn_selected)).getText().toString());
		MainJobs.click(pending.findViewById(R.id.btn_confirm));
		BusinessJobs.dialogClick("确定");
		// the list reloads right after, so its own toast may follow this one
		MainJobs.waitFor(() -> ShadowToast.showedToast("本次批量接单成功2笔,失败0笔."));
		assertEquals(0, RemoteInstance.getRemoteServices(CargoInfoService.class).queryReminderTotal(me.getId()).getSumIsAppoint().longValue());
	}

	@Test
	public void pendingOrdersAcceptedTogetherShowTheSuccessWhenTheLastAnswersFirst() throws Exception {
		UserDetail shipper = BusinessJobs.company("丑老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("寅老板"));
		ForcePayListActivity pending = twoPending(shipper, me);
		MainJobs.click(pending.findViewById(R.id.selectAll));
		MainJobs.click(pending.findViewById(R.id.btn_confirm));

		// both accepts go out together, and the one sent last answers first
		List<Runnable> sent = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(sent::add);
		try {
			BusinessJobs.dialogClick("确定");
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		assertEquals(2, sent.size());
		Collections.reverse(sent);
		for (Runnable accept : sent) {
			AsyncTask.SERIAL_EXECUTOR.execute(accept);
		}
		MainJobs.waitFor(() -> ShadowToast.showedToast("本次批量接单成功2笔,失败0笔."));
		assertTrue(ShadowToast.showedToast("本次批量接单成功2笔,失败0笔."));
	}

	/** Opened on the unsettled return-ticket list, the pending list draws only my taken orders paid by return ticket. */
	@Test
	public void unsettledReturnTicketListShowsOnlyReturnTicketOrders() throws Exception {
		UserDetail carrier = BusinessJobs.company("卯老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("辰老板"));
		String goods = BusinessJobs.fresh("回单");
		CargoInfo grab = new CargoInfo();
		grab.setId(BusinessJobs.publish(me, CHANGSHA, WUHAN, goods + "R", 15000, null, null, PaymentType.ReturnTicketPay));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(carrier.getId(), grab, "");
		grab.setId(BusinessJobs.publish(me, CHANGSHA, SHENZHEN, goods + "O", 25000, null));
		RemoteInstance.getRemoteServices(CargoInfoService.class).grabCargo(carrier.getId(), grab, "");

		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ForcePayListActivity.class)
				.putExtra(ForcePayListActivity.FORCE_PAY, ForcePayListActivity.NOT_FINISH_RETURN);
		ForcePayListActivity pending = MainJobs.open(open);
		final View screen = pending.getWindow().getDecorView();
		MainJobs.waitFor(() -> MainJobs.texts(screen).toString().contains(goods));
		assertEquals("待结回单", ((TextView) pending.findViewById(R.id.tvOrderStatus)).getText().toString());
		List<View> rows = MainJobs.drawnRows(((ZxrTable) pending.findViewById(R.id.cargo_force_listTable)).getXListView());
		assertEquals(1, rows.size());
		assertTrue(MainJobs.texts(rows.get(0)).toString(), MainJobs.texts(rows.get(0)).containsAll(Arrays.asList("回单", "150")));
		assertTrue(MainJobs.texts(screen).contains("待结回单货源列表(1)"));
	}

	/** The shipper appoints two orders to me; the tab reminds of them, 马上处理 opens the pending list, drawn with both. */
	private static ForcePayListActivity twoPending(UserDetail shipper, UserDetail me) throws Exception {
		BusinessJobs.publish(shipper, CHANGSHA, WUHAN, BusinessJobs.fresh("指定"), 20000, me.getId());
		BusinessJobs.publish(shipper, CHANGSHA, SHENZHEN, BusinessJobs.fresh("指定"), 40000, me.getId());
		BusinessFragment business = BusinessJobs.businessTab();
		BusinessJobs.dialogClick("马上处理");
		ForcePayListActivity pending = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		final View screen = pending.getWindow().getDecorView();
		MainJobs.waitFor(() -> MainJobs.texts(screen).contains("待接单货源列表(2)"));
		return pending;
	}

	@Test
	public void aFirstPageOrderIsAcceptedAfterTheSecondPageLoads() throws Exception {
		UserDetail shipper = BusinessJobs.company("癸老板");
		UserDetail me = MainJobs.signIn(MainJobs.registered("子老板"));
		for (int i = 0; i < 31; i++) {
			BusinessJobs.publish(shipper, CHANGSHA, WUHAN, BusinessJobs.fresh("指定"), 10000, me.getId());
		}
		BusinessFragment business = BusinessJobs.businessTab();
		BusinessJobs.dialogClick("马上处理");
		ForcePayListActivity pending = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		final View screen = pending.getWindow().getDecorView();
		MainJobs.waitFor(() -> MainJobs.texts(screen).contains("待接单货源列表(30)"));

		// scrolled to the end of the first page, 查看更多 loads the second
		ListView list = ((ZxrTable) pending.findViewById(R.id.cargo_force_listTable)).getXListView();
		list.setSelection(list.getCount() - 1);
		MainJobs.settle();
		MainJobs.click((View) list.findViewById(R.id.xlistview_footer_hint_textview).getParent().getParent());
		MainJobs.waitFor(() -> MainJobs.texts(screen).contains("待接单货源列表(31)"));

		// a row of the first page
		list.setSelection(0);
		MainJobs.settle();
		MainJobs.clickRow(list, MainJobs.drawnRows(list).get(0));
		assertEquals("已选1票", ((TextView) pending.findViewById(R.id.btn_selected)).getText().toString());
		MainJobs.click(pending.findViewById(R.id.btn_confirm));
		BusinessJobs.dialogClick("确定");
		MainJobs.waitFor(() -> ShadowToast.showedToast("本次批量接单成功1笔,失败0笔."));
		assertTrue(ShadowToast.showedToast("本次批量接单成功1笔,失败0笔."));
		assertEquals(30, RemoteInstance.getRemoteServices(CargoInfoService.class).queryReminderTotal(me.getId()).getSumIsAppoint().longValue());
	}

	/** Adds a route on the add screen the list's 添加 opens: the cities (under their provinces) picked, then 保存. */
	private static void addRoute(SubscriptionRouteListAct routes, String fromProvince, String from, String toProvince, String to) throws Exception {
		BusinessJobs.clickText(routes.getWindow().getDecorView(), "添加");
		Intent started = MainJobs.nextStarted(routes);
		AddSubscriptionRouteAct add = MainJobs.open(started);
		if (from != null) {
			BusinessJobs.pickCity(add, R.id.editStartStation, fromProvince, from);
			BusinessJobs.pickCity(add, R.id.editArriveStation, toProvince, to);
		}
		BusinessJobs.clickText(add.getWindow().getDecorView(), "保存");
		if (add.isFinishing()) {
			shadowOf(routes).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
			MainJobs.settle();
		}
	}

	/** A pull down on the list and its release, as a finger does it. */
	private static void pull(ListView list) throws Exception {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
		MainJobs.settle();
	}

	/** The drawn left and right edges of the view on the screen. */
	private static List<Integer> columns(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return Arrays.asList(at[0], at[0] + view.getWidth());
	}

	/** The trade statistics that 我的订单's summary opens. */
	private static Activity statistics(BusinessFragment business) throws Exception {
		business.pager.setCurrentItem(1);
		MyOrderFragment orders = business.myOrderFragment;
		BusinessJobs.rows((ListView) orders.getView().findViewById(R.id.listView), 1);
		MainJobs.click(orders.getView().findViewById(R.id.tv_my_order_hint));
		return MainJobs.open(MainJobs.nextStarted(orders.getActivity()));
	}

	/** The order rows the statistics table has drawn. */
	private static List<View> tableRows(Activity stats) throws Exception {
		return MainJobs.drawnRows(((ZxrTable) stats.findViewById(R.id.cargo_force_listTable)).getXListView());
	}

	/** The last five cells (应收, 实收, 应付, 实付, 状态) of the one drawn row. */
	private static List<String> lastCells(List<View> rows) {
		assertEquals(1, rows.size());
		List<String> cells = MainJobs.texts(rows.get(0));
		return cells.subList(cells.size() - 5, cells.size());
	}

	private static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}
}
