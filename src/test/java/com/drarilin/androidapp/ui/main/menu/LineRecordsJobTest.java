/*
 * Exercises the shop page's counts and lists for collected lines and for visitors, end to end.
 * Companies' cards are inserted through the remote service, and each line page is reached through
 * the search screen as a user would reach it. Dialogs and texts are awaited before they are
 * clicked or read. The collect test keeps one user signed in, while the visitor test switches
 * sign-in between the line's owner and a viewer, so the order of the signIn calls decides whose
 * counts the shop page shows.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.login.MyShopAct;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.dedicatedline.BluePageDetailActivity_;
import com.drarilin.androidapp.ui.main.order.OrderJobs;
import com.drarilin.androidapp.ui.main.search.CircleSearchActivity;
import com.drarilin.androidapp.ui.main.search.SearchDedicatedlineResultActivity;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;
import com.branedor.xline.model.BluePage;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.OssBluePageService;
import com.drarilin.androidapp.ui.main.ClaimJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * My shop page (MyShopAct): the lines I collected on their pages (我的收藏), one dropped; who viewed my line
 * (我的访客) after another user opened its page.
 */
@RunWith(RobolectricTestRunner.class)
public class LineRecordsJobTest {

	/** The card of that company, entered by the operator (its id and name). */
	private static BluePage card(String companyName, String bossPhone) {
		BluePage page = new BluePage();
		// The id returned by insertBluePage is kept on the page because the owner test claims the
		// card by it, and the company name is kept because searching and row lookups go by it.
		page.setId(RemoteInstance.getRemoteServices(OssBluePageService.class).insertBluePage(new ClaimJobTest.Card(companyName, bossPhone)));
		page.setCompanyName(companyName);
		return page;
	}

	/** The line's page opened as 搜专线 opens it: its name searched, its drawn row tapped open, and its 详情; counts as a view of it. */
	private static Activity linePage(BluePage page) throws Exception {
		// Each call builds a fresh search screen and uses the company name as the keyword, so the
		// result list is expected to hold a row with that name.
		CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
		MainJobs.type(search, R.id.etKeyword, page.getCompanyName());
		click(OrderJobs.button(search, "搜索"));
		SearchDedicatedlineResultActivity found = OrderJobs.next(search, SearchDedicatedlineResultActivity.class);
		ListView lines = (ListView) found.findViewById(R.id.listView);
		click(MainJobs.drawnRow(lines, page.getCompanyName()));
		// The row is looked up again after the first click rather than reused, so the detail tap
		// goes to the row as it is drawn after that click.
		click(MainJobs.drawnRow(lines, page.getCompanyName()).findViewById(R.id.tvDetail));
		Activity line = OrderJobs.next(found, BluePageDetailActivity_.class);
		// The detail page is settled before it is returned, so work started by opening it has run
		// by the time the caller signs in as someone else.
		MainJobs.settle();
		return line;
	}

	/** The rows of my collected lines the list has drawn. */
	private static List<View> rows(MyCollectActivity collected) throws Exception {
		return MainJobs.drawnRows(collected.xlistView);
	}

	/** The company name a drawn row of a collected line shows. */
	private static String company(View row) {
		return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
	}

	/**
	 * Waits until a view with that text appears anywhere in the activity's window, then looks it
	 * up again to return it, because the lambda's result is not kept.
	 */
	private static View shown(Activity a, String text) throws Exception {
		MainJobs.waitFor(() -> WalletJobs.withText(a.getWindow().getDecorView(), text) != null);
		return WalletJobs.withText(a.getWindow().getDecorView(), text);
	}

	/**
	 * The dialog is picked by its message rather than by being the latest, so an older dialog
	 * still on the list does not receive the click.
	 */
	private static void dialogButton(String message, String button) throws Exception {
		MainJobs.waitFor(() -> dialog(message) != null);
		click(WalletJobs.withText(dialog(message).getWindow().getDecorView(), button));
	}

	/**
	 * Returns the first recorded dialog that is still showing and contains the message, or null
	 * otherwise. getShownDialogs keeps dialogs that have since closed, which is why isShowing is
	 * checked.
	 */
	private static Dialog dialog(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && WalletJobs.withText(d.getWindow().getDecorView(), message) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void myCollectedLines() throws Exception {
		MainJobs.signIn(MainJobs.registered("藏客十四"));
		// Each pass collects one company's line: it taps 收藏, dismisses the 收藏成功 dialog, and waits
		// for the button to read 已收藏.
		for (String company : new String[] { "藏线甲十四", "藏线乙十四" }) {
			Activity line = linePage(card(company, MainJobs.newPhone()));
			click(shown(line, "收藏"));
			dialogButton("收藏成功", "知道了");
			shown(line, "已收藏");
		}
		MyShopAct shop = Robolectric.buildActivity(MyShopAct.class).setup().get();
		// The label counts the collected lines, so two passes give 我的收藏(2). The list's rows are
		// read only after this count shows.
		shown(shop, "我的收藏(2)");
		click(shop.findViewById(R.id.layMyCollect));
		MyCollectActivity_ collected = MainJobs.open(MainJobs.nextStarted(shop));
		shown(collected, "我的收藏(2)");
		List<View> rows = rows(collected);
		// The newest collection comes first: 乙, collected second, is row 0.
		assertEquals("藏线乙十四", company(rows.get(0)));
		assertEquals("藏线甲十四", company(rows.get(1)));

		// Cancelling from row 0 drops 乙. After the confirm, the count falls to 1 and only 甲
		// remains.
		click(rows.get(0).findViewById(R.id.tvCancleCollect));
		dialogButton("您确定要取消该专线收藏?", "确定");
		shown(collected, "我的收藏(1)");
		rows = rows(collected);
		assertEquals(1, rows.size());
		assertEquals("藏线甲十四", company(rows.get(0)));
	}

	@Test
	public void whoViewedMyLine() throws Exception {
		// The owner is registered before his card exists, and his phone serves as the card's boss
		// phone.
		String owner = MainJobs.registered("线主十五");
		BluePage mine = card("访线十五", owner);
		UserDetail me = MainJobs.signIn(owner);
		// While the owner is signed in, modifyByClaim ties the card to him, so views of that page
		// count as visits to his line.
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).modifyByClaim(me.getId(), mine.getId());

		// A second user opens the page, and that single view should be the owner's only visitor.
		MainJobs.signIn(MainJobs.registered("看客十五"));
		linePage(mine);

		MainJobs.signIn(owner);
		MyShopAct shop = Robolectric.buildActivity(MyShopAct.class).setup().get();
		shown(shop, "我的访客(1)");
		click(shop.findViewById(R.id.layMyVisitors));
		BrowseRecordActivity_ visitors = MainJobs.open(MainJobs.nextStarted(shop));
		shown(visitors, "谁看过我的专线(1)");
		// The visitor's row shows his name followed by his vote count, here 0票.
		shown(visitors, "看客十五 (0票)");
	}
}
