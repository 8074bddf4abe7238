/*
 * Stacks a BottomTabBar and a row of notice dots in one frame, with the dot row drawn on top
 * because it is added second. The constructors build both children. initRedPoints must then be
 * called with the tab count before setRedPointVisibleAt has any dot to change.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branedor.lib.R;

public final class BottomBar extends FrameLayout {
	
	public BottomBar(Context context) {
		super(context);
		initChildView();
	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChildView();
	}

	public BottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChildView();
	}

	private void initChildView() {
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		tabBar = new BottomTabBar(getContext());
		addView(tabBar, params);
		redPointLayout = new LinearLayout(getContext());
		addView(redPointLayout, params);
	}
	
	public void initRedPoints(int cnt) {
		redPointLayout.removeAllViews();
		// Zero width with weight 1 splits the row evenly. With 4 dots each one takes a quarter,
		// matching the equal-weight tabs that BottomTabBar adds.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0; i < cnt; i++) {
			View v = LayoutInflater.from(getContext()).inflate(R.layout.zxr_bottom_notice_red_point, redPointLayout, false);
			redPointLayout.addView(v, params);
			v.setVisibility(View.INVISIBLE);
		}
	}
	

	public void setRedPointVisibleAt(boolean visible, int idx) {
		// An index outside the inflated dots, such as 5 when there are 4 dots, is ignored.
		if (idx >= 0 && idx < redPointLayout.getChildCount()) {
			redPointLayout.getChildAt(idx).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public BottomTabBar getTabBar() {
		return tabBar;
	}



	private BottomTabBar tabBar;
	private LinearLayout redPointLayout;
	
	
	
}
