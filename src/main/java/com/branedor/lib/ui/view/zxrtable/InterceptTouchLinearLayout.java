/*
 * Layout that claims every touch event before its children see it, so nested views show content
 * but never react to touches.
 */
package com.branedor.lib.ui.view.zxrtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截所有Touch事件的布局，子View不再接收触摸事件。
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
		// Returning true for every event sends the whole gesture to this layout's own
		// onTouchEvent, and children receive only a cancel.
		return true;
	}

}
