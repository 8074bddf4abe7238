package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expanding grid of com.branedor.lib.ui.view.MyGridView, under the name its callers here use.
 */
public class MyGridView extends com.branedor.lib.ui.view.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
