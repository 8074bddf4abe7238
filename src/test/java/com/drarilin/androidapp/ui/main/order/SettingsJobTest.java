/*
 * Checks the waybill settings screens against ProfileService and CompanyFreightRuleService. A
 * required shipper saved on 运单设置 makes the waybill form refuse to go on without one; rows picked
 * on 合计运费设置 build the formula text and are saved as that company's rule in the order picked, and a
 * rule with no fee is refused. The same sign-in runs before every test; the last test then signs
 * in again as a newly added sub-account. settings and ticketSetting reach screens the way the app
 * opens them and are package-visible so other tests can reuse them.
 */
package com.drarilin.androidapp.ui.main.order;

import static com.drarilin.androidapp.ui.main.order.OrderJobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branedor.xline.model.config.CompanyFreightRule;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.ProfileService;
import com.branedor.xline.service.config.CompanyFreightRuleService;
import com.drarilin.androidapp.R;
import com.drarilin.androidapp.cache.UserCache;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.SettingActivity;
import com.drarilin.androidapp.ui.main.menu.SubaccountJobTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 运单设置, 合计运费设置: a required shipper and the freight rule are saved and the waybill form follows them; 开单设置
 * offers 运单减免 and 运单号查重 to the company's owner only.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * Runs before each test, so every test starts under the same owner account.
	 */
	@Before
	public void signIn() {
		OrderJobs.signIn("13710000009");
	}

	@Test
	public void requiredShipperIsSavedAndAskedForOnTheForm() throws Exception {
		TicketSetting_ settings = Robolectric.buildActivity(TicketSetting_.class).setup().get();
		OrderJobs.settle();
		// After one click on the row the profile's stored value is 1, read back from the service.
		settings.findViewById(R.id.sendSetting).performClick();
		OrderJobs.settle();
		assertEquals(Integer.valueOf(1), RemoteInstance.getRemoteServices(ProfileService.class).queryRequireShipper(UserCache.getUserId()));

		// The form is set to draw a freight field, so fee() below can find it.
		OrderJobs.feeItems(java.util.Arrays.asList("freight"), java.util.Arrays.asList("freight"));
		InputTicketActivity form = Robolectric.buildActivity(InputTicketActivity.class).setup().get();
		OrderJobs.settle();
		OrderJobs.fee(form.getWindow().getDecorView(), "freight").setText("100");
		type(form, R.id.editReceiver, "李四");
		type(form, R.id.editReceiverPhone, "13900000002");
		// The shipper is left empty on purpose; the form must stop with a toast.
		form.findViewById(R.id.btn_finish_detail).performClick();
		assertEquals("请填写发货人", OrderJobs.toast());
		// No activity is started, so the waybill did not go on to the next step.
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void freightRuleIsTheChosenFees() throws Exception {
		TotalExpenseSetActivity rule = Robolectric.buildActivity(TotalExpenseSetActivity.class).setup().get();
		OrderJobs.settle();
		List<View> fees = MainJobs.drawnRows((ListView) rule.findViewById(R.id.lv));
		// The first two rows are 运费 and 保价费, as the formula text shows.
		for (int row : new int[] { 0, 1 }) {
			fees.get(row).performClick();
		}
		assertEquals("合计运费=运费+保价费", ((TextView) rule.findViewById(R.id.tv_total)).getText().toString());
		rule.findViewById(R.id.btn_confirm).performClick();

		assertEquals("保存成功", OrderJobs.toast());
		List<CompanyFreightRule> saved = RemoteInstance.getRemoteServices(CompanyFreightRuleService.class)
				.queryCompanyFreightRuleListByCompanyId(UserCache.getUserId(), UserCache.getCompanyId());
		// The saved fields keep the order the rows were clicked in: freight first, then
		// insuranceFee, and nothing else.
		assertEquals("freight", saved.get(0).getFieldCode());
		assertEquals("insuranceFee", saved.get(1).getFieldCode());
		assertEquals(2, saved.size());
	}

	@Test
	public void freightRuleUnpickedShowsNoFees() throws Exception {
		TotalExpenseSetActivity rule = Robolectric.buildActivity(TotalExpenseSetActivity.class).setup().get();
		OrderJobs.settle();
		View fee = MainJobs.drawnRows((ListView) rule.findViewById(R.id.lv)).get(0);
		// A second click on the same row unpicks it, so the formula text goes back to empty.
		fee.performClick();
		fee.performClick();
		assertEquals("", ((TextView) rule.findViewById(R.id.tv_total)).getText().toString());
	}

	@Test
	public void freightRuleWithNoFeeIsNotSaved() throws Exception {
		TotalExpenseSetActivity rule = Robolectric.buildActivity(TotalExpenseSetActivity.class).setup().get();
		OrderJobs.settle();
		// Confirming with nothing picked is refused with a toast.
		rule.findViewById(R.id.btn_confirm).performClick();
		assertEquals("没有选择任何费用项，不予保存!", OrderJobs.toast());
		// The confirm button stays visible, so the screen stays usable after the refusal.
		assertEquals(View.VISIBLE, rule.findViewById(R.id.btn_confirm).getVisibility());
	}

	/** 开单设置 asks the signed-in user's roles: the owner (the boss, role 1) gets 运单减免 and 运单号查重, his 开单员 neither. */
	@Test
	public void reduceAndDuplicateRowsAreTheOwners() throws Exception {
		// The owner, signed in before each test, sees both rows.
		List<String> owners = MainJobs.texts(ticketSetting().getWindow().getDecorView());
		assertTrue(owners.contains("运单减免"));
		assertTrue(owners.contains("运单号查重"));

		// A sub-account added with the first logistics role is signed in; the screen is opened
		// again, since roles are read as it opens.
		MainJobs.signIn(SubaccountJobTest.added("开单甲五", R.id.rbLogisticsOpType1));
		List<String> clerks = MainJobs.texts(ticketSetting().getWindow().getDecorView());
		assertFalse(clerks.contains("运单减免"));
		assertFalse(clerks.contains("运单号查重"));
	}

	/** 设置 as the app opens it: 我的, 设置. */
	static SettingActivity settings() throws Exception {
		// button5 switches to the 我的 tab; earlier started intents are then cleared so the next one
		// read is 设置's.
		MainActivity main = MainJobs.mainScreen();
		MainJobs.click(main.findViewById(R.id.button5));
		MainJobs.forgetStarted(main);
		MainJobs.click(main.getFocusedFragment().getView().findViewById(R.id.laySetting));
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/** 开单设置 as the app opens it: 我的, 设置, 开单设置. */
	static TicketSetting ticketSetting() throws Exception {
		// 开单设置 is the ticket_layout row of 设置, opened as its next started activity.
		SettingActivity settings = settings();
		MainJobs.click(settings.findViewById(R.id.ticket_layout));
		return MainJobs.open(MainJobs.nextStarted(settings));
	}
}
