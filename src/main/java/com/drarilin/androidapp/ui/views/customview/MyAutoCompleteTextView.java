/*
 * Once isShow(true) is called, enoughToFilter always reports true, so suggestions appear even for
 * empty or short text. Gaining focus then filters the adapter by the current text and opens the
 * list.
 */
package com.drarilin.androidapp.ui.views.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 自动补全输入框；isShow(true)后输入框为空时也列出全部候选，获得焦点即弹出
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	private boolean show = false;

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void isShow(boolean show) {
		this.show = show;
	}

	@Override
	public boolean enoughToFilter() {
		return show || super.enoughToFilter();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Skipped when there is no adapter, leaving nothing to show, or while the window isn't
		// visible, leaving nothing to anchor the popup to.
		if (show && focused && getAdapter() != null && getWindowVisibility() == VISIBLE) {
			performFiltering(getText(), 0);
			showDropDown();
		}
	}
}
