/*
 * Checks the quick and advanced search rules, using SearchJobTest's searchBox and target helpers.
 * It tests where each numeric target leads and that the history stores a repeated keyword once and
 * keeps ten rows. It also checks that the clear link stays reachable on a phone-sized screen and
 * that a keyword searched after clearing is kept. Two tests cover the advanced search: when not
 * opened as a ticket search, it returns its filter as a result; and an erased keyword becomes null
 * in the filter. Each test signs in its own newly registered user.
 */
package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static com.drarilin.androidapp.ui.main.SearchJobTest.searchBox;
import static com.drarilin.androidapp.ui.main.SearchJobTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.business.CargoSourceSearchActivity_;
import com.drarilin.androidapp.ui.main.business.MyOrderSearchActivity_;
import com.drarilin.androidapp.ui.main.customer.CustomerSearchActivity;
import com.drarilin.androidapp.ui.main.dedicatedline.SupplierCompanySearchActivity_;
import com.branedor.xline.model.ComplexTicketSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** The rules of the quick search (where each target leads, what the history keeps) and of the advanced search's answer. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	@Test
	public void eachTargetOpensItsSearchWithTheKeyword() throws Exception {
		MainJobs.signIn(MainJobs.registered("秦一"));
		// Targets 1, 11 and 4 each lead to a different search screen. Only the class is checked,
		// not the keyword.
		assertEquals(CargoSourceSearchActivity_.class.getName(), target(1, "钢材").getComponent().getClassName());
		assertEquals(MyOrderSearchActivity_.class.getName(), target(11, "钢材").getComponent().getClassName());
		assertEquals(SupplierCompanySearchActivity_.class.getName(), target(4, "钢材").getComponent().getClassName());
		// Targets 2 and 3 both lead to the customer search, which receives the keyword under
		// "KEY_SEARCH_TEXT".
		for (int customers : new int[] { 2, 3 }) {
			Intent intent = target(customers, "钢材");
			assertEquals(CustomerSearchActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("钢材", intent.getStringExtra("KEY_SEARCH_TEXT"));
		}
	}

	@Test
	@Config(qualifiers = "h800dp") // a screen tall enough to draw the ten rows
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on a device
	public void historyKeepsEachKeywordOnceAndOnlyTheLastTen() throws Exception {
		MainJobs.signIn(MainJobs.registered("秦二"));
		MainJobs.mainScreen();
		// History rows are read below, so the test waits until App.mDb is set before the first
		// search.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return App.mDb != null;
			}
		});
		// The same keyword searched twice must leave a single history row.
		target(0, "钢材");
		target(0, "钢材");
		assertEquals(1, MainJobs.drawnRows(history()).size());

		// Ten more keywords make eleven distinct ones in total ("钢材" plus 货1 to 货10). Only ten
		// rows may be shown. The test checks the count and that all ten differ, not which keyword
		// was dropped.
		for (int i = 1; i <= 10; i++) {
			target(0, "货" + i);
		}
		List<View> rows = MainJobs.drawnRows(history());
		assertEquals(10, rows.size());
		Set<String> shown = new HashSet<String>();
		for (View row : rows) {
			shown.add(((TextView) row.findViewById(R.id.searchhistory_content)).getText().toString());
		}
		assertEquals(10, shown.size());

		// on a phone's height the ten rows leave 清除搜索记录 drawn on the screen with a height, so a finger reaches it
		RuntimeEnvironment.setQualifiers("+h640dp");
		Activity search = searchBox(0);
		View clear = search.findViewById(R.id.searchrecode_clear);
		Rect drawn = new Rect();
		// The clear link must be shown, have a nonzero height, have a visible rectangle, and end
		// no lower than the window's bottom. The failure message reports its height.
		assertTrue(clear.getHeight() + " high", clear.isShown() && clear.getHeight() > 0 && clear.getGlobalVisibleRect(drawn)
				&& drawn.bottom <= search.getWindow().getDecorView().getHeight());
	}

	@Test
	public void aKeywordSearchedAfterClearingTheHistoryIsKept() throws Exception {
		MainJobs.signIn(MainJobs.registered("秦四"));
		MainJobs.mainScreen();
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return App.mDb != null;
			}
		});
		target(0, "钢材");
		final SearchActivity_ search = searchBox(0);
		// After clearing, the test waits until the history list is hidden before typing, so the
		// search happens on an emptied history.
		click(search.findViewById(R.id.searchrecode_clear));
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !search.findViewById(R.id.searchrecode).isShown();
			}
		});
		((TextView) search.findViewById(R.id.inputKeyword)).setText("钢材");
		click(search.findViewById(R.id.tvSearch));
		// history() opens a new box, which must show the kept keyword as its only row.
		List<View> rows = MainJobs.drawnRows(history());
		assertEquals(1, rows.size());
		assertEquals("钢材", ((TextView) rows.get(0).findViewById(R.id.searchhistory_content)).getText().toString());
	}

	@Test
	public void advancedSearchForAnotherScreenHandsBackItsFilter() throws Exception {
		MainJobs.signIn(MainJobs.registered("秦三"));
		// Built directly with KEY_ISTICKETSEARCH set to false, as another screen would open it
		// rather than the search box.
		HomeHighSearch adv = Robolectric.buildActivity(HomeHighSearch.class,
				new Intent(App.getInstance(), HomeHighSearch.class).putExtra(HomeHighSearch.KEY_ISTICKETSEARCH, false)).setup().get();
		((TextView) adv.findViewById(R.id.tv_searchkey_content)).setText("布料");
		click(adv.getTitleBar().getRightBtn(-1));
		// In this mode confirming starts no screen. It sets RESULT_OK and puts the filter under
		// OBJ_SEARCH.
		assertNull(shadowOf(adv).getNextStartedActivity());
		assertEquals(Activity.RESULT_OK, shadowOf(adv).getResultCode());
		ComplexTicketSearch filter = (ComplexTicketSearch) shadowOf(adv).getResultIntent().getSerializableExtra(HomeHighSearch.OBJ_SEARCH);
		assertEquals("布料", filter.getKeyword());
	}

	@Test
	public void aKeywordErasedInTheAdvancedSearchNoLongerFilters() throws Exception {
		MainJobs.signIn(MainJobs.registered("秦五"));
		SearchActivity_ search = searchBox(0);
		click(search.findViewById(R.id.tvSearchAdv));
		HomeHighSearch adv = MainJobs.open(shadowOf(search).getNextStartedActivity());
		TextView keyword = (TextView) adv.findViewById(R.id.tv_searchkey_content);
		keyword.setText("布料");
		click(adv.getTitleBar().getRightBtn(-1));
		assertEquals("布料", ((ComplexTicketSearch) shadowOf(adv).getNextStartedActivity().getSerializableExtra("advsearch")).getKeyword());
		// Emptying the field must give a filter whose keyword is null, not an empty string.
		keyword.setText("");
		click(adv.getTitleBar().getRightBtn(-1));
		assertNull(((ComplexTicketSearch) shadowOf(adv).getNextStartedActivity().getSerializableExtra("advsearch")).getKeyword());
	}

	/**
	 * Opens a new search box from a fresh main screen on each call, so each read shows the history
	 * as stored at that moment.
	 */
	private static ListView history() throws Exception {
		return (ListView) searchBox(0).findViewById(R.id.searchrecode);
	}
}
