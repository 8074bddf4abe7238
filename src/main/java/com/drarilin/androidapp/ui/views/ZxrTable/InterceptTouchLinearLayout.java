/*
 * Container that takes every touch gesture for itself, so none of its child views receives touch
 * events.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 
 * 表格排序界面的HorizontalScrollView是用LinearLayout包装的，这里阻止它的onTouch事件，防止ListView能够滚动
 * 
 */
public class InterceptTouchLinearLayout extends LinearLayout {

	public InterceptTouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptTouchLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for every event sends the whole gesture to this layout's own onTouchEvent
		// instead of to its children.
		return true;
	}

}
