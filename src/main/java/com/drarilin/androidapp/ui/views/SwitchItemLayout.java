/*
 * An on/off row: tapping the row flips between two images, one showing "on" and one showing "off",
 * and reports the new state to an optional OnItemSwitchListener. The on/off state is not stored in
 * a field; it is read back from whether the "on" image is visible. The describe text comes from
 * the first attribute of the edit_describe styleable in XML, or from setDescribe. setSwitch lets
 * callers set the state with or without notifying the listener.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class SwitchItemLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Assigned in init; setDescribe dereferences it, so init must run first.
     */
    private TextView tvDescribe = null;
    private ImageView ivSwitchOpen;
    private ImageView ivSwitchClose;
    public OnItemSwitchListener onItemSwitchListener = null;

    public SwitchItemLayout(Context context) {
        this(context, null);
    }

    public SwitchItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init comes before setDescribe so tvDescribe is already bound.
        init();
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.edit_describe);
        // Index 0 of the edit_describe styleable; null if the attribute is absent, which leaves
        // the text empty.
        String describe = type.getString(0);
        type.recycle();
        setDescribe(describe);
    }

    private void init() {
        inflate(getContext(), R.layout.item_switch_layout, this);
        tvDescribe = (TextView) findViewById(R.id.tvDescribe);
        ivSwitchOpen = (ImageView) findViewById(R.id.iv_switch_open);

        ivSwitchClose = (ImageView) findViewById(R.id.iv_switch_close);

        // Only the rl_switch row is clickable here, so onClick sees only that id.
        findViewById(R.id.rl_switch).setOnClickListener(this);
    }

    /*
    点击条目 切换开关状态
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_switch: {

                // Any state other than VISIBLE, including GONE, counts as off, so the tap turns
                // the switch on.
                if (ivSwitchOpen.getVisibility() == View.VISIBLE) {

                    ivSwitchOpen.setVisibility(INVISIBLE);
                    ivSwitchClose.setVisibility(View.VISIBLE);

                    if (onItemSwitchListener != null)
                        onItemSwitchListener.onItemSwitch(false);
                } else {
                    ivSwitchOpen.setVisibility(View.VISIBLE);
                    ivSwitchClose.setVisibility(INVISIBLE);

                    if (onItemSwitchListener != null)
                        onItemSwitchListener.onItemSwitch(true);
                }
                break;
            }
            default:
                break;
        }
    }

    public void setOnItemSwitchListener(OnItemSwitchListener onItemSwitchListener) {
        this.onItemSwitchListener = onItemSwitchListener;
    }

    /**
     * 设置开关信息，并通知监听
     */
    public void setSwitch(boolean isSwitch) {
        // Always notifies; use the two-argument form to set the state silently, e.g. when
        // restoring saved state.
        setSwitch(isSwitch, true);
    }

    public void setDescribe(String str) {
        this.tvDescribe.setText(str);
    }

    //判断 用户选择开关的状态
    public interface OnItemSwitchListener {
        void onItemSwitch(boolean isSwitch);
    }

    /**
     * Sets the two images to the opposite visibilities so onClick reads the new state; the
     * listener fires only if isListener is true and one is set.
     */
    public void setSwitch(boolean isSwitch, boolean isListener) {

        if (isSwitch) {

            ivSwitchOpen.setVisibility(View.VISIBLE);
            ivSwitchClose.setVisibility(INVISIBLE);
        } else {

            ivSwitchOpen.setVisibility(INVISIBLE);
            ivSwitchClose.setVisibility(View.VISIBLE);
        }
        if (isListener&&onItemSwitchListener!=null) {

            this.onItemSwitchListener.onItemSwitch(isSwitch);
        }
    }
}
