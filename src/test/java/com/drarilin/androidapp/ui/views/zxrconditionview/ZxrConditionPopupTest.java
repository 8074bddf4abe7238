/*
 * Builds a filter popup from a text input row and a single-choice row, edits them as a user would,
 * and checks the query string the popup builds and how often its confirm listener ran. The string
 * keeps the last committed values. Confirm commits and notifies, cancel or a tap on the outside
 * view leaves the string as it was, and showing the popup again puts the committed values back
 * into the rows.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.GridView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.MainJobs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 筛选弹窗：各行拼成查询条件；确定才提交编辑，取消或点外面丢弃 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZxrConditionPopupTest {
	private Activity activity;
	private ZxrConditionPopup popup;
	private ZxrConditionInputItem keyword;
	private ZxrConditionSingleSortItem<String> payType;
	/**
	 * Counts onConfirmClick calls; JUnit makes a new instance for each test, so the count starts
	 * at zero in each.
	 */
	private int confirms;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		popup = new ZxrConditionPopup(activity, new ZxrConditionPopup.IConditionListener() {
			@Override
			public void onConfirmClick() {
				confirms++;
			}
		});
		keyword = new ZxrConditionInputItem(activity, "关键字");
		// The choices are plain strings, so the IMethod label is the string itself; the 0 makes 全部
		// the first selection.
		payType = new ZxrConditionSingleSortItem<String>(activity, "付款方式", Arrays.asList("全部", "现付", "到付"), 0,
				new ZxrConditionSingleSortItem.IMethod<String>() {
					@Override
					public String getStringByBean(String bean) {
						return bean;
					}
				});
		// addChild returns the popup, so the calls chain. Their order sets the order of the
		// label:value pairs in the query string.
		popup.addChild(keyword).addChild(payType);
	}

	private void edit(String text, int payPosition) throws Exception {
		((EditText) keyword.findViewById(R.id.et_input)).setText(text);
		GridView gv = (GridView) payType.findViewById(R.id.gv_sort);
		// Taps the btn_main button inside the drawn grid cell, as a user would, instead of setting
		// the choice directly.
		MainJobs.drawnRows(gv).get(payPosition).findViewById(R.id.btn_main).performClick();
	}

	private void click(int id) {
		popup.getContentView().findViewById(id).performClick();
	}

	@Test
	public void defaultsBuildTheQueryBeforeAnyEdit() {
		// Each row adds "label:value" and a space, so an empty keyword leaves nothing between its
		// colon and the following space.
		assertEquals("关键字: 付款方式:全部 ", popup.getConditionStr());
	}

	@Test
	public void confirmCommitsTrimmedInputAndChoiceThenNotifies() throws Exception {
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		edit("  张三 ", 2);
		click(R.id.btn_confirm);
		assertEquals(1, confirms);
		// "  张三 " comes back as 张三, so the input is trimmed on commit; position 2 is 到付.
		assertEquals("关键字:张三 付款方式:到付 ", popup.getConditionStr());
		assertEquals("到付", payType.getSelectItem());
	}

	@Test
	public void cancelAndOutsideTapDiscardEditsAndNextShowRestoresCommitted() throws Exception {
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		edit("李四", 1);
		click(R.id.btn_cancel);
		assertEquals("关键字: 付款方式:全部 ", popup.getConditionStr());

		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// The field shows the committed empty keyword again, not the discarded 李四.
		assertEquals("", ((EditText) keyword.findViewById(R.id.et_input)).getText().toString());
		edit("王五", 1);
		click(R.id.v_outside);
		assertEquals(0, confirms);
		assertEquals("关键字: 付款方式:全部 ", popup.getConditionStr());
	}
}
