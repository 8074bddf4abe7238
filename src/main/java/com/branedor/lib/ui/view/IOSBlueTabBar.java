/*
 * Blue-styled IOSTabBar whose setTabs rebuilds the tabs with blue dividers and blue left, middle
 * and right backgrounds. It keeps the parent's id scheme of ids 1 to n, so the inherited selection
 * and text methods still find the tabs. It re-attaches the parent's check listener at the end.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.branedor.lib.R;

public class IOSBlueTabBar extends IOSTabBar{

	public IOSBlueTabBar(Context context) {
		super(context);
		setBackgroundResource(R.drawable.zxr_shape_head_blue_tab_bg);
		setOrientation(HORIZONTAL);
	}

	public IOSBlueTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.zxr_shape_head_blue_tab_bg);
		setOrientation(HORIZONTAL);
	}
	
	@Override
	public void setTabs(CharSequence... names) {
		removeAllViews();
		if (names != null && names.length > 0) {
			View v;
			RadioButton tab;
			for (int i = 0; i < names.length; i++) {
				if (i > 0) {
					v = new View(getContext());
					v.setBackgroundResource(R.color.zxr_table_blue);
					// Before the first layout the height is 0, so the divider falls back to
					// matching the parent's height.
					if (getHeight() > 0) {
						addView(v, new LayoutParams(1, getHeight()));
					} else {
						addView(v, new LayoutParams(1, LayoutParams.MATCH_PARENT));
					}
				}
				tab = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.zxr_head_tab_item, this, false);
				addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
				tab.setText(names[i]);
				// With 3 names the backgrounds go left, middle, right; with 2 names, left and
				// right. A single tab gets the left one.
				if (i <= 0) {
					tab.setBackgroundResource(R.drawable.zxr_selector_head_blue_tab_left);
				} else if (i < names.length -1){
					tab.setBackgroundResource(R.drawable.zxr_selector_head_blue_tab_middle);
				} else {
					tab.setBackgroundResource(R.drawable.zxr_selector_head_blue_tab_right);
				}
				tab.setId(i + 1);
			}
		}
		setOnCheckedChangeListener(onCheckedChange);
	}

}
