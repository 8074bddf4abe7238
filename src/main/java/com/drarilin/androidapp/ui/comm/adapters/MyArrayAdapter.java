package com.drarilin.androidapp.ui.comm.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ArrayAdapter whose rows show the text given by an OnItemShowStr, so model objects can fill a
 * spinner without a toString of their own. Without an OnItemShowStr the item's toString is shown.
 */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {

    private OnItemShowStr onItemShowStr;

    public MyArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public MyArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public void setOnItemShowStr(OnItemShowStr onItemShowStr) {
        this.onItemShowStr = onItemShowStr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showStr(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showStr(super.getDropDownView(position, convertView, parent), position);
    }

    private View showStr(View view, int position) {
        if (onItemShowStr != null && view instanceof TextView) {
            ((TextView) view).setText(onItemShowStr.getItemStr(getItem(position)));
        }
        return view;
    }

    public interface OnItemShowStr {
        String getItemStr(Object item);
    }
}
