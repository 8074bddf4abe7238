/*
 * Robolectric tests of my wallet. The first reaches it from the My tab through button5 and
 * layWallet, then checks the site entry and a zero personal balance. The other two press 加载更多
 * through loadMore while the list is empty, and only then add money. They check that reloading the
 * list, either by confirming the period popup or by coming back from recharge, draws exactly one
 * row. loadMore needs the first page to have answered, and view waits for the totals hint that
 * shows it has.
 */
package com.drarilin.androidapp.ui.main.wallet;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.xlist.XListView;
import com.branedor.xline.model.UserDetail;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet entry from the My tab, and my wallet with its balance. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

	@Test
	public void openMyWallet() throws Exception {
		MainJobs.signIn(MainJobs.registered("钱十一"));
		MainActivity main = MainJobs.mainScreen();
		click(main.findViewById(com.drarilin.androidapp.R.id.button5));
		View tab = ((MyFragment) main.getFocusedFragment()).getView();
		click(tab.findViewById(com.drarilin.androidapp.R.id.layWallet));
		AccountSelectAct wallet = MainJobs.open(MainJobs.nextStarted(main));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_main).getVisibility());
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_cash_site).getVisibility()); // he is his company's boss, it has a site

		// The personal entry brings up the balance text and the 充值 action.
		WalletJobs.tap(wallet, R.id.ll_cash_person);
		TextView balance = (TextView) wallet.findViewById(R.id.tvMoneyCount);
		assertEquals("余额：￥0", balance.getText().toString());
		assertTrue(MainJobs.texts(wallet.getWindow().getDecorView()).contains("充值"));
	}

	/** Taps 加载更多 (the footer) once the first page has answered (its totals show), and waits for its answer. */
	private static void loadMore(AccountSelectAct wallet, XListView list) throws Exception {
		WalletJobs.view(wallet, R.id.tv_my_order_hint);
		// With no data rows, the item right after the headers is the footer; on a list that has
		// data, this position would be a data row instead.
		View footer = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		footer.performClick();
		final View loading = footer.findViewById(R.id.xlistview_footer_progressbar);
		// The footer's progress bar hides once the load-more request has answered.
		MainJobs.waitFor(() -> loading.getVisibility() != View.VISIBLE);
		MainJobs.settle();
	}

	@Test
	public void periodAfterLoadMoreListsFirstPage() throws Exception {
		UserDetail me = WalletJobs.user("钱十二");
		WalletJobs.realName(me);
		String card = WalletJobs.card(me, "招商银行");
		AccountSelectAct wallet = WalletJobs.wallet();
		final XListView list = (XListView) WalletJobs.view(wallet, R.id.cargo_force_listTable);
		// 加载更多 on the empty list, then money comes in and the user sets the period again
		loadMore(wallet, list);
		// The money arrives after the load-more, so only a new first-page query can list it.
		WalletJobs.money(me, card, 10000);
		// The first child of the time buttons opens the period popup, and confirming it reloads
		// the list.
		click(((ViewGroup) wallet.findViewById(R.id.time_button_layout)).getChildAt(0));
		MainJobs.waitFor(() -> WalletJobs.latestPopup() != null && WalletJobs.latestPopup().isShowing());
		click(WalletJobs.latestPopup().getContentView().findViewById(R.id.btnConfirm));
		// The single row is the 10000-cent recharge.
		MainJobs.waitFor(() -> MainJobs.drawnRows(list).size() == 1);
		assertEquals(1, MainJobs.drawnRows(list).size());
	}

	@Test
	public void backFromRechargeListsFirstPage() throws Exception {
		UserDetail me = WalletJobs.user("钱十三");
		WalletJobs.realName(me);
		String card = WalletJobs.card(me, "招商银行");
		AccountSelectAct wallet = WalletJobs.wallet();
		XListView list = (XListView) WalletJobs.view(wallet, R.id.cargo_force_listTable);
		// 加载更多 on the empty list, then 充值 and back to the wallet
		loadMore(wallet, list);
		// Opens the recharge screen; the money itself goes in at the backend, not through that
		// screen.
		WalletJobs.tap(wallet, R.id.tvRecharge);
		WalletJobs.money(me, card, 10000);
		// The title bar's back action returns from recharge to the wallet list.
		click(wallet.getTitleBar().getLeft().getActionView(com.branedor.lib.ui.titlebar.TitleBar.ACTION_LEFT_BACK));
		// Looks the list up again and waits for it to show after coming back.
		final XListView shown = (XListView) WalletJobs.view(wallet, R.id.cargo_force_listTable);
		MainJobs.waitFor(() -> MainJobs.drawnRows(shown).size() == 1);
		assertEquals(1, MainJobs.drawnRows(shown).size());
	}
}
