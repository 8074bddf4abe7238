/*
 * Covers the 权限设置 screen reached from settings. It tests listing and deleting sub-accounts, adding
 * and editing them through AddAccountPermissionAct, editing an external hire, signing in as an
 * added site head, and choosing a site's payee through SelectManActivity. Sub-accounts are made
 * either directly with UserService.addChildUser or through the add form. Started screens are
 * opened from their intents. Their results are passed back to the permissions screen with
 * receiveResult, and only then is the list read again. Each test registers a fresh boss whose site
 * is expected to appear as 广州站.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.SelectManActivity;
import com.drarilin.androidapp.ui.login.LoginActivity_;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.ChildUser;
import com.branedor.xline.model.Site;
import com.branedor.xline.model.User;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings -> 权限设置 (AccountPermissionActivity): my sub-accounts listed and one deleted; one added with the rights
 * of its role, listed, and edited to another role with that role's rights; the payee of a site set to a sub-account.
 */
@RunWith(RobolectricTestRunner.class)
public class SubaccountJobTest {

	/** A sub-account of mine at my site, made as the add form makes one. */
	private static String subAccount(UserDetail me, String name, long role) {
		// Builds the ChildUser the way the add form would: a regular account with one role id and
		// my site id, each in its own mutable list. Its password is pass123, which the deletion
		// test later tries to sign in with.
		ChildUser child = new ChildUser();
		User user = new User();
		user.setName(name);
		user.setPhone(MainJobs.newPhone());
		child.setUser(user);
		child.setIsRegular(true);
		child.setRoleId(new ArrayList<Long>(Collections.singletonList(role)));
		child.setSiteId(new ArrayList<Long>(Collections.singletonList(me.getSiteId())));
		RemoteInstance.getRemoteServices(UserService.class).addChildUser(me.getId(), "pass123", child);
		// Returns the phone, because later lookups and sign-ins identify the account by it.
		return user.getPhone();
	}

	/** A sub-account of that role (its radio button) at my site, added on the add screen with the password PASSWORD; his phone. */
	public static String added(String name, int role) throws Exception {
		AccountPermissionActivity screen = permissions();
		click(OrderJobs.button(screen, "添加"));
		AddAccountPermissionAct add = MainJobs.open(MainJobs.nextStarted(screen));
		// role is a radio button id, and tapping it loads that role's rights. A marker right is
		// awaited: 打印运单 for rbLogisticsOpType1, and 财务管理 for any other id.
		click(add.findViewById(role));
		MainJobs.waitFor(() -> texts(add).contains(role == R.id.rbLogisticsOpType1 ? "打印运单" : "财务管理")); // its rights
		String phone = MainJobs.newPhone();
		MainJobs.type(add, R.id.editOtherPhone, phone);
		MainJobs.type(add, R.id.editName, name);
		MainJobs.type(add, R.id.editPassword, MainJobs.PASSWORD);
		// Saving with a phone, a name and the shared PASSWORD must succeed, so callers can then
		// sign in as the new account.
		click(OrderJobs.button(add, "保存"));
		MainJobs.toastIs("添加子账户成功");
		return phone;
	}

