// Stand-in for AutoLayout's AutoFrameLayout (scales sizes given for a design screen): a plain FrameLayout, sizes kept as written.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {
	public AutoFrameLayout(Context context) {
		super(context);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
