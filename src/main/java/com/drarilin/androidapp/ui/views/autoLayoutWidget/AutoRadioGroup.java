/*
 * A RadioGroup subclass that adds no behavior, with the two constructors needed for use in code
 * and in XML layouts.
 */
package com.drarilin.androidapp.ui.views.autoLayoutWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 用于按设计稿尺寸适配的布局中的RadioGroup
 */
public class AutoRadioGroup extends RadioGroup {

	public AutoRadioGroup(Context context) {
		super(context);
	}

	public AutoRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
