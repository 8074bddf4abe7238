/*
 * A horizontal row with a fixed label, a thin divider and a single-line EditText. Label text,
 * hint, minimum label width, text size and a color come from the edit_describe styled attributes.
 * init builds the three children in code in that order, and the accessors read or change the
 * EditText.
 */
package com.drarilin.androidapp.ui.views.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.AbViewUtil;

public class EditDescribeLayout extends LinearLayout {
	
	private TextView tvDescribe = null;
	private EditText editText = null;
	
	private float describeWidth = 0;
	private float textSize = 0;
	private String describeText;
	private String editHint;
	private int describeColor;
	
	public EditDescribeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attributes are read by position, so indexes 0 to 4 must match the order of entries in
		// the edit_describe styleable.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.edit_describe, defStyle, 0);
		describeText = typedArray.getString(0);
		editHint = typedArray.getString(1);
		// getDimension returns pixels; when the attribute is absent, the defaults 40 and 28 are
		// raw pixel values.
		describeWidth = typedArray.getDimension(2, 40);
		textSize = typedArray.getDimension(3, 28);
		describeColor = typedArray.getColor(4, 0xff646464);
		typedArray.recycle();
		
		init();
	}

	public EditDescribeLayout(Context context) {
		this(context, null);
	}

	public EditDescribeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		
		Context context = getContext();
		tvDescribe = new TextView(context);
		tvDescribe.setGravity(Gravity.CENTER_VERTICAL);
		tvDescribe.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Horizontal padding is scaled from 20 through AbViewUtil, while the EditText margin below
		// stays at raw pixels.
		tvDescribe.setPadding(AbViewUtil.scale(context, 20), 0, AbViewUtil.scale(context, 20), 0);
		setDescribeText(describeText);
		tvDescribe.setBackgroundColor(getResources().getColor(R.color.zcommon_light_yellow));
		tvDescribe.setTextColor(getResources().getColor(R.color.gray));
		AbViewUtil.setTextSize(tvDescribe, textSize);
		// Width is known only after layout, so the check is posted. A label measured at 30 against
		// a describeWidth of 40 gets a minimum width of 40.
		tvDescribe.post(new Runnable() {
			
			@Override
			public void run() {
				int w = tvDescribe.getWidth();
				if (w < describeWidth) {
					tvDescribe.setMinWidth((int)describeWidth);
				}
			}
		});
		addView(tvDescribe);
		
		View view = new View(context);
		// A one-unit-wide, full-height divider between label and input.
		LinearLayout.LayoutParams viewLP = new LinearLayout.LayoutParams(AbViewUtil.scale(context, 1), LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(getResources().getColor(R.color.divider_color_cb));
		view.setLayoutParams(viewLP);
		addView(view);
		
		editText = new EditText(context);
		LinearLayout.LayoutParams etLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		etLP.leftMargin = 20;
		editText.setLayoutParams(etLP);
		// Focusing the field selects its existing text, so typing replaces it.
		editText.setSelectAllOnFocus(true);
        editText.setBackgroundResource(R.color.white);
        editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        editText.setHintTextColor(getResources().getColor(R.color.gray));
        editText.setHint(editHint);
        editText.setPadding(0, 0, 10, 0);
        editText.setSingleLine(true);
        AbViewUtil.setTextSize(editText, textSize);
        addView(editText);
        
	}

	/**
	 * Returns the current input as a String, empty when nothing is typed.
	 */
	public String getText() {
		return editText.getText().toString();
	}
	
	public void setText(String str) {
		editText.setText(str);
	}
	
	public void setError(String error) {
		editText.setError(error);
	}
	
	/**
	 * Resolves the string resource before showing it as the field's error.
	 */
	public void setError(int stringId) {
		editText.setError(getContext().getString(stringId));
	}
	
	public void setDescribeText(String str) {
		tvDescribe.setText(str);
	}

	public EditText getEditText() {
		return editText;
	}
	
}
