/*
 * Horizontal radio group used as a bottom tab bar. addTabItem appends equal-width tabs, and a
 * single check-change listener turns the checked view id into a zero-based index, stores it and
 * forwards it to the registered OnTabChangedListener. setTabSelection can check a tab without
 * notifying by raising isNoListener, which the listener reads and clears.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branedor.lib.R;

public final class BottomTabBar extends RadioGroup {

	public static interface OnTabChangedListener {
		void onTabChanged(int position);
	}

	public BottomTabBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setOnCheckedChangeListener(onCheckedChange);
	}

	public BottomTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setOnCheckedChangeListener(onCheckedChange);
	}

	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
		this.onTabChangedListener = onTabChangedListener;
	}

	public void addTabItem(CharSequence text, int iconResId) {
		RadioButton tab = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.zxr_bottom_tab_item, this,
				false);
		tab.setText(text);
		tab.setBackgroundColor(Color.TRANSPARENT);
		tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// This runs after addView, so the count includes this tab: the first tab gets id 1 and the
		// third gets id 3, which the listener maps back to index 2.
		tab.setId(getChildCount());
	}

	public void setTabSelection(int idx) {
		setTabSelection(idx, false);
	}

	/**
	 * With noListener true, the next check change updates the selection without calling the
	 * listener. Checking a tab that is already checked fires no change; the flag is cleared on
	 * return either way.
	 */
	public void setTabSelection(int idx, boolean noListener) {
		isNoListener = noListener;
		RadioButton tab = (RadioButton) getChildAt(idx);
		if (tab != null) {
			tab.setChecked(true);
		}
		isNoListener = false;
	}

	public int getTabSelection() {
		return tabSelection;
	}

	private OnTabChangedListener onTabChangedListener;
	private boolean isNoListener = false;
	/**
	 * Stays -1 until a tab has been checked.
	 */
	private int tabSelection = -1;
	private OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			tabSelection = checkedId - 1; // tab ids start at 1
			if (onTabChangedListener != null && !isNoListener) {
				onTabChangedListener.onTabChanged(tabSelection);
			}
			// Clearing the flag here means only the first change after it is raised goes
			// unreported.
			if(isNoListener){
				isNoListener = false;
			}
		}
	};

}
