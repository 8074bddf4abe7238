package com.drarilin.androidapp.ui.main;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.views.dialog.ClaimDialog;
import com.branedor.lib.ui.dialog.MyAlertDialog;
import com.branedor.xline.model.OssBluePage;
import com.branedor.xline.model.UploadLogisticsCompany;
import com.branedor.xline.model.UserDetail;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.LogisticsCompanyService;
import com.branedor.xline.service.OssBluePageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Claiming a company card that matches me: the main screen offers the cards of my phone, I claim one; it is then my
 * company's card (我的公司名片), and no other is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimJobTest {

	/** A card the operator entered (the app's model has no fields of its own to send). */
	public static class Card extends OssBluePage {
		private final String companyName, bossPhone;

		public Card(String companyName, String bossPhone) {
			this.companyName = companyName;
			this.bossPhone = bossPhone;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getBossName() {
			return "陈五";
		}

		public String getBossPhone() {
			return bossPhone;
		}
	}

	@Test
	public void claimACompanyCardThatMatchesMe() throws Exception {
		String phone = MainJobs.registered("陈五");
		UserDetail me = MainJobs.signIn(phone);
		UploadLogisticsCompany introduced = new UploadLogisticsCompany();
		introduced.setIntroduce("专跑广州");
		RemoteInstance.getRemoteServices(LogisticsCompanyService.class).modifyCompany(me.getId(), introduced);
		OssBluePageService cards = RemoteInstance.getRemoteServices(OssBluePageService.class);
		cards.insertBluePage(new Card("顺达物流", phone));
		cards.insertBluePage(new Card("顺达物流二部", phone));
		cards.insertBluePage(new Card("别家物流", MainJobs.newPhone()));

		ShadowAlertDialog.reset();
		MainActivity main = MainJobs.mainScreen();
		ClaimDialog dialog = claimDialog();
		ListView list = (ListView) dialog.findViewById(R.id.lv);
		assertEquals(2, rowsDrawnScrolling(list));
		View claimButton = myFragment(main).getView().findViewById(R.id.btn_claim);
		assertEquals(View.VISIBLE, claimButton.getVisibility());

		click(dialog.findViewById(R.id.btn_claim));
		MainJobs.toastIs(main.getString(R.string.choice_claim_hint));

		MainJobs.drawnRows(list).get(0).findViewById(R.id.selected).performClick();
		click(dialog.findViewById(R.id.btn_claim));
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(ClaimDialog.class) == null && shown(MyAlertDialog.class) != null;
			}
		});
		click(shown(MyAlertDialog.class).findViewById(R.id.positiveButton));
		assertEquals(View.GONE, claimButton.getVisibility());

		// 我的公司名片: my company's, with its site and introduction; nothing is left to claim
		ShadowAlertDialog.reset();
		main = MainJobs.mainScreen();
		assertNull(shown(ClaimDialog.class));
		click(main.findViewById(R.id.button5));
		click(myFragment(main).getView().findViewById(R.id.layCompanyHead));
		Activity shop = MainJobs.open(MainJobs.nextStarted(main));
		click(shop.findViewById(R.id.layCompanyHead));
		Activity card = MainJobs.open(MainJobs.nextStarted(shop));
		MainJobs.waitFor(() -> MainJobs.texts(card.getWindow().getDecorView()).contains("专跑广州"));
		List<String> texts = MainJobs.texts(card.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("广东省广州市", "专跑广州")));
		assertFalse(texts.contains(card.getString(R.string.i_claim)));
		assertEquals(View.GONE, card.findViewById(R.id.llButtom).getVisibility()); // no 收藏 / 纠错 / 打电话
		// the company's head is the list's first drawn view, at its top: no refreshing head above it
		MainJobs.settle();
		assertEquals(0, ((View) card.findViewById(R.id.layCompanyHead).getParent()).getTop());
	}

	/** How many rows the list draws as it is scrolled to each in turn (the dialog's list is a row high); back at its top. */
	private static int rowsDrawnScrolling(ListView list) throws Exception {
		int position = 0;
		while (drawn(list, position)) {
			list.setSelection(++position);
		}
		list.setSelection(0);
		return position;
	}

	private static boolean drawn(ListView list, int position) throws Exception {
		for (View row : MainJobs.drawnRows(list)) {
			if (list.getPositionForView(row) == position) {
				return true;
			}
		}
		return false;
	}

	private static ClaimDialog claimDialog() throws Exception {
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(ClaimDialog.class) != null;
			}
		});
		return shown(ClaimDialog.class);
	}

	/** The last dialog of this kind still showing (the main screen may show others, e.g. an upgrade notice). */
	private static <T extends Dialog> T shown(Class<T> kind) {
		T last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (kind.isInstance(d) && d.isShowing()) {
				last = kind.cast(d);
			}
		}
		return last;
	}

	private static Fragment myFragment(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) {
				return f;
			}
		}
		return null;
	}
}
