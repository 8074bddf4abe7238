/*
 * Base for list adapters that keep rows in a List and use each row's position as its id;
 * subclasses supply getView and can inflate through getInflater. setData, insert and remove (when
 * notify is true) call notifyDataSetChanged so the list redraws.
 */
package com.drarilin.androidapp.ui.framwork.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现getView
 */
public abstract class BaseMyAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty, and setData replaces null with a new empty list, so getCount never sees null.
     */
    private List<T> data = new ArrayList<T>();

    public BaseMyAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public List<T> getData() {
        // Returns the live list: changes made through it show only after notifyDataSetChanged.
        return data;
    }

    /**
     * 替换全部数据并刷新；null当作空列表
     */
    public void setData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 移除一项，notify为false时不刷新（之后紧接着insert时用）
     */
    public void remove(T item, boolean notify) {
        // List.remove drops only the first element equal to item; an item not in the list leaves
        // it unchanged.
        data.remove(item);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 在index处插入一项并刷新
     */
    public void insert(T item, int index) {
        // index must be within 0..size, or List.add throws IndexOutOfBoundsException.
        data.add(index, item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
