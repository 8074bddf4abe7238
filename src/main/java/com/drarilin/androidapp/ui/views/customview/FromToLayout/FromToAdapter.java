/*
 * Backs a spinner with a list of beans. getCount, getItem and getItemId read the list by position,
 * and getView and getDropDownView both go through bind, which differs only in the platform row
 * layout it inflates. Subclasses supply the shown text by implementing getItemNameByBean. The list
 * is kept by reference, so callers that change it must call notifyDataSetChanged.
 */
package com.drarilin.androidapp.ui.views.customview.FromToLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter for the from/to dropdowns: each row shows the name that getItemNameByBean gives.
 */
public abstract class FromToAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> dataList;

    public FromToAdapter(Context context, List<T> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public abstract String getItemNameByBean(T item);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View bind(int layout, int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only a null convertView is inflated. The cast relies on
        // the root of both platform layouts being a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(getItemNameByBean(getItem(position)));
        return convertView;
    }
}
