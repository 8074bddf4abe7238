/*
 * Items are TextViews in one vertical LinearLayout, padded with offset blank rows above and below,
 * so scrolling to index*itemHeight puts that item in the centre slot. itemHeight comes from
 * measuring the first row and fixes the view's height at 2*offset+1 rows. selectedIndex follows
 * the scroll position on every scroll change. After the finger lifts, a delayed settle snaps to
 * the nearest whole row.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮：竖直排列的选项，选中项上下各显示offset项，滚动停止后对齐到最近的一项，
 * 居中的一项为选中项（加深显示）。
 */
public class WheelView extends ScrollView {
	private static final int ITEM_PADDING_DP = 10;
	private static final int COLOR_SELECTED = Color.parseColor("#0288ce");
	private static final int COLOR_NORMAL = Color.parseColor("#999999");

	private final LinearLayout container;
	private final List<String> items = new ArrayList<String>();
	/** 选中项上下各显示的项数 */
	private int offset = 1;
	private int itemHeight;
	private int selectedIndex;

	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (itemHeight == 0) {
				return;
			}
			// Example: itemHeight 50 and scrollY 130 give 2.6, which rounds to index 3 and scrolls
			// to 150.
			int index = Math.round(getScrollY() / (float) itemHeight);
			setSeletion(index);
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
	}

	public void setOffset(int offset) {
		this.offset = Math.max(0, offset);
		rebuild();
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// Reset before rebuild so refreshColors highlights a row that exists in the new list.
		selectedIndex = 0;
		scrollTo(0, 0);
		rebuild();
	}

	/** 选中项在items中的位置 */
	public int getSeletedIndex() {
		return selectedIndex;
	}

	/** 选中第index项并滚动到它 */
	private void setSeletion(int index) {
		if (items.isEmpty()) {
			return;
		}
		// Clamped so a short list or an overscroll never selects past either end; with 5 items,
		// index 7 becomes 4.
		selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
		smoothScrollTo(0, selectedIndex * itemHeight);
		refreshColors();
	}

	private void rebuild() {
		container.removeAllViews();
		for (int i = 0; i < offset; i++) {
			container.addView(createItem(""));
		}
		for (String item : items) {
			container.addView(createItem(item));
		}
		for (int i = 0; i < offset; i++) {
			container.addView(createItem(""));
		}
		// Every row has the same padding, text size and single line, so the first row, even a
		// blank one, gives the height for all of them; with no rows at all, itemHeight keeps its
		// previous value.
		TextView first = (TextView) container.getChildAt(0);
		if (first != null) {
			first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = first.getMeasuredHeight();
		}
		refreshColors();
		requestLayout();
	}

	/** 高度固定为显示 offset*2+1 项 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			// Example: offset 1 and itemHeight 50 give exactly 150 pixels, three rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private TextView createItem(String text) {
		TextView tv = new TextView(getContext());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
				getResources().getDisplayMetrics());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(text);
		return tv;
	}

	private void refreshColors() {
		// Child i holds item i - offset, so the selected item sits at child selectedIndex +
		// offset.
		for (int i = 0; i < container.getChildCount(); i++) {
			((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex + offset ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (itemHeight > 0) {
			// Runs on every scroll step, including smooth scrolls, so the highlight tracks the row
			// nearest the centre; with no items the upper bound is -1 and max gives 0.
			selectedIndex = Math.max(0, Math.min(Math.round(t / (float) itemHeight), items.size() - 1));
			refreshColors();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// The snap runs 150 ms after the finger lifts, using the scroll position at that
			// moment; a pending snap is removed first, so quick repeated lifts give a single snap.
			removeCallbacks(settle);
			postDelayed(settle, 150);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void fling(int velocityY) {
		// 降低惯性，便于对齐
		super.fling(velocityY / 3);
	}
}
