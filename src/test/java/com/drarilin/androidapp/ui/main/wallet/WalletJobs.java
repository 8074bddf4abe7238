package com.drarilin.androidapp.ui.main.wallet;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.lib.util.MD5;
import com.branedor.xline.enums.PayType;
import com.branedor.xline.model.FundsModel;
import com.branedor.xline.model.ResutFunds;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.model.pay.BindcardInfo;
import com.branedor.xline.model.pay.RealnameApply;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.AccountService;
import com.branedor.xline.service.ShopPayService;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteListActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteSettingActivity;
import com.drarilin.androidapp.ui.main.wallet.sitewallet.SiteWalletActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Test helper of the wallet jobs: a signed-in user with what a job needs first (real name, a bound card, a pay
 * password, money), put in through the app's own services at the backend stand-in; the wallet screens (a boss's site
 * wallet set up on its settings); taps on dialogs and the title-bar menu.
 */
public class WalletJobs {

	public static final String CARD_PHONE = "13700000000";

	public static AccountService accounts() {
		return RemoteInstance.getRemoteServices(AccountService.class);
	}

	/** A new user, signed in. */
	public static UserDetail user(String name) {
		return MainJobs.signIn(MainJobs.registered(name));
	}

	/** The SMS code the stand-in sent to that phone last. */
	public static String sms(String phone) {
		return System.getProperty("backend.sms." + phone);
	}

	public static void realName(UserDetail me) {
		RealnameApply apply = new RealnameApply();
		apply.setName(me.getName());
		apply.setIdCardNum("44010619800101123X");
		apply.setSex("1");
		apply.setIdCardFontUrl("front.jpg");
		apply.setIdCardBackUrl("back.jpg");
		accounts().realnameapply(me.getId(), apply);
	}

	/** A bound card (real name first); its bind id. */
	public static String card(UserDetail me, String bank) {
		BindcardInfo card = new BindcardInfo();
		card.setBranchBankName(bank);
		card.setBankAccountNo("6222000011112222");
		card.setBankCardPhone(CARD_PHONE);
		card.setUserName(me.getName());
		String id = accounts().bindcard(me.getId(), card);
		accounts().bindcardOk(me.getId(), id, sms(CARD_PHONE));
		return id;
	}

	public static void payPassword(UserDetail me, String password) {
		accounts().getSmsCode(me.getId());
		accounts().setPayPassword(me.getId(), MD5.generateMD5(password), sms(me.getPhone()));
	}

	/** Recharges that many cents with the card, as the recharge screens do. */
	public static void money(UserDetail me, String bindId, long cents) {
		long order = accounts().rechargeStep(me.getId(), me.getId(), cents, PayType.ALIPAY);
		FundsModel funds = new FundsModel();
		funds.setAmout(cents);
		funds.setOrderId(order);
		funds.setBindId(bindId);
		ShopPayService pay = RemoteInstance.getRemoteServices(ShopPayService.class);
		ResutFunds result = pay.funds(me.getId(), funds);
		pay.validateBindPayBalSms(me.getId(), result.getOrderNo(), sms(CARD_PHONE), bindId, order);
	}

	/** My wallet as the My tab's wallet entry opens it. */
	public static AccountSelectAct wallet() throws Exception {
		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		tap(wallet, R.id.ll_cash_person);
		view(wallet, R.id.tvMoneyCount);
		return wallet;
	}

	/** My site wallets as a boss reaches them: my wallet's 网点钱包 entry. */
	public static SiteListActivity sites() throws Exception {
		AccountSelectAct wallet = Robolectric.buildActivity(AccountSelectAct.class).setup().get();
		MainJobs.settle();
		tap(wallet, R.id.ll_cash_site);
		return MainJobs.open(MainJobs.nextStarted(wallet));
	}

