/*
 * Subclasses the application's SideBar under this package without adding behaviour, forwarding
 * both constructors unchanged.
 */
package com.bradeno.mfsp.other.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表右侧的字母索引条（与应用的 SideBar 相同）
 */
public class SideBar extends com.drarilin.androidapp.ui.framwork.customview.SideBar {

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
