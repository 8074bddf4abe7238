/*
 * A ListView that tells a pull layout when it is at its top or bottom edge.
 */
package com.drarilin.androidapp.ui.views.RefreshLoadView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView：在顶端（或为空）时可下拉，最后一项完全显示时可上拉
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		// With items present, pulling down needs the first item shown with its top not above the
		// list's top edge.
		return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return false;
		}
		if (getLastVisiblePosition() == getCount() - 1) {
			// Children exist only for visible rows, so the last visible position minus the first
			// gives its child index: positions 10 to 14 give child 4.
			android.view.View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
			return last != null && last.getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
