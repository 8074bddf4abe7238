/*
 * Tests the supply and trade posts screen against the server. Setup signs in a user, adds two
 * trade categories, and opens the list screen. One test mixes another poster's post with two of
 * the user's, then filters by category, by the user's own records, and back to all. The other
 * edits one of the user's posts and deletes another. The helpers drive the title-bar menus, the
 * submit form and the list, and read only the rows the list has drawn.
 */
package com.drarilin.androidapp.ui.home.supply;

import static com.drarilin.androidapp.ui.main.MainJobs.click;
import static com.drarilin.androidapp.ui.main.MainJobs.open;
import static com.drarilin.androidapp.ui.main.MainJobs.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;
import com.drarilin.androidapp.ui.views.PopMenu;
import com.branedor.lib.ui.titlebar.TitleBar;
import com.branedor.xline.model.DictValue;
import com.branedor.xline.model.TradeInfo;
import com.branedor.xline.rpc.client.util.RemoteInstance;
import com.branedor.xline.service.OssDictValueService;
import com.branedor.xline.service.TradeInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Supply/trade info: browse the posts (by category, my records), publish two, edit one, delete one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // a screen tall enough to draw the newest posts
public class SupplyJobTest {

	/**
	 * The list screen opened in setup; every helper acts on it.
	 */
	private SupplyActivity supply;

	@Before
	public void signedInWithCategories() throws Exception {
		MainJobs.signIn(MainJobs.registered("朱一"));
		// Two TradeCategory dictionary values, which the submit form loads as its category
		// choices.
		for (String category : new String[] { "出售", "求购" }) {
			DictValue value = new DictValue();
			value.setDictTypeName("TradeCategory");
			value.setKey(category);
			value.setValue(category);
			RemoteInstance.getRemoteServices(OssDictValueService.class).addDictValue(value);
		}
		// Opened only after the categories exist, so its lists and menus can see them.
		supply = Robolectric.buildActivity(SupplyActivity.class).setup().get();
		MainJobs.settle();
	}

	@Test
	public void publishAndBrowse() throws Exception {
		TradeInfo other = new TradeInfo();
		other.setCategory("出售");
		other.setContent("旧货车一辆");
		other.setPosterName("老马");
		// The phone 12345 is the one the detail screen later refuses with 发布人手机号无效.
		other.setPosterPhone("12345");
		// Posted under a user id derived from a fresh phone number, so it is not among the
		// signed-in user's records.
		RemoteInstance.getRemoteServices(TradeInfoService.class).post(MainJobs.newPhone().hashCode(), other);

		publish("广州到北京专线招司机", "出售");
		publish("求购二手叉车", "求购");
		assertTrue(shown().contains("[求购]求购二手叉车"));
		assertTrue(shown().contains("[出售]旧货车一辆"));

		// 按类别看：只有求购
		supply.getTitleBar().getRightBtn(0).performClick();
		pick(supply.showMenu, "求购");
		assertTrue(shown().contains("[求购]求购二手叉车"));
		assertFalse(shown().contains("[出售]广州到北京专线招司机"));
		assertEquals("求购", supply.getTitleBar().getRightBtn(0).getText().toString());

		// 我的记录：只有我发的两条
		menu("我的记录");
		// 我的记录 keeps only the signed-in user's posts, so the other poster's post must be gone.
		assertTrue(shown().contains("[出售]广州到北京专线招司机"));
		assertFalse(shown().contains("[出售]旧货车一辆"));

		supply.getTitleBar().getRightBtn(0).performClick();
		pick(supply.showMenu, "全部");
		// Back to all categories, so the other poster's post can be opened.
		TradeDetailActivity_ detail = openRow("[出售]旧货车一辆");
		click(detail.findViewById(R.id.tvSms));
		toastIs("发布人手机号无效");
	}

