/*
 * Expandable list meant to sit inside a ScrollView, measured tall enough to show all of its rows.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 在ScrollView中使用的可展开列表：高度展开为显示全部项，自身不滚动
 */
public class MyExpandableListView extends ExpandableListView {

	public MyExpandableListView(Context context) {
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is capped at a huge AT_MOST value so the list measures every row. Shifting
		// right by 2 keeps the size clear of the two mode bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
