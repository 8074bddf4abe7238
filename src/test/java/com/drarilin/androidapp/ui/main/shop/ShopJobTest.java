/*
 * Seeds four shop products once for the class; each test then makes a buyer with a pay password
 * and a funded wallet and drives one shop screen. The tests cover buying an SMS pack with the cash
 * wallet, paying one of two unpaid orders and being sent to recharge for the other, adding up a
 * cart on the confirm page, keeping an item after cancelling its removal, and opening the oil-card
 * page. named looks products up in the list read back at seeding, so products must run before any
 * test. The dialog and popup helpers wait for the latest window, and clickText then taps by label.
 */
package com.drarilin.androidapp.ui.main.shop;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.ShopOrderItem;
import com.branedor.xline.model.ShopProduct;
import com.branedor.xline.model.UploadShopOrder;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssDictValueService;
import com.branedor.xline.service.OssShopProductService;
import com.branedor.xline.service.ShopCartService;
import com.branedor.xline.service.ShopOrderService;
import com.branedor.xline.service.ShopProductService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletRechargeAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shop: buy an SMS package from the cash wallet, pay my unpaid orders (or go recharge), the cart to the order confirm. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

	private static List<ShopProduct> products;

	@BeforeClass
	public static void products() {
		MainJobs.newPhone();
		product("短信包100条", "服务短信", 1000, 1200);
		product("短信包500条", "服务短信", 4500, 6000);
		product("GPS定位器", "车载设备", 19900, 25000);
		product("行车记录仪", "车载设备", 29900, 32000);
		// The catalogue is read back after insertion so the products carry the ids the server gave
		// them, which the cart and order calls need.
		products = RemoteInstance.getRemoteServices(ShopProductService.class).queryProduct(0, null, 0, 0);
	}

	private static void product(String name, String subject, long price, long originalPrice) {
		ShopProduct p = new ShopProduct();
		p.setName(name);
		p.setSubjectName(subject);
		// Prices are in cents: 19900 is ￥199.0 and 29900 is ￥299.0, which the cart test adds up to
		// ￥498.0. Their original prices of 25000 and 32000 give the ￥72.0 saving shown there (250
		// + 320 − 498 = 72).
		p.setPrice(price);
		p.setOriginalPrice(originalPrice);
		p.setDescription(name);
		RemoteInstance.getRemoteServices(OssShopProductService.class).addShopProduct(p);
	}

	private static ShopProduct named(String name) {
		// The search runs from the end, so if a name is listed more than once the last entry wins.
		for (int i = products.size() - 1; i >= 0; i--) {
			if (name.equals(products.get(i).getName())) {
				return products.get(i);
			}
		}
		// An unknown name fails the test with that name as the message.
		throw new AssertionError(name);
	}

	/** A user with a pay password and that much money in his wallet. */
	private static UserDetail buyer(String name, long cents) {
		UserDetail me = WalletJobs.user(name);
		WalletJobs.payPassword(me, "112233");
		// The amount is in cents, so 5000 is ￥50.0.
		WalletJobs.money(me, WalletJobs.card(me, "中信银行"), cents);
		return me;
	}

	@Test
	public void buySmsFromCashWallet() throws Exception {
		UserDetail me = buyer("商二一", 5000);
		BuySmsActivity buy = Robolectric.buildActivity(BuySmsActivity.class).setup().get();
		MainJobs.settle();
		WalletJobs.textIs(buy, R.id.tvGoods, "短信包100条");
		WalletJobs.tap(buy, R.id.llBuyMethon);
		clickText(dialog(), "个人现金帐户支付");
		WalletJobs.textIs(buy, R.id.tvBuyMethon, "个人现金帐户支付");
		WalletJobs.tap(buy, R.id.btnBuy);
		WalletJobs.payPasswordDialog("");
		MainJobs.toastIs("请输入支付密码");
		WalletJobs.payPasswordDialog("112233");
		MainJobs.toastIs("支付成功");
		assertTrue(buy.isFinishing());
		// 5000 less the 1000 for the 100-条 pack leaves 4000.
		assertEquals(4000L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());
		assertEquals(1L, RemoteInstance.getRemoteServices(ShopOrderService.class).sumOrderByStatus(me.getId()).getPayedCount());
	}

	@Test
	public void payMyOrdersOrRecharge() throws Exception {
		UserDetail me = buyer("商二二", 30000);
		order(me, "短信包100条");
		order(me, "行车记录仪");
		ShopWebActivity shop = MainJobs.open(MainJobs.homeTile("shop"));
		click(shop.findViewById(R.id.orderStatus0)); // 待付款
		ShopOrderListActivity orders = MainJobs.open(MainJobs.nextStarted(shop));
		ExpandableListView list = (ExpandableListView) orders.findViewById(R.id.expList);
		// Each unpaid order is one group row, so the two orders seeded above give two groups.
		assertEquals(2, drawn(list, ExpandableListView.PACKED_POSITION_TYPE_GROUP).size());

		payRow(list, 0);
		clickText(popup(), "确定付款");
		WalletJobs.payPasswordDialog("112233");
		MainJobs.toastIs("支付成功");
		assertEquals(1, drawn(list, ExpandableListView.PACKED_POSITION_TYPE_GROUP).size());
		// 30000 less the 29900 recorder leaves 100, so the order paid here is the recorder and the
		// 1000 SMS pack stays unpaid.
		assertEquals(100L, (long) WalletJobs.accounts().queryByUserId(me.getId()).getBalance());

		payRow(list, 0);
		// With only 100 left against the pack's 1000, the popup offers 去充值 instead of paying.
		clickText(popup(), "去充值");
		assertEquals(WalletRechargeAct.class.getName(), MainJobs.nextStarted(orders).getComponent().getClassName());
	}

	@Test
	public void cartToOrderConfirm() throws Exception {
		UserDetail me = buyer("商二三", 100);
		ShopCartService cart = RemoteInstance.getRemoteServices(ShopCartService.class);
		cart.AddToCart(me.getId(), named("GPS定位器").getId(), 1);
		cart.AddToCart(me.getId(), named("行车记录仪").getId(), 1);
		ShopCartActivity cartScreen = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		MainJobs.settle();
		// 19900 + 29900 cents are shown as ￥498.0.
		WalletJobs.textIs(cartScreen, R.id.tvMoneyTotal, "合计：￥498.0");
		WalletJobs.tap(cartScreen, R.id.btnPay);
		ShopOrderConfirmActivity confirm = MainJobs.open(MainJobs.nextStarted(cartScreen));
		WalletJobs.textIs(confirm, R.id.tvProductPrice, "商品金额：￥498.0");
		WalletJobs.textIs(confirm, R.id.tvMoneyThrift, "节省：￥72.0");
		// the consignee is his company's boss: he himself
		WalletJobs.textIs(confirm, R.id.tvConsigneeName, "商二三");
		WalletJobs.textIs(confirm, R.id.tvConsigneePhone, me.getPhone());
		WalletJobs.tap(confirm, R.id.btnPay);
		MainJobs.toastIs("支付失败"); // the order is made; the outside payer leaves it unpaid
	}

	@Test
	public void decreaseOfLastOneCancelledStaysInPay() throws Exception {
		UserDetail me = buyer("商二六", 100);
		RemoteInstance.getRemoteServices(ShopCartService.class).AddToCart(me.getId(), named("GPS定位器").getId(), 1);
		ShopCartActivity cartScreen = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
		MainJobs.settle();
		// minus on the one GPS定位器, then keep it: 取消 in the delete confirmation
		WalletJobs.tap(WalletJobs.row(cartScreen, R.id.listView, 0), R.id.btnDecrease);
		WalletJobs.dialogClick("取消");
		WalletJobs.tap(cartScreen, R.id.btnPay);
		ShopOrderConfirmActivity confirm = MainJobs.open(MainJobs.nextStarted(cartScreen));
		WalletJobs.textIs(confirm, R.id.tvProductPrice, "商品金额：￥199.0");
	}

	@Test
	public void oilCardPage() throws Exception {
		WalletJobs.user("商二五");
		DictValue card = new DictValue();
		card.setKey("CardUrl");
		card.setValue("http://127.0.0.1/oil.html");
		// The CardUrl dictionary value is the address the page loads; the assert reads the
		// WebView's last loaded URL.
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(card);
		OilCardActivity oil = MainJobs.open(MainJobs.homeTile("intentOil"));
		assertEquals("http://127.0.0.1/oil.html",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) oil.findViewById(R.id.webView)).getLastLoadedUrl());
		click(WalletJobs.withText(oil.getWindow().getDecorView(), "关闭"));
		assertTrue(oil.isFinishing());
	}

	private static void order(UserDetail me, String productName) {
		ShopOrderItem item = new ShopOrderItem();
		item.setShopProduct(named(productName));
		item.setQuantity(1L);
		List<ShopOrderItem> items = new ArrayList<ShopOrderItem>();
		items.add(item);
		UploadShopOrder order = new UploadShopOrder();
		order.setConsignee(me.getName());
		order.setConsigneePhone(me.getPhone());
		order.setConsigneeAddress("---");
		order.setOrderItems(items);
		RemoteInstance.getRemoteServices(ShopOrderService.class).create(me.getId(), order);
	}

	/** Opens the order (group) and taps the 去付款 its rows draw first, then picks the cash wallet in the pay dialog. */
	private static void payRow(ExpandableListView list, int group) throws Exception {
		// Expanding the group draws its child rows, which are where the pay button appears.
		list.expandGroup(group);
		for (View row : drawn(list, ExpandableListView.PACKED_POSITION_TYPE_CHILD)) {
			// Only child rows that carry btnButtomRight can be paid; the first one drawn is
			// tapped.
			if (row.findViewById(R.id.btnButtomRight) != null) {
				WalletJobs.tap(row, R.id.btnButtomRight);
				clickText(dialog(), "个人现金帐户支付");
				return;
			}
		}
		// Reached when the expanded group draws no row with the pay button.
		throw new AssertionError("no 去付款 drawn");
	}

	/** The order list's drawn rows of that kind: its orders (groups) or their lines (children). */
	private static List<View> drawn(ExpandableListView list, int type) throws Exception {
		List<View> rows = new ArrayList<View>();
		for (View row : MainJobs.drawnRows(list)) {
			// The flat list position is turned into a packed expandable position, so each drawn
			// row can be kept or dropped by its group or child type.
			if (ExpandableListView.getPackedPositionType(list.getExpandableListPosition(list.getPositionForView(row))) == type) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static View dialog() throws Exception {
		// The wait holds until the latest dialog both exists and shows the cash-wallet option, so
		// an earlier dialog still counted as latest is not returned.
		MainJobs.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& WalletJobs.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人现金帐户支付") != null);
		return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static View popup() throws Exception {
		// The wait holds until a popup has been recorded and is showing, so its content view is
		// read only once it is up.
		MainJobs.waitFor(() -> WalletJobs.latestPopup() != null
				&& WalletJobs.latestPopup().isShowing());
		return WalletJobs.latestPopup().getContentView();
	}

	/** Taps the view showing that text, or the nearest of its parents that takes taps. */
	private static void clickText(View root, String text) throws Exception {
		View view = WalletJobs.withText(root, text);
		if (view == null) {
			throw new AssertionError("no " + text + " in " + MainJobs.texts(root));
		}
		// Climbs to the first ancestor with a click listener and stops at the root, where the
		// parent is no longer a View; the click then falls on that view even if it has no
		// listener.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		click(view);
	}
}
