package com.drarilin.androidapp.ui.main.business;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.base.ZxrMainActivity;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.app.citypick.CityPickActivity;
import com.branedor.app.citypick.CityPickJobTest;
import com.branedor.lib.util.MD5;
import com.branedor.xline.enums.DeliveryType;
import com.branedor.xline.enums.PaymentType;
import com.branedor.xline.model.Cargo;
import com.branedor.xline.model.CargoInfo;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.Login;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.CargoInfoService;
import com.branedor.xline.service.OssDictValueService;
import com.branedor.xline.service.UserService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper of the cargo market jobs: companies (their bosses, registered at the backend stand-in) that publish
 * cargo orders, the business tab, list rows and the pay password dialog. The stand-in keeps every order for the
 * whole JVM, so each test names its goods with a fresh mark.
 */
public class BusinessJobs {

	public static final String CHANGSHA = "00275", GUANGZHOU = "00289", WUHAN = "00258", SHENZHEN = "00291";

	private static long next = System.currentTimeMillis() % 100000L;

	/** A name no earlier test used. */
	public static String fresh(String name) {
		return name + (next++);
	}

	/** Another company: its boss registered and signed in at the stand-in (his company's id is his own). */
	public static UserDetail company(String name) {
		Login login = new Login();
		login.setPhone(MainJobs.registered(name));
		login.setPassword(MD5.generateMD5(MainJobs.PASSWORD));
		return RemoteInstance.getRemoteServices(UserService.class).login(login);
	}

	/** Publishes a cargo order of that company, paid on order by bank card, nothing of its cash (open to all, or appointed to a company); its id. */
	public static long publish(UserDetail by, String from, String to, String goods, long freightCents, Long appointTo) {
		return publish(by, from, to, goods, freightCents, appointTo, null);
	}

	/** The same, or with that pay password (not null) prepaid from its cash account. */
	public static long publish(UserDetail by, String from, String to, String goods, long freightCents, Long appointTo, String payPassword) {
		return publish(by, from, to, goods, freightCents, appointTo, payPassword, PaymentType.OrderPay);
	}

	/** The same, paid that way (提付: PickUpPay). */
	public static long publish(UserDetail by, String from, String to, String goods, long freightCents, Long appointTo, String payPassword,
			PaymentType paid) {
		Cargo cargo = new Cargo();
		cargo.setName(goods);
		cargo.setCount(10L);
		cargo.setUnit("件");
		CargoInfo info = new CargoInfo();
		info.setFromCode(from);
		info.setToCode(to);
		info.setFromName(from.equals(CHANGSHA) ? "长沙市" : from.equals(WUHAN) ? "武汉市" : "广州市");
		info.setToName(to.equals(GUANGZHOU) ? "广州市" : to.equals(SHENZHEN) ? "深圳市" : "长沙市");
		info.setCargoList(new ArrayList<Cargo>(Collections.singletonList(cargo)));
		info.setPickupAddress("芙蓉路1号");
		info.setPickupPhone("13800001111");
		info.setExpectPricePrice(freightCents);
		info.setPaymentType(paid);
		info.setDeliveryType(DeliveryType.PickUpSelf);
		info.setPayModeType(payPassword == null ? "BankCard" : "Cash");
		info.setIsAppoint(appointTo == null ? 0 : 1);
		info.setFreightCompanyId(appointTo);
		return RemoteInstance.getRemoteServices(CargoInfoService.class).releaseCargo(by.getId(), info,
				payPassword == null ? "" : MD5.generateMD5(payPassword));
	}

