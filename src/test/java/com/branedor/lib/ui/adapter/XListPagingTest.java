/*
 * Drives a paging list adapter through an XListView on a live activity. A refresh asks for page 1,
 * the footer asks for the next page, and loading stops once the total is reached. PageAdapter only
 * records which pages were requested, and answer plays the server by stopping the refresh and
 * adding a page of up to 20 items with the total. headerHint, footerShown and clickFooter read the
 * list's own header and footer views at positions worked out from the header count and the data
 * count. Pull-to-refresh is driven with raw touch events.
 */
package com.branedor.lib.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.xlist.XListView;
import com.drarilin.androidapp.ui.main.MainJobs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 分页列表：刷新取第1页，底部加载更多取下一页，取满总数后不再加载 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListPagingTest {
	private XListView listView;
	private PageAdapter adapter;

	/**
	 * Records requested page numbers instead of fetching; each row is a plain TextView showing the
	 * item string.
	 */
	private static class PageAdapter extends BaseXListAdapter<String> {
		final List<Integer> requested = new ArrayList<Integer>();

		PageAdapter() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void loadData(int pageNumber, int pageSize) {
			requested.add(pageNumber);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(getContext());
			tv.setText(getItem(position));
			return tv;
		}
	}

	/** 服务端返回第page页（每页20条，共total条） */
	private void answer(int page, int total) {
		List<String> list = new ArrayList<String>();
		// Items run from (page-1)*20 up to the smaller of page*20 and total; page 3 of 45 gives
		// item40 to item44, five rows.
		for (int i = (page - 1) * 20; i < Math.min(page * 20, total); i++) {
			list.add("item" + i);
		}
		// The refresh state is cleared before the data goes in.
		adapter.stopRefreshing();
		adapter.addData(list, total);
	}

	/** 头部的提示文字（刷新中为“正在加载...”） */
	private String headerHint() {
		// Position 0 of the list's wrapping adapter is the pull header.
		View header = listView.getAdapter().getView(0, null, listView);
		return ((TextView) header.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
	}

	/** 底部是否显示（可加载更多） */
	private boolean footerShown() {
		// The footer sits right after the headers and the data rows; with one header view and 20
		// items it is position 21.
		int footer = listView.getHeaderViewsCount() + adapter.getCount();
		View view = listView.getAdapter().getView(footer, null, listView);
		return view.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/** 点击列表底部的“查看更多” */
	private void clickFooter() {
		int footer = listView.getHeaderViewsCount() + adapter.getCount();
		listView.getAdapter().getView(footer, null, listView).performClick();
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new XListView(activity);
		// Attached to the activity so the list lays out and draws its rows.
		activity.setContentView(listView); // on the screen, where the list draws its rows
		adapter = new PageAdapter();
		// Binding ties refresh and load-more to the list's header and footer.
		adapter.bindToXListView(listView);
	}

	@Test
	public void pagesLoadThroughTheListUntilTheTotalIsReached() throws Exception {
		adapter.refresh();
		assertEquals("正在加载...", headerHint());
		answer(1, 45);
		assertEquals("下拉刷新", headerHint());
		assertEquals(20, adapter.getCount());
		assertTrue(footerShown());

		clickFooter();
		// The second click comes while page 2 is still loading, so no second request is made.
		clickFooter(); // 加载中不重复请求
		answer(2, 45);
		clickFooter();
		answer(3, 45);
		// 20 + 20 + 5 rows make 45, the total.
		assertEquals(45, adapter.getCount());
		listView.setSelection(listView.getHeaderViewsCount() + 44); // the list scrolled to its end draws the last row
		List<View> rows = MainJobs.drawnRows(listView);
		assertEquals("item44", ((TextView) rows.get(rows.size() - 1)).getText().toString());
		// With the total reached the footer is hidden, and the further click below requests
		// nothing, so the log stops at page 3.
		assertFalse(footerShown());
		clickFooter();
		assertEquals("[1, 2, 3]", adapter.requested.toString());

		adapter.refresh();
		// A refresh replaces the rows instead of appending: a new total of 3 leaves 3 rows on page
		// 1.
		answer(1, 3);
		assertEquals(3, adapter.getCount());
		assertEquals(1, adapter.getCurPage());
		assertEquals(Long.valueOf(3), adapter.getTotal());
	}

	@Test
	public void aFailedPageIsAskedForAgain() {
		adapter.refresh();
		answer(1, 45);
		clickFooter();
		// Stopping with no data stands for a failed page; the next footer click asks for page 2
		// again.
		adapter.stopRefreshing(); // 请求失败，没有数据
		clickFooter();
		assertEquals("[1, 2, 2]", adapter.requested.toString());
		assertEquals(20, adapter.getCount());
	}

	@Test
	public void pullingDownPastTheHeaderRefreshes() throws Exception {
		// All events share one down time t, with event times 50 ms apart.
		long t = SystemClock.uptimeMillis();
		// 只拉一点松开不刷新
		listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 110, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 110, 0));
		assertEquals("[]", adapter.requested.toString());

		listView.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Dragging 600 px over two moves pulls the header far enough that the release starts a
		// refresh of page 1.
		listView.onTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_MOVE, 100, 300, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 100, 700, 0));
		listView.onTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_UP, 100, 700, 0));
		assertEquals("[1]", adapter.requested.toString());
		assertEquals("正在加载...", headerHint());

		// the owner turns pull-to-refresh off while the page loads (a last page): the head, going back to its height, closes
		listView.setPullRefreshEnable(false);
		// settle runs the pending work that shrinks the header; child 0 is the header view.
		MainJobs.settle();
		assertEquals(0, listView.getChildAt(0).getHeight());
	}
}
