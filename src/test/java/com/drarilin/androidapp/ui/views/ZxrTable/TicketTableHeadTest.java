/*
 * Feeds TicketTableAdapter.refreshTableHead an unordered list of column styles and reads back the
 * head view of a ZxrTable: the fixed left cell, its width in pixels and the cells placed in
 * ll_container. A second refresh after un-hiding a column checks that the head cells are rebuilt,
 * not appended.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.ui.view.zxrtable.ZxrTable;
import com.branedor.lib.util.AbViewUtil;
import com.branedor.xline.model.UserTableColumnStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 运单表格的表头按用户的列样式排：列序号最小的一列固定在左边，其余显示的列按序号排在可滚动区，宽度按dp换算 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketTableHeadTest {

	/**
	 * Width is in dp, as the assertions compare it against AbViewUtil.dip2px of the same number.
	 */
	private static UserTableColumnStyle col(int index, String name, int width, boolean show) {
		UserTableColumnStyle s = new UserTableColumnStyle();
		s.setColIndex(index);
		s.setColName(name);
		s.setAColWidth(width);
		s.setNeedShow(show);
		return s;
	}

	@Test
	public void columnsFollowIndexWidthAndVisibility() {
		Application app = RuntimeEnvironment.getApplication();
		View head = new ZxrTable(app).getHeadView();
		TicketTableAdapter adapter = new TicketTableAdapter(app, head);
		UserTableColumnStyle date = col(1, "日期", 80, false);
		// The indexes come in the order 2, 0, 1, 3, so the expected head order can only come from
		// sorting by index; 日期 (index 1) starts hidden.
		List<UserTableColumnStyle> styles = new ArrayList<UserTableColumnStyle>(Arrays.asList(
				col(2, "收货人", 75, true), col(0, "运单号", 110, true), date, col(3, "运费", 60, true)));

		adapter.refreshTableHead(styles);

		assertEquals("运单号", ((TextView) head.findViewById(R.id.textView1)).getText().toString());
		assertEquals((int) AbViewUtil.dip2px(app, 110), head.findViewById(R.id.relativeLayout1).getLayoutParams().width);
		LinearLayout container = (LinearLayout) head.findViewById(R.id.ll_container);
		// Two cells: 收货人 (2) and 运费 (3). 运单号 sits in the fixed cell and 日期 is hidden.
		assertEquals(2, container.getChildCount());
		assertEquals("收货人", ((TextView) container.getChildAt(0)).getText().toString());
		assertEquals((int) AbViewUtil.dip2px(app, 75), container.getChildAt(0).getLayoutParams().width);
		assertEquals("运费", ((TextView) container.getChildAt(1)).getText().toString());

		// a second refresh replaces the head cells instead of adding to them
		date.setNeedShow(true);
		adapter.refreshTableHead(styles);
		// Three cells, not five: the earlier cells were removed, and 日期 with index 1 now comes
		// before 收货人.
		assertEquals(3, container.getChildCount());
		assertEquals("日期", ((TextView) container.getChildAt(0)).getText().toString());
	}
}