	/** The signed-in user's publish form, as the business tab's 发布 opens it, filled: goods to 武汉 of that freight (yuan), paid on order from his cash account. */
	public static CargoPublishActivity publishForm(String goods, String freight) throws Exception {
		BusinessFragment business = businessTab();
		MainJobs.click(business.getActivity().findViewById(R.id.btnPost));
		CargoPublishActivity form = MainJobs.open(MainJobs.nextStarted(business.getActivity()));
		pickCity(form, R.id.editArriveStation, "湖北省", "武汉市");
		form.edit_address_detail.setText("岳麓区1号");
		form.editCargoName.setText(goods);
		form.editCargoNumber.setText("20");
		form.editCargoTransportationCost.setText(freight);
		form.rbPaymentTypeByCash.setChecked(true);
		form.rbTaketypeSend.setChecked(true);
		return form;
	}

	/** Clicks that city field of the form and, in the picker it opens (选择城市), taps the province, the city and 确认: the pick handed back to the form. */
	public static void pickCity(Activity form, int fieldId, String province, String city) throws Exception {
		MainJobs.click(form.findViewById(fieldId));
		Intent started = MainJobs.nextStarted(form);
		CityPickActivity pick = MainJobs.open(started);
		CityPickJobTest.tap(pick, province);
		CityPickJobTest.tap(pick, city);
		clickText(pick.getWindow().getDecorView(), "确认");
		shadowOf(form).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	/** Its 发布, confirmed with that pay password. */
	public static void release(CargoPublishActivity form, String password) throws Exception {
		clickText(form.getWindow().getDecorView(), "发布");
		enterPayPassword(password);
	}

	/** The main screen opened on the business tab, as its bottom button opens it. */
	public static BusinessFragment businessTab() throws Exception {
		Intent intent = new Intent().putExtra(ZxrMainActivity.EXTRA_FIRST_PAGE, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		MainJobs.settle();
		final BusinessFragment business = (BusinessFragment) main.getFocusedFragment();
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return business.pager != null;
			}
		});
		return business;
	}

	/** The order rows the list has drawn, once it has at least that many. */
	public static List<View> rows(final ListView list, final int atLeast) throws Exception {
		MainJobs.waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= atLeast);
		return MainJobs.drawnRows(list);
	}

	/** The drawn row of the list that shows the order of those goods. */
	public static View row(ListView list, String goods) throws Exception {
		for (View row : rows(list, 1)) {
			if (goods(row).equals(goods)) {
				return row;
			}
		}
		throw new AssertionError("no drawn row of " + goods + " in " + MainJobs.texts(list));
	}

	/** The goods name a drawn order row shows. */
	public static String goods(View row) {
		return ((TextView) row.findViewById(R.id.tv_cargo_info)).getText().toString().split(",")[0];
	}

	/** The operator's deposit of that kind (ShippingDeposit: publishing, FreightDeposit: taking a cargo order), in cents. */
	public static void deposit(String key, String cents) {
		DictValue deposit = new DictValue();
		deposit.setDictTypeName("CargoInfoDeposit");
		deposit.setKey(key);
		deposit.setValue(cents);
		RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(deposit);
	}

	/** Sets the signed-in user's pay password (with the SMS code the stand-in sends to his phone). */
	public static void payPassword(UserDetail me, String password) {
		AccountService accounts = RemoteInstance.getRemoteServices(AccountService.class);
		accounts.getSmsCode(me.getId());
		accounts.setPayPassword(me.getId(), MD5.generateMD5(password), System.getProperty("backend.sms." + me.getPhone()));
	}

	/** Types the pay password into the dialog that asks for it and goes on. */
	public static void enterPayPassword(String password) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.pwd) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.pwd));
		((EditText) dialog.findViewById(R.id.pwd)).setText(password);
		MainJobs.click(dialog.findViewById(R.id.btn_pwd_next));
	}

	/** Clicks the view of the tree that shows that text (a button, a title-bar action). */
	public static void clickText(View root, String text) throws Exception {
		View view = WalletJobs.withText(root, text);
		assertNotNull("no " + text + " in " + MainJobs.texts(root), view);
		MainJobs.click(view);
	}

	/** Clicks the button of that text of the dialog shown last, once it shows. */
	public static void dialogClick(final String text) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && WalletJobs.withText(d.getWindow().getDecorView(), text) != null;
			}
		});
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}
}
