/*
 * A row of text plus a CheckBox where a tap anywhere on the row toggles the box. The label comes
 * from the first attribute of the edit_describe styleable. setChecked and isChecked read and write
 * the CheckBox directly.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

/**
 * 带文字的勾选框，点击整个条目切换选中状态
 */
public class TextCheckLayout extends FrameLayout {

    private CheckBox checkBox;
    private TextView tv;
    private String describeText;

    public TextCheckLayout(Context context) {
        this(context, null);
    }

    public TextCheckLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCheckLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.edit_describe, defStyleAttr, 0);
        // Read before initUI because initUI sets this text on tv.
        describeText = typedArray.getString(0);
        typedArray.recycle();

        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.text_check_item, this, true);
        checkBox = (CheckBox) findViewById(R.id.cb);
        // Disabled and not clickable so the box itself ignores taps; only the row's listener
        // toggles it.
        checkBox.setEnabled(false);
        checkBox.setClickable(false);
        tv = (TextView) findViewById(R.id.tv);
        tv.setText(describeText);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on a CompoundButton toggles it even while disabled, so tapping the
                // row flips the check.
                checkBox.performClick();
            }
        });
    }

    public void setChecked(boolean isCheck){
        checkBox.setChecked(isCheck);
    }

    public boolean isChecked(){
        return checkBox.isChecked();
    }
}