	@Test
	public void editAndDeleteMyPost() throws Exception {
		publish("天津到上海零担", "出售");
		publish("上海回程车", "出售");
		// Only the user's own records, where both new posts show.
		menu("我的记录");

		TradeDetailActivity_ detail = openRow("[出售]天津到上海零担");
		// Editing opens the same submit form, filled with the post.
		click(detail.findViewById(R.id.tvModify));
		TradeInfoSubmitActivity_ edit = open(MainJobs.nextStarted(detail));
		((TextView) edit.findViewById(R.id.inputContent)).setText("天津到上海零担，每天发车");
		done(edit);
		toastIs("修改信息成功");
		// The list does not reload by itself after an edit, so refresh runs before the check.
		refresh();
		assertTrue(shown().contains("[出售]天津到上海零担，每天发车"));

		detail = openRow("[出售]上海回程车");
		click(detail.findViewById(R.id.tvDelete));
		// The confirm dialog's positive button does the delete.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		toastIs("删除成功");
		// A successful delete also closes the detail screen.
		assertTrue(detail.isFinishing());
		refresh();
		assertFalse(shown().contains("[出售]上海回程车"));
		assertTrue(shown().contains("[出售]天津到上海零担，每天发车"));
	}

	/** Publishes through the record menu's 发布信息, then the list reloads. */
	private void publish(String content, String category) throws Exception {
		menu("发布信息");
		Intent request = MainJobs.nextStarted(supply);
		final TradeInfoSubmitActivity_ submit = open(request);
		final RadioGroup categories = (RadioGroup) submit.findViewById(R.id.rbrTradeRole);
		// The category buttons are added after the form loads the dictionary, so the loop waits
		// until some exist.
		MainJobs.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return categories.getChildCount() > 0;
			}
		});
		// Every button whose text equals the category is checked; an unknown category checks none.
		for (int i = 0; i < categories.getChildCount(); i++) {
			RadioButton rb = (RadioButton) categories.getChildAt(i);
			if (category.equals(rb.getText().toString())) {
				rb.setChecked(true);
			}
		}
		((TextView) submit.findViewById(R.id.inputContent)).setText(content);
		done(submit);
		toastIs("信息发布成功");
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		shadowOf(supply).receiveResult(request, Activity.RESULT_OK, null);
		MainJobs.settle();
	}

	/**
	 * The activity passed must be a TradeInfoSubmitActivity, because its title bar's right button
	 * is the submit action.
	 */
	private static void done(Activity submit) throws Exception {
		Thread.sleep(600);
		click(((TradeInfoSubmitActivity) submit).getTitleBar().getRight().getActionView(TitleBar.ACTION_RIGHT_BTN));
	}

	private void menu(String item) throws Exception {
		// Right button 2 opens the post menu with 发布信息 and 我的记录, unlike button 0, the category
		// menu.
		supply.getTitleBar().getRightBtn(2).performClick();
		pick(supply.postMenu, item);
	}

	private void pick(PopMenu menu, String item) throws Exception {
		// The menu's rows live in its popup window's content view.
		ListView items = (ListView) menu.getPopupWindow().getContentView().findViewById(R.id.listView);
		MainJobs.clickRow(items, MainJobs.drawnRow(items, item));
	}

	private ListView list() {
		return (ListView) supply.findViewById(R.id.xlistView);
	}

	private void refresh() throws Exception {
		// Running the first fragment's onStart again reloads the list, and settle lets that load
		// finish.
		supply.getSupportFragmentManager().getFragments().get(0).onStart();
		MainJobs.settle();
	}

	/** The texts of the rows the list has drawn (the newest posts, at the top). */
	private List<String> shown() throws Exception {
		// Collects the texts of every drawn row, so a post drawn off screen is not found.
		List<String> texts = new ArrayList<String>();
		for (View row : MainJobs.drawnRows(list())) {
			texts.addAll(MainJobs.texts(row));
		}
		return texts;
	}

	/** Opens the post of the drawn row that shows that text. */
	private TradeDetailActivity_ openRow(String shown) throws Exception {
		// Taps the drawn row and opens the detail screen the tap started.
		MainJobs.clickRow(list(), MainJobs.drawnRow(list(), shown));
		return open(MainJobs.nextStarted(supply));
	}
}
