/*
 * Keeps items in its own mDatas list, notifies observers after every change, and uses positions as
 * item ids.
 */
package com.branedor.lib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：setDatas替换数据、addDatas追加数据，两者都会刷新列表。
 * 子类只需实现getView。
 */
public abstract class CommAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * Protected and not final, so subclasses can replace the list; getDatas hands out whichever
	 * list is current.
	 */
	protected List<T> mDatas = new ArrayList<T>();
	protected LayoutInflater mInflater;

	public CommAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** 用datas替换全部数据，null等于清空；传回本身的列表(getDatas)时保留其数据 */
	public void setDatas(List<T> datas) {
		// The copy is needed because clear() would otherwise empty the source before addAll reads
		// it.
		if (datas == mDatas) {
			datas = new ArrayList<T>(datas);
		}
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** 在末尾追加datas */
	public void addDatas(List<T> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** 在末尾追加一项 */
	public void addData(T data) {
		mDatas.add(data);
		notifyDataSetChanged();
	}

	public List<T> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	/** 越界时为null */
	@Override
	public T getItem(int position) {
		return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
