/*
 * A composite view that pairs two spinners, a "from" choice and a "to" choice, both inflated from
 * one layout. Callers give each spinner an adapter and a starting position, then read back
 * positions or selected items. The view registers itself as the item-selected listener of both
 * spinners. A change in either one therefore reports the current pair of selections to the single
 * registered listener.
 */
package com.drarilin.androidapp.ui.views.customview.FromToLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.drarilin.androidapp.R;

public class FromToLayout extends LinearLayout implements AdapterView.OnItemSelectedListener {

    Spinner sp_from;
    Spinner sp_to;
    OnLayoutChangeListener listener;

    public FromToLayout(Context context) {
        this(context, null);
    }

    public FromToLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because attachToRoot is true, the layout's children are added under this view, which is
        // why the findViewById calls below succeed. Both spinner ids must exist in that layout, or
        // the listener registration throws.
        LayoutInflater.from(context).inflate(R.layout.spinner_from_to_layout, this, true);
        sp_from = (Spinner) findViewById(R.id.sp_from);
        sp_to = (Spinner) findViewById(R.id.sp_to);
        sp_from.setOnItemSelectedListener(this);
        sp_to.setOnItemSelectedListener(this);

    }

    public void setFromAdapter(FromToAdapter adapter) {
        sp_from.setAdapter(adapter);
    }

    public void setToAdapter(FromToAdapter adapter) {
        sp_to.setAdapter(adapter);
    }

    public void setFromSelection(int position) {
        sp_from.setSelection(position);
    }

    public void setToSelection(int position) {
        sp_to.setSelection(position);
    }

    public int getFromSelectedPostion() {
        return sp_from.getSelectedItemPosition();
    }

    public int getToSelectedPostion() {
        return sp_to.getSelectedItemPosition();
    }

    public Object getFromItem() {
        return sp_from.getSelectedItem();
    }

    public Object getToItem() {
        return sp_to.getSelectedItem();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both current selections are sent whichever spinner fired, so the listener always
        // receives a full pair. Selections made before a listener is set are dropped and never
        // replayed.
        if (listener != null) {
            listener.onSelectChange(sp_from.getSelectedItem(), sp_to.getSelectedItem());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void setOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Either argument can be null when that spinner has no adapter or no selected item.
     */
    public interface OnLayoutChangeListener {
        public void onSelectChange(Object from, Object to);
    }

}
