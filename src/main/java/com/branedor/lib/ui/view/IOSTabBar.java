/*
 * Segmented horizontal tab bar built from radio buttons. setTabs inflates one tab per name, puts
 * 1-pixel dividers between them and gives tab i the view id i + 1. The other methods map a
 * zero-based index to that id. The shared check listener maps the checked id back to an index,
 * stores it in tabSelection and forwards it to the OnTabChangedListener.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.branedor.lib.R;

@Deprecated
public class IOSTabBar extends RadioGroup {

	public static interface OnTabChangedListener {
		void onTabChanged(int position);
	}

	public IOSTabBar(Context context) {
		super(context);
		setBackgroundResource(R.drawable.zxr_shape_head_tab_bg);
		setOrientation(HORIZONTAL);
	}

	public IOSTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.zxr_shape_head_tab_bg);
		setOrientation(HORIZONTAL);
	}

	public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
		this.onTabChangedListener = onTabChangedListener;
	}

	/**
	 * Rebuilds every tab, none of them checked, without firing the listener. Null or empty names
	 * leave the bar empty, and the selection field is not reset.
	 */
	public void setTabs(CharSequence... names) {
		setOnCheckedChangeListener(null);
		// Clearing resets the group's remembered checked id, so it cannot carry over to a new tab
		// that reuses the same id.
		clearCheck();
		removeAllViews();
		if (names != null && names.length > 0) {
			View v;
			RadioButton item;
			for (int i = 0; i < names.length; i++) {
				if (i > 0) {
					v = new View(getContext());
					v.setBackgroundResource(R.color.zxr_orange);
					if (getHeight() > 0) {
						addView(v, new LayoutParams(1, getHeight()));
					} else {
						addView(v, new LayoutParams(1, LayoutParams.MATCH_PARENT));
					}
				}
				item = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.zxr_head_tab_item, this, false);
				addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
				item.setText(names[i]);
				if (i <= 0) {
					item.setBackgroundResource(R.drawable.zxr_selector_head_tab_left);
				} else if (i < names.length -1){
					item.setBackgroundResource(R.drawable.zxr_selector_head_tab_middle);
				} else {
					item.setBackgroundResource(R.drawable.zxr_selector_head_tab_right);
				}
				item.setId(i + 1);
			}
		}
		setOnCheckedChangeListener(onCheckedChange);
	}

	public void setTabTextAt(CharSequence text, int idx) {
		// Index 0 maps to id 1. An index with no matching tab finds nothing and is ignored.
		RadioButton item = (RadioButton) findViewById(idx + 1);
		if (item != null) {
			item.setText(text);
		}
	}
	
	public void setTabTextSize(float size) {
		RadioButton item;
		// The child count also includes the dividers, so it bounds the loop loosely. With 3 tabs
		// and 2 dividers it allows 5 passes, and the loop ends when id 4 is not found.
		for (int i = 0; i < getChildCount() + 0; i++) {
			item = (RadioButton) findViewById(1 + i);
			if (item == null) {
				break;
			}
			item.setTextSize(size);
		}
	}

	public void setTabSelection(int idx) {
		// The tab is found by id rather than by child position, since dividers sit between the
		// tabs. Checking a tab that is already checked reports no change.
		RadioButton item = (RadioButton) findViewById(idx + 1);
		if (item != null) {
			item.setChecked(true);
		}
	}

	public int getTabSelection() {
		return tabSelection;
	}

	protected OnTabChangedListener onTabChangedListener;
	protected int tabSelection = -1;
	protected OnCheckedChangeListener onCheckedChange = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			tabSelection = checkedId - 1; // tab ids start at 1
			if (onTabChangedListener != null) {
				onTabChangedListener.onTabChanged(tabSelection);
			}
		}
	};

}
