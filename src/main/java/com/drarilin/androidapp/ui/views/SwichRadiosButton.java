/*
 * A segmented selector: a caller sets a title, option labels, an option count and an initial
 * selection through the setters, then calls CreateView, which inflates the layout and builds one
 * RadioButton per option inside its RadioGroup. Each button gets the view id of its position plus
 * one, and that same id is what the initial-state lookup expects and what the listener receives.
 * Setters only store values, so they take effect only if called before CreateView. Checked changes
 * are forwarded to the single registered OnClickRadioListener, if any.
 */
package com.drarilin.androidapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class SwichRadiosButton extends FrameLayout {

    /**
     * Null until CreateView runs; the buttons are added to this group.
     */
    private RadioGroup mRadioGroup;
    /**
     * Holds only the button made last in CreateView's loop; each pass overwrites it.
     */
    private RadioButton mRadioButton;
    private String[] mRadioOptionName;//选项名字
    private TextView mtv_name;
    private String mRadioName;
    private int mRadioButtonNum;//选项个数
    /**
     * Compared against button ids, which start at 1, so 1 means the first option.
     */
    private int mRadioState;//选择第几项


    public TextView getMtv_name() {
        return mtv_name;
    }

    private OnClickRadioListener onClickRadioListener = null;

    public SwichRadiosButton(Context context) {
        this(context, null);
    }

    public SwichRadiosButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwichRadiosButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the setters; mRadioOptionName needs at least mRadioButtonNum entries, or the
     * label lookup throws ArrayIndexOutOfBoundsException.
     */
    public void CreateView() {

        inflate(getContext(), R.layout.swich_radios_button, this);
        mtv_name = (TextView) findViewById(R.id.radioname);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio);

        mtv_name.setText(mRadioName);

        for (int i = 0; i < mRadioButtonNum; i++) {

            mRadioButton = new RadioButton(getContext());
            // Ids run 1..mRadioButtonNum; for 3 options they are 1, 2, 3, and these are the
            // checkedId values the listener later reports.
            mRadioButton.setId(i + 1);
            mRadioButton.setText(mRadioOptionName[i]);
            mRadioButton.setButtonDrawable(android.R.color.transparent);

            // Shape by position, e.g. with 3 options: id 1 left, id 2 center, id 3 right; since
            // the count is at least 2, left and right always both appear.
            if (i == 0)
                mRadioButton.setBackgroundResource(R.drawable.swich_button_left);
            else if (mRadioButtonNum - 1 == i)
                mRadioButton.setBackgroundResource(R.drawable.swich_button_right);
            else
                mRadioButton.setBackgroundResource(R.drawable.swich_button_center);

            mRadioButton.setTextColor(getResources().getColorStateList(R.color.swich_button_textcolor));
            mRadioButton.setPadding(20, 20, 20, 20);

            mRadioGroup.addView(mRadioButton);

        }
        // Looks the initial option up by id; if no view has that id, such as with the default 0,
        // nothing is checked.
        RadioButton tempbutton = (RadioButton) findViewById(mRadioState);

        if (tempbutton != null) {
            tempbutton.setChecked(true);
        }
        // Registered after the initial check, so the preselected option does not reach the
        // listener.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (onClickRadioListener != null) {
                    onClickRadioListener.onClickItemRadioListener(checkedId);
                }
            }
        });
    }

    public interface OnClickRadioListener {
        void onClickItemRadioListener(int checkedId);
    }

    public void setOnClickRadioListener(OnClickRadioListener onClickRadioListener) {
        this.onClickRadioListener = onClickRadioListener;
    }

    public void setRadioSatae(int state) {
        mRadioState = state;
    }

    public void setRadioOptionName(String[] strName) {
        mRadioOptionName = strName;
    }

    public void setRadioName(String str) {
        mRadioName = str;
    }

    public void setRadioButtonNum(int mRadioButtonNum) {
        // Clamps to at least 2, e.g. 1 or 0 becomes 2, so the left and right backgrounds are both
        // used.
        this.mRadioButtonNum = mRadioButtonNum < 2 ? 2 : mRadioButtonNum;
    }
}
