/*
 * Drives PopMenu and PopupViewPointSelect inside a Robolectric activity. Each test fills a popup,
 * shows it against the activity's decor view, finds the ListView it inflated and taps a row the
 * list actually drew. The assertions pin the row order, the position given to an item listener,
 * the text written into an EditText and the Site instance given to a selection listener. They also
 * check whether the popup closes after the tap.
 */
package com.drarilin.androidapp.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.branedor.xline.model.Site;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 下拉菜单与网点选择：选项按加入顺序排列，点中的一项交给调用方或填进输入框 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopMenuTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() runs the activity through its start-up lifecycle, so its window and decor view
		// exist as anchors for the popups.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Taps the row the list drew at that place. */
	private static void clickRow(ListView lv, int position) throws Exception {
		// Picks the row from what the list laid out, not from adapter data, so a tap only lands on
		// a row that was really shown. getPositionForView then maps that view back to its adapter
		// position for performItemClick.
		View row = MainJobs.drawnRows(lv).get(position);
		int at = lv.getPositionForView(row);
		lv.performItemClick(row, at, lv.getItemIdAtPosition(at));
	}

	@Test
	public void itemsKeepOrderAndClickReportsPosition() throws Exception {
		PopMenu menu = new PopMenu(activity);
		menu.addItem("费用↓");
		menu.addItems(new int[] {R.string.btntext_cancel});
		menu.addItems(new String[] {"经办人"});
		// A one-element array lets the anonymous listener record the position, since it can only
		// capture effectively final locals; -1 means it was never called.
		final int[] clicked = {-1};
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		menu.showAsDropDown(activity.getWindow().getDecorView());
		ListView lv = (ListView) menu.getPopupWindow().getContentView().findViewById(R.id.listView);
		assertEquals(3, MainJobs.drawnRows(lv).size());
		// Row 1 comes from the resource id added second, so its text shows the id was resolved to
		// its string and the rows keep the order of the add calls.
		assertEquals(Arrays.asList("取消"), MainJobs.texts(MainJobs.drawnRows(lv).get(1)));
		clickRow(lv, 2);
		assertEquals(2, clicked[0]);
	}

	@Test
	public void editValuesFillTheFieldAndClose() throws Exception {
		EditText phone = new EditText(activity);
		PopMenu menu = new PopMenu(activity);
		menu.addItem("old");
		// Two rows are expected afterwards, so addEditValues replaces the "old" item instead of
		// adding to it.
		menu.addEditValues(phone, Arrays.asList("13800000001", "13800000002"));
		menu.showAsDropDown(activity.getWindow().getDecorView());
		assertTrue(menu.getPopupWindow().isShowing());
		ListView lv = (ListView) menu.getPopupWindow().getContentView().findViewById(R.id.listView);
		assertEquals(2, MainJobs.drawnRows(lv).size());
		clickRow(lv, 1);
		assertEquals("13800000002", phone.getText().toString());
		assertFalse(menu.getPopupWindow().isShowing());
	}

	@Test
	public void pointSelectHandsTheTappedSite() throws Exception {
		Site a = new Site();
		a.setName("北京站");
		Site b = new Site();
		b.setName("上海站");
		final Site[] picked = {null};
		PopupViewPointSelect popup = new PopupViewPointSelect(activity, "选择网点", Arrays.asList(a, b),
				new PopupViewPointSelect.PoppViewPointSelectListener() {
					@Override
					public void onPointSelect(Site site) {
						picked[0] = site;
					}
				});
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		clickRow((ListView) popup.getContentView().findViewById(R.id.listView), 1);
		// assertSame checks that the listener got the very Site object at position 1.
		assertSame(b, picked[0]);
		assertFalse(popup.isShowing());
	}
}
