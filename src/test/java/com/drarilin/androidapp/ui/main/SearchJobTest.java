/*
 * Drives the quick search box and the advanced waybill search the way a user would, and shares two
 * helpers with the rules tests. searchBox opens a search box for a numeric target. It opens it
 * through the same screens the app uses for targets 0, 1, 11 and 2, and builds it directly for any
 * other target. target types a keyword into that box and returns the intent it starts, or null if
 * it starts none. quickSearch checks the empty-input toast, the keyword handed to
 * OrderSearchActivity, history order and replay, and the contact and unknown targets.
 * advancedWaybillSearch checks the date rules and the filter passed on under "advsearch".
 */
package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.home.circle.ContactSearchResultActivity;
import com.drarilin.androidapp.ui.main.business.BusinessJobs;
import com.drarilin.androidapp.ui.main.order.OrderSearchActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.ComplexTicketSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Quick search from the title bar (its targets, its history) and the advanced waybill search. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@Test
	public void quickSearch() throws Exception {
		MainJobs.signIn(MainJobs.registered("蒋七"));
		MainActivity main = MainJobs.mainScreen();
		// The search history is read later in this test, so it waits until App.mDb is set before
		// the first search.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return App.mDb != null;
			}
		});
		// Clears the intents already started by the main screen, so the next one read is the one
		// this click starts.
		MainJobs.forgetStarted(main);
		click(main.findViewById(R.id.tvSearch));
		SearchActivity_ search = MainJobs.open(MainJobs.nextStarted(main));

		// The keyword is still empty, so the search box only toasts and starts nothing.
		click(search.findViewById(R.id.tvSearch));
		MainJobs.toastIs("请输入搜索内容");
		assertNull(shadowOf(search).getNextStartedActivity());

		for (String keyword : new String[] { "广州", "布料" }) {
			// A fresh box is opened on every pass, because a successful search finishes the box it
			// came from.
			search = searchBox(0);
			((TextView) search.findViewById(R.id.inputKeyword)).setText(keyword);
			click(search.findViewById(R.id.tvSearch));
			Intent result = shadowOf(search).getNextStartedActivity();
			assertEquals(OrderSearchActivity.class.getName(), result.getComponent().getClassName());
			assertEquals(keyword, result.getStringExtra("keyword"));
			assertTrue(search.isFinishing());
			Thread.sleep(1100); // 历史按秒记时间
		}
		// 搜索历史：最近的在前，点一条即按它搜索
		search = searchBox(0);
		// Two keywords were searched, so two rows are expected. "布料" comes first because it was
		// searched last.
		ListView history = (ListView) search.findViewById(R.id.searchrecode);
		List<View> rows = MainJobs.drawnRows(history);
		assertEquals(2, rows.size());
		assertEquals("布料", ((TextView) rows.get(0).findViewById(R.id.searchhistory_content)).getText().toString());
		// The second row is "广州"; clicking it starts a new search with that keyword.
		rows.get(1).performClick();
		assertEquals("广州", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

		// Target 5 sends the keyword to the contact search, under its own extra key.
		Intent contacts = target(5, "郑");
		assertEquals(ContactSearchResultActivity.class.getName(), contacts.getComponent().getClassName());
		assertEquals("郑", contacts.getStringExtra(ContactSearchResultActivity.KEY_INTENT_SEARCH_KEYWORD));
		// Target 9 has no destination: nothing starts, and a toast is shown instead.
		assertNull(target(9, "郑"));
		MainJobs.toastIs("未知的搜索类型！");
	}

	@Test
	public void advancedWaybillSearch() throws Exception {
		MainJobs.signIn(MainJobs.registered("沈八"));
		SearchActivity_ search = searchBox(0);
		click(search.findViewById(R.id.tvSearchAdv));
		HomeHighSearch adv = MainJobs.open(shadowOf(search).getNextStartedActivity());

		// DatePicker months start at zero, so month 5 is June. That is why the field later reads
		// "2024-06-10".
		pickDate(adv, R.id.tv_kssj_content, 2024, 5, 10);
		// Only the start date is set, so confirming is refused.
		confirm(adv);
		MainJobs.toastIs("开始时间和结束时间需同时设置");
		pickDate(adv, R.id.tv_jssj_content, 2024, 5, 1);
		confirm(adv);
		MainJobs.toastIs("开始时间必须早于结束时间");
		assertNull(shadowOf(adv).getNextStartedActivity());

		// Moving the end date to 2024-06-20 makes the range valid.
		pickDate(adv, R.id.tv_jssj_content, 2024, 5, 20);
		((TextView) adv.findViewById(R.id.tv_searchkey_content)).setText("布料");
		click(adv.findViewById(R.id.tv_dshk));
		confirm(adv);
		Intent result = shadowOf(adv).getNextStartedActivity();
		assertEquals(OrderSearchActivity.class.getName(), result.getComponent().getClassName());
		ComplexTicketSearch filter = (ComplexTicketSearch) result.getSerializableExtra("advsearch");
		assertEquals("布料", filter.getKeyword());
		assertTrue(filter.getIsPaymentForCargo());
		assertEquals("2024-06-10", ((TextView) adv.findViewById(R.id.tv_kssj_content)).getText().toString());

		// 清空条件后不再限定代收货款
		click(adv.findViewById(R.id.rl_clear));
		// After rl_clear the same confirm still starts a search, but with the cargo-payment flag
		// off.
		confirm(adv);
		assertFalse(((ComplexTicketSearch) shadowOf(adv).getNextStartedActivity().getSerializableExtra("advsearch")).getIsPaymentForCargo());
	}

	/** Searches the keyword in the search box of that target: the screen it opened. */
	static Intent target(int target, String keyword) throws Exception {
		// A new search box is opened on each call, so the result never depends on a box already
		// used.
		SearchActivity_ search = searchBox(target);
		((TextView) search.findViewById(R.id.inputKeyword)).setText(keyword);
		click(search.findViewById(R.id.tvSearch));
		return shadowOf(search).getNextStartedActivity();
	}

	/**
	 * The search box of that target, opened from the signed-in main screen as the app opens it: 0 the home tab's, 1 the
	 * business tab's, 11 the business tab's on 我的订单, 2 客户管理's 搜索 (运营 tab). No screen of the app opens the others
	 * (3, 4, 9; 5 is AddContactActivity's, which nothing starts), so those are built here.
	 */
	static SearchActivity_ searchBox(int target) throws Exception {
		// Targets with no opening path in the app are started directly through the generated
		// intent builder, with searchTarget set.
		if (target != 0 && target != 1 && target != 11 && target != 2) {
			return MainJobs.open(SearchActivity_.intent(App.getInstance()).searchTarget(target).get());
		}
		MainActivity main = MainJobs.mainScreen();
		// Clears the main screen's earlier intents, so nextStarted returns what the following
		// clicks start.
		MainJobs.forgetStarted(main);
		// Target 2 goes through the Operations tab's item7 (the customer list) and then its "搜索"
		// text.
		if (target == 2) {
			click(main.findViewById(R.id.button4));
			click(main.getFocusedFragment().getView().findViewById(R.id.item7));
			Activity customers = MainJobs.open(MainJobs.nextStarted(main));
			BusinessJobs.clickText(customers.getWindow().getDecorView(), "搜索");
			return MainJobs.open(MainJobs.nextStarted(customers));
		}
		// Targets 1 and 11 both start from the button2 tab.
		if (target != 0) {
			click(main.findViewById(R.id.button2));
		}
		if (target == 11) { // his orders tab, once it shows his count (a new user has none)
			View tabs = main.getFocusedFragment().getView();
			// The tab's text only reads "我的订单(0)" once the order count has loaded, so the test
			// waits for it.
			MainJobs.waitFor(() -> WalletJobs.withText(tabs, "我的订单(0)") != null);
			BusinessJobs.clickText(tabs, "我的订单(0)");
		}
		// Every path ends with the title bar's search of whatever screen the main screen is
		// showing now.
		click(main.findViewById(R.id.tvSearch));
		return MainJobs.open(MainJobs.nextStarted(main));
	}

	/**
	 * Opens the field's date dialog, sets the date, and accepts it with the positive button. The
	 * month argument starts at zero.
	 */
	private static void pickDate(HomeHighSearch adv, int field, int year, int month, int day) throws Exception {
		click(adv.findViewById(field));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * The confirm action is the title bar's right button, fetched with index -1.
	 */
	private static void confirm(HomeHighSearch adv) throws Exception {
		click(adv.getTitleBar().getRightBtn(-1));
	}
}
