/*
 * A TableLayout subclass that adds no behavior, with the two constructors needed for use in code
 * and in XML layouts.
 */
package com.drarilin.androidapp.ui.views.autoLayoutWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/**
 * 用于按设计稿尺寸适配的布局中的TableLayout
 */
public class AutoTableLayout extends TableLayout {

	public AutoTableLayout(Context context) {
		super(context);
	}

	public AutoTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