	/**
	 * Each call builds a new settings activity and opens whatever its 权限设置 entry starts.
	 */
	private static AccountPermissionActivity permissions() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		click(settings.findViewById(R.id.tvUserRole));
		return MainJobs.open(MainJobs.nextStarted(settings));
	}

	/** The row of the list that shows that text, once it shows. */
	private static View row(final View root, final String text) throws Exception {
		MainJobs.waitFor(() -> WalletJobs.withText(root, text) != null);
		// The matched text view's parent is taken as the row, which holds only while the text sits
		// directly in the row's layout.
		return (View) WalletJobs.withText(root, text).getParent();
	}

	/**
	 * Dialogs are found by their message, so only the dialog asking that question receives the 确定
	 * tap.
	 */
	private static void confirm(final String message) throws Exception {
		MainJobs.waitFor(() -> WalletJobs.shownDialog(message) != null);
		click(WalletJobs.withText(WalletJobs.shownDialog(message).getWindow().getDecorView(), "确定"));
	}

	@Test
	public void listAndDeleteSubaccounts() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("子老板一"));
		// Role ids 2 and 3 are expected to be listed as 员工/开单员 and 员工/财务.
		String phone = subAccount(me, "开单甲一", 2L);
		subAccount(me, "财务乙一", 3L);
		AccountPermissionActivity screen = permissions();
		View root = screen.getRoot();
		assertEquals("员工/开单员", ((TextView) row(root, "开单甲一").findViewById(R.id.tvRoleName)).getText().toString());
		assertEquals("员工/财务", ((TextView) row(root, "财务乙一").findViewById(R.id.tvRoleName)).getText().toString());

		click(row(root, "开单甲一"));
		// Tapping a row opens a popup that shows the account's phone and site and offers its
		// actions.
		View popup = WalletJobs.latestPopup().getContentView();
		assertEquals(phone, ((TextView) popup.findViewById(R.id.tvBindingPhone)).getText().toString());
		assertEquals("广州站", ((TextView) popup.findViewById(R.id.tvBindingPoint)).getText().toString());
		click(popup.findViewById(R.id.btnDelete));
		confirm("您确定要删除该子账户?");
		MainJobs.toastIs("删除成功");
		// The list may update after the toast, so the test waits for the name to vanish before
		// checking that the other account stays.
		MainJobs.waitFor(() -> WalletJobs.withText(root, "开单甲一") == null);
		assertNull(WalletJobs.withText(root, "开单甲一"));
		assertNotNull(WalletJobs.withText(root, "财务乙一"));

		// Signing in as the deleted account with the pass123 set by subAccount must fail with
		// 用户不存在.
		LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		MainJobs.type(login, R.id.editPhone, phone);
		MainJobs.type(login, R.id.editPassword, "pass123");
		click(login.findViewById(R.id.btnLogin));
		MainJobs.toastIs("抱歉,用户不存在"); // his sign-in went with him
	}

	/** A 站点负责人 the boss added signs in on the login screen: of the boss's company, at his site, with the role's menus. */
	@Test
	public void aSubaccountSignsIn() throws Exception {
		MainJobs.signIn(MainJobs.registered("子老板四"));
		// added leaves the boss signed in and returns the new phone, and signIn then switches to
		// the sub-account, whose detail carries the name typed on the form.
		UserDetail him = MainJobs.signIn(added("负责丁四", R.id.rbLogisticsOpType2));
		assertEquals("负责丁四", him.getName());
		// Toasts are reset here so that the count checked at the end covers only opening the main
		// screen and its tab.
		ShadowToast.reset();
		MainActivity main = MainJobs.mainScreen();
		// The tab reached through button5 shows the company, which must be the boss's: his name
		// followed by 物流.
		click(main.findViewById(R.id.button5));
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		MainJobs.settle();
		assertEquals("子老板四物流", ((TextView) tab.findViewById(R.id.tvCompany)).getText().toString());
		assertEquals(0, ShadowToast.shownToastCount()); // no error toast

		// Earlier started intents are dropped so that nextStarted returns the intent the site
		// switch starts.
		MainJobs.forgetStarted(main);
		click(tab.findViewById(R.id.tvSwitchSite));
		Activity sites = MainJobs.open(MainJobs.nextStarted(main));
		ListView rows = (ListView) sites.findViewById(R.id.listView);
		MainJobs.waitFor(() -> rows.getChildCount() > 0);
		// A sub-account sees only the site he was added at.
		assertEquals(Collections.singletonList("广州站"), MainJobs.texts(rows));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tvUserRole).getVisibility()); // 权限设置 of role 4
	}

	/**
	 * Collects every text drawn in the activity's window.
	 */
	private static List<String> texts(Activity screen) {
		return MainJobs.texts(screen.getWindow().getDecorView());
	}

	@Test
	public void addWithPermissionsListAndEdit() throws Exception {
		MainJobs.signIn(MainJobs.registered("子老板二"));
		AccountPermissionActivity screen = permissions();
		click(OrderJobs.button(screen, "添加"));
		// The intent is kept so the add screen's result can be handed back to the same request.
		Intent asked = MainJobs.nextStarted(screen);
		AddAccountPermissionAct add = MainJobs.open(asked);
		assertTrue(texts(add).contains("添加用户"));
		// The form opens on the 开单员 role, whose rights include 打印运单 and the 开单, 分单装车 and 客户列表
		// modules but not 财务管理.
		MainJobs.waitFor(() -> texts(add).contains("打印运单")); // 开单员 comes with the rights of its modules
		assertTrue(texts(add).containsAll(Arrays.asList("开单", "分单装车", "客户列表")));
		assertFalse(texts(add).contains("财务管理"));
		View save = OrderJobs.button(add, "保存");
		// The order of checks is shown here: an empty phone is refused first, then a
		// three-character password, and six characters pass.
		click(save);
		MainJobs.toastIs("请填写正确的手机号码");
		String phone = MainJobs.newPhone();
		((EditText) add.findViewById(R.id.editOtherPhone)).setText(phone);
		((EditText) add.findViewById(R.id.editName)).setText("开单丙二");
		((EditText) add.findViewById(R.id.editPassword)).setText("abc");
		click(save);
		MainJobs.toastIs("请输入6-13位的密码");
		((EditText) add.findViewById(R.id.editPassword)).setText("abc123");
		click(save);
		MainJobs.toastIs("添加子账户成功");
		// After RESULT_OK is delivered, the new row must show the role 员工/开单员.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals("员工/开单员", ((TextView) row(screen.getRoot(), "开单丙二").findViewById(R.id.tvRoleName)).getText().toString());

		click(row(screen.getRoot(), "开单丙二"));
		// btnChange in the row's popup opens the same form in edit mode, titled 修改用户 and filled
		// with the saved site, phone and rights.
		click(WalletJobs.latestPopup().getContentView().findViewById(R.id.btnChange));
		asked = MainJobs.nextStarted(screen);
		AddAccountPermissionAct edit = MainJobs.open(asked);
		assertTrue(texts(edit).contains("修改用户"));
		MainJobs.waitFor(() -> WalletJobs.text(edit, R.id.tvServicePoint).equals("广州站"));
		assertEquals(phone, WalletJobs.text(edit, R.id.editOtherPhone));
		MainJobs.waitFor(() -> texts(edit).contains("打印运单")); // the rights saved with it
		// Switching to rbLogisticsOpType3 replaces the rights shown: 财务管理 appears and 打印运单 goes.
		click(edit.findViewById(R.id.rbLogisticsOpType3));
		MainJobs.waitFor(() -> texts(edit).contains("财务管理")); // 财务's rights instead
		assertFalse(texts(edit).contains("打印运单"));
		click(OrderJobs.button(edit, "保存"));
		MainJobs.toastIs("修改子账户成功");
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		// The row's role text may change only after the result is delivered, so it is awaited
		// before the assertion.
		MainJobs.waitFor(() -> "员工/财务".equals(((TextView) row(screen.getRoot(), "开单丙二").findViewById(R.id.tvRoleName)).getText().toString()));
		assertEquals("员工/财务", ((TextView) row(screen.getRoot(), "开单丙二").findViewById(R.id.tvRoleName)).getText().toString());
	}

	@Test
	public void editAnExternalSubaccount() throws Exception {
		MainJobs.signIn(MainJobs.registered("子老板五"));
		AccountPermissionActivity screen = permissions();
		click(OrderJobs.button(screen, "添加"));
		Intent asked = MainJobs.nextStarted(screen);
		AddAccountPermissionAct add = MainJobs.open(asked);
		MainJobs.waitFor(() -> texts(add).contains("打印运单"));
		// rbTypeExternal is picked before the phone and name are typed, and no password is
		// entered, yet saving must still succeed.
		click(add.findViewById(R.id.rbTypeExternal));
		MainJobs.type(add, R.id.editOtherPhone, MainJobs.newPhone());
		MainJobs.type(add, R.id.editName, "外聘戊五");
		click(OrderJobs.button(add, "保存"));
		MainJobs.toastIs("添加子账户成功");
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		click(row(screen.getRoot(), "外聘戊五"));
		click(WalletJobs.latestPopup().getContentView().findViewById(R.id.btnChange));
		asked = MainJobs.nextStarted(screen);
		AddAccountPermissionAct edit = MainJobs.open(asked);
		MainJobs.waitFor(() -> WalletJobs.text(edit, R.id.tvServicePoint).equals("广州站"));
		// Saving happens only after the form has loaded the site, so the edit is saved with the
		// site filled in.
		click(OrderJobs.button(edit, "保存"));
		MainJobs.toastIs("修改子账户成功");
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		MainJobs.settle();
		// Only the prefix is checked: an external account's role text begins with 外聘/.
		assertTrue(((TextView) row(screen.getRoot(), "外聘戊五").findViewById(R.id.tvRoleName)).getText().toString().startsWith("外聘/"));
	}

	@Test
	public void setThePayeeOfASite() throws Exception {
		UserDetail me = MainJobs.signIn(MainJobs.registered("收老板三"));
		// A finance sub-account with role 3 gives the picker someone besides the boss.
		subAccount(me, "收员三", 3L);
		Site other = new Site();
		other.setName("佛山收款站");
		other.setLocationCode("440600");
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).insertSite(me.getId(), other);
		AccountPermissionActivity screen = permissions();
		View root = screen.getRoot();
		// In site rows, tvName shows the payee, and it reads 无收款账号 while none is set.
		assertEquals("无收款账号", ((TextView) row(root, "广州站").findViewById(R.id.tvName)).getText().toString());
		click(row(root, "佛山收款站"));
		Intent asked = MainJobs.nextStarted(screen);
		SelectManActivity pick = MainJobs.open(asked);
		ListView people = (ListView) pick.findViewById(R.id.listView);
		// The boss comes first, so more than one child means at least one sub-account has been
		// drawn.
		MainJobs.waitFor(() -> people.getChildCount() > 1); // me, then my sub-accounts of every site
		assertEquals("收老板三", ((TextView) people.getChildAt(0)).getText().toString());
		View clerk = people.getChildAt(1);
		assertEquals("收员三", ((TextView) clerk).getText().toString());
		click(clerk);
		// The picker's own result intent, which holds the chosen person, is passed back to the
		// request that the site row started.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		MainJobs.toastIs("设置成功");
		MainJobs.waitFor(() -> "收员三".equals(((TextView) row(root, "佛山收款站").findViewById(R.id.tvName)).getText().toString()));
		assertEquals("收员三", ((TextView) row(root, "佛山收款站").findViewById(R.id.tvName)).getText().toString());
		// Only the chosen site changes, and 广州站 still has no payee.
		assertEquals("无收款账号", ((TextView) row(root, "广州站").findViewById(R.id.tvName)).getText().toString());
	}
}
