/*
 * Text-entry condition row that shows a label and an edit field, keeping the committed text apart
 * from what is typed. save() trims and commits the field's text, load() puts the committed text
 * back into the field, and getConditionString() reports the committed text, so edits made before a
 * cancel are dropped on the next load.
 */
package com.drarilin.androidapp.ui.views.zxrconditionview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;

public class ZxrConditionInputItem extends LinearLayout implements IConditionChild {
    private TextView tv_name;
    private EditText et_input;
    /**
     * Committed value; starts empty and changes only in save().
     */
    private String selectString = "";
    private Context mContext;
    private String name;

    public ZxrConditionInputItem(Context context, String name) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_zxr_condition_inputitem, this, true);
        this.name = name;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);
        et_input = (EditText) findViewById(R.id.et_input);
        // Hides the soft keyboard whenever the field loses focus.
        et_input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * Only changes the displayed text; the committed value waits for save().
     */
    public void setTempData(String string) {
        et_input.setText(string);
    }

    public String getSelectString() {
        return selectString;
    }

    @Override
    public String getConditionString() {
        // Example: name "Phone" and saved text " 123 " give "Phone:123".
        return name + ":" + selectString;
    }

    public void setHint(String hint) {
        et_input.setHint(hint);
    }

    @Override
    public void save() {
         selectString = et_input.getText().toString().trim();
    }

    @Override
    public void load() {
        if (selectString != null) {
            setTempData(selectString);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
    }
}
