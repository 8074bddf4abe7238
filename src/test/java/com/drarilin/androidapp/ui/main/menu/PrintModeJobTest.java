/*
 * Walks from the settings hub into print-order selection and then into the sort page of the custom
 * loading-list template. Tapping the 自定义装车单打印 footer is refused with a toast until the third
 * loading row is chosen. Choosing that row stores loadding_type_custom in the app's preferences,
 * after which the same footer starts CustomModelSetAct. There the 收货人 sort starts unchecked, and
 * after one tap a page reopened from the same intent shows it checked, which proves the choice was
 * kept.
 */
package com.drarilin.androidapp.ui.main.menu;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.main.menu.preference.CustomModelSetAct;
import com.drarilin.androidapp.ui.main.wallet.WalletJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Print mode and templates from the settings hub: the custom loading-list template must be chosen before its
 * field setup (自定义装车单打印) opens; the choice is kept; its sort (内容排序) is chosen and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintModeJobTest {

	@Test
	public void chooseCustomLoadingTemplate() throws Exception {
		MainJobs.signIn(MainJobs.registered("印十一"));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity_.class).setup().get();
		click(settings.findViewById(R.id.tvPrintOrderSelect));
		PrintOrderSelectActivity print = MainJobs.open(MainJobs.nextStarted(settings));
		ListView loading = (ListView) print.findViewById(R.id.listView2);
		View footer = WalletJobs.withText(loading, "自定义装车单打印"); // the drawn foot of the list
		click(footer);
		MainJobs.toastIs("请选择装车单自定义版");

		// Row index 2 is the custom loading template, and choosing it is saved at once to
		// App.preferences.
		click(MainJobs.drawnRows(loading).get(2));
		assertEquals("loadding_type_custom", App.preferences.getPrintLoaddingType());
		click(footer);
		Intent template = MainJobs.nextStarted(print);
		assertEquals(CustomModelSetAct.class.getName(), template.getComponent().getClassName());

		// The drawables are told apart by the resource they were created from: check_0 means
		// unchecked and check_1 means checked.
		View consignee = sortRow(MainJobs.open(template), "收货人"); // no sort saved yet: none chosen
		assertEquals(R.drawable.check_0, shadowOf(((ImageView) consignee.findViewById(R.id.rbSelect)).getDrawable()).getCreatedFromResId());
		MainJobs.clickRow((ListView) consignee.getParent(), consignee);
		MainJobs.toastIs("设置成功");
		// A new activity built from the same intent proves the sort was stored and not just drawn.
		consignee = sortRow(MainJobs.open(template), "收货人");
		assertEquals(R.drawable.check_1, shadowOf(((ImageView) consignee.findViewById(R.id.rbSelect)).getDrawable()).getCreatedFromResId());
	}

	/** The drawn row of the template's sort page (内容排序) that shows that sort. */
	private static View sortRow(CustomModelSetAct template, String sort) throws Exception {
		View page = template.getWindow().getDecorView();
		// The wait requires the text to sit in a tvSortName view, because the same text could
		// appear in another view of the page.
		MainJobs.waitFor(() -> WalletJobs.withText(page, sort) != null && sortName(page, sort) != null);
		return (View) sortName(page, sort).getParent();
	}

	/**
	 * Searches depth-first for the first tvSortName view whose text equals the sort. The
	 * instanceof test ends the loop at leaf views, and null means no such view exists.
	 */
	private static View sortName(View view, String sort) {
		if (view.getId() == R.id.tvSortName && sort.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = sortName(((ViewGroup) view).getChildAt(i), sort);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