	/** My site's wallet: its closed row opens 网点设置, where I open it and save; then its row opens its wallet. */
	public static SiteWalletActivity siteWallet() throws Exception {
		final SiteListActivity sites = sites();
		final int list = com.drarilin.androidapp.R.id.listView;
		MainJobs.click(row(sites, list, 0));
		SiteSettingActivity setting = MainJobs.open(MainJobs.nextStarted(sites));
		((CompoundButton) setting.findViewById(com.drarilin.androidapp.R.id.switch_isOpen)).setChecked(true);
		tap(setting, com.drarilin.androidapp.R.id.btn_save);
		MainJobs.toastIs("保存成功");
		sites.onActivityResult(SiteListActivity.REQ_DEFAULT, Activity.RESULT_OK, null);
		MainJobs.waitFor(() -> MainJobs.texts(row(sites, list, 0)).contains("已开启"));
		MainJobs.click(row(sites, list, 0));
		SiteWalletActivity site = MainJobs.open(MainJobs.nextStarted(sites));
		textIs(site, com.drarilin.androidapp.R.id.tv_site_name, "广州站");
		return site;
	}

	/** Row i the list of that id has drawn (headers left out), once it has drawn it. */
	public static View row(final Activity activity, int id, final int i) throws Exception {
		final ListView list = (ListView) view(activity, id);
		MainJobs.waitFor(() -> MainJobs.drawnRows(list).size() > i);
		return MainJobs.drawnRows(list).get(i);
	}

	/** The text the view of that id shows now ("" without such a view). */
	public static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/** The view of that id once it shows (RPC answers come from other threads), at most 10 s; else null. */
	public static View view(final Activity activity, final int id) throws RuntimeException {
		try {
			MainJobs.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					View v = activity.findViewById(id);
					return v != null && v.isShown();
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return activity.findViewById(id);
	}

	/** Waits until the view of that id shows that text, then checks it. */
	public static void textIs(final Activity activity, final int id, final String text) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View v = activity.findViewById(id);
				return v instanceof TextView && text.equals(((TextView) v).getText().toString());
			}
		});
		org.junit.Assert.assertEquals(text, text(activity, id));
	}

	/** Taps the view of that id once it shows. */
	public static void tap(Activity activity, int id) throws Exception {
		View v = view(activity, id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
		MainJobs.click(v);
	}

	/** Taps the view of that id inside that view (a list row, a tab), once it shows. */
	public static void tap(final View root, final int id) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View v = root.findViewById(id);
				return v != null && v.isShown();
			}
		});
		View v = root.findViewById(id);
		assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
		MainJobs.click(v);
	}

	/** The popup window shown last (null if none). */
	public static PopupWindow latestPopup() {
		return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	/** Picks the item of that text from the wallet's title-bar menu (once the menu offers it, at most 10 s). */
	public static void menu(WalletBaseActivity activity, String item) throws Exception {
		for (int tries = 0; tries < 20; tries++) {
			View icon = activity.getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_ICON);
			if (icon != null) {
				MainJobs.click(icon);
				PopupWindow popup = latestPopup();
				ListView list = (ListView) popup.getContentView().findViewById(com.drarilin.androidapp.R.id.listView);
				if (MainJobs.drawnRow(list, item) != null) {
					pick(list, item);
					return;
				}
				popup.dismiss();
			}
			Thread.sleep(500);
			MainJobs.settle();
		}
		throw new AssertionError("no menu item " + item);
	}

	/** Clicks the button of that text of the dialog shown last that has it, once it shows. */
	public static void dialogClick(final String text) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shownDialog(text) != null;
			}
		});
		Dialog d = shownDialog(text);
		assertNotNull("no " + text, d);
		MainJobs.click(withText(d.getWindow().getDecorView(), text));
	}

	/** The last dialog still showing that holds this text (others, e.g. an upgrade notice, may show too). */
	public static Dialog shownDialog(String text) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
				found = d;
			}
		}
		return found;
	}

	/** Types the pay password into the pay-password dialog and confirms. */
	public static void payPasswordDialog(String password) throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.pwd) != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pwd)).setText(password);
		MainJobs.click(dialog.findViewById(R.id.btn_pwd_next));
	}

	/** Taps the item of that text of a list (a dialog's or a screen's), in the row the list has drawn. */
	public static void pick(AbsListView list, String text) throws Exception {
		View row = MainJobs.drawnRow(list, text);
		assertNotNull("no " + text + " in the list", row);
		MainJobs.clickRow(list, row);
	}

	public static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
