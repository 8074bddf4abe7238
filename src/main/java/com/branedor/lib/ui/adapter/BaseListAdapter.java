/*
 * Keeps items in its own ArrayList. setData copies the elements of the given list rather than
 * keeping that list, and every mutator calls notifyDataSetChanged so attached views refresh.
 */
package com.branedor.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的适配器：setData替换、addData追加、clean清空，每次都会刷新列表。
 * 子类只需实现getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context context;
	/** 与context相同 */
	protected final Context mContext;
	/**
	 * getData hands out this live list; changes made through it show up in getCount but do not
	 * notify observers on their own.
	 */
	protected final List<T> data = new ArrayList<T>();
	private final LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/** 用list替换全部数据，null等于清空 */
	public void setData(List<T> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	/** 在末尾追加list */
	public void addData(List<T> list) {
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	public void clean() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** 越界时为null */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same item gets a different id after data is replaced or
		// reordered.
		return position;
	}
}
