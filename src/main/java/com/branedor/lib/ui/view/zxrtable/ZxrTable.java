/*
 * Table view built from a header row and an XListView body. A single touch listener on both the
 * header and the list forwards every event to the header's HorizontalScrollView, so horizontal
 * drags anywhere move the header scroll. Refresh, load-more and adapter calls are passed through
 * to the list; resetRefreshStatusAndNotify combines them and needs setAdapter to have been called
 * with a non-null adapter first.
 */
package com.branedor.lib.ui.view.zxrtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.branedor.lib.R;
import com.branedor.lib.ui.view.xlist.XListView;

/**
 * 列表显示
 * 
 */
public class ZxrTable extends LinearLayout {
	LinearLayout ll_head;
	XListView lv_main;
	int mTouchSlop;
	ZxrTableAdapter adapter;
	ZxrTableHSV hsv_title;

	public ZxrTable(Context context) {
		this(context, null);
	}

	public ZxrTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.zxr_table_standard, this,
				true);
		lv_main = (XListView) findViewById(R.id.lv_main);
		ll_head = (LinearLayout) findViewById(R.id.ll_head);
		// The header's scroll view is found inside ll_head, so the layout must place hsv_item
		// within ll_head.
		hsv_title = (ZxrTableHSV) ll_head.findViewById(R.id.hsv_item);
		initViews();

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		lv_main.setOnItemClickListener(listener);
	}

	/**
	 * 初始化Touch监听
	 */
	private void initViews() {
		// Filled from the system touch slop for this context, so it varies by screen density.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		ll_head.setFocusable(true);
		ll_head.setClickable(true);
		// One shared listener instance handles both the header and the list, since both only
		// forward to the same scroll view.
		ZxrTableTouchListener l = new ZxrTableTouchListener();
		// 设置标题项单击或滑动
		ll_head.setOnTouchListener(l);
		// 设置表格滑动
		lv_main.setOnTouchListener(l);
	}

	/**
	 * 将触摸事件转交给表头的HorizontalScrollView
	 */
	private class ZxrTableTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView headSV = (HorizontalScrollView) ll_head
					.findViewById(R.id.hsv_item);
			// Whatever the touch started on, the event is fed to the header scroll view, so it
			// scrolls the header horizontally.
			boolean result = headSV.onTouchEvent(event);
			// On ACTION_UP the result is forced to false so the touched view still handles the
			// release, which lets list item clicks fire after the scroll view has seen the
			// gesture.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				result = false;
			}
			return result;
		}
	}

	public View getHeadView() {
		return ll_head;
	}

	/**
	 * A null adapter is ignored and the previous adapter stays in place.
	 */
	public <T extends ZxrTableAdapter> void setAdapter(T adapter) {
		if (adapter != null) {
			lv_main.setAdapter(adapter);
			this.adapter = adapter;
		}
	}

	public XListView getXListView() {
		return lv_main;
	}

	public void resetScrollX() {
	}

	public void setPullLoadEnable(boolean flag) {
		lv_main.setPullLoadEnable(flag);
	}

	public void setXListViewListener(XListView.IXListViewListener l) {
		lv_main.setXListViewListener(l);
	}

	public void setPullRefreshEnable(boolean flag) {
		lv_main.setPullRefreshEnable(flag);
	}

	public void resetRefreshStatusAndNotify() {
		lv_main.stopLoadMore();
		lv_main.stopRefresh();
		// Resets both loading indicators and sets the refresh-time label to the fixed text for
		// "just now" before redrawing the rows.
		lv_main.setRefreshTime("刚刚");
		adapter.notifyDataSetChanged();
	}

	public void stopRefresh() {
		lv_main.stopRefresh();
	}

	public void stopLoadMore() {
		lv_main.stopLoadMore();
	}

	public void setRefreshTime(String str) {
		lv_main.setRefreshTime(str);
	}

	public interface SelectableListener<T> {
		public boolean selectable();

		public boolean canSelect(T item);
	}
}
