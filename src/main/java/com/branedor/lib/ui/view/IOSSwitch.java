/*
 * Toggle button drawn only by a selector drawable, with a transparent background and all its texts
 * empty, starting unchecked.
 */
package com.branedor.lib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.branedor.lib.R;

public class IOSSwitch extends ToggleButton {

	public IOSSwitch(Context context) {
		this(context, null);
	}

	public IOSSwitch(Context context, AttributeSet attrs) {
		// Passes the platform toggle-button style so both shorter constructors end in the
		// three-argument one.
		this(context, attrs, android.R.attr.buttonStyleToggle);
	}

	public IOSSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChecked(false);
		setButtonDrawable(R.drawable.ios7_btn_selector);
		setBackgroundColor(getResources().getColor(R.color.transparent));
		setText("");
		setTextOff("");
		setTextOn("");
	}

}
