/*
 * Supplies text item views to a wheel. getItem reuses the recycled view or creates a new one,
 * finds the TextView to fill, and sets its text from the subclass's getItemText. Subclasses
 * provide the item count and the text. After their data changes, they call notifyDataChangedEvent
 * so that every registered observer is told.
 */
package com.branedor.lib.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮的适配器：每项用itemResource布局（为0时用一个TextView），文字显示在其中id为
 * itemTextResource的TextView（为0时布局本身就是TextView），文字由getItemText提供。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected final Context context;
	protected final LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	/** 第index项的文字 */
	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside 0 to count-1 returns null instead of a view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView != null ? convertView : newView(parent);
		// When itemTextResource is 0, the whole item view must itself be a TextView, or this cast
		// fails.
		TextView textView = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
		// A layout that lacks the text id gets no text, without failing.
		if (textView != null) {
			textView.setText(getItemText(index));
		}
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// An empty slot uses the same item layout but gets no text.
		return convertView != null ? convertView : newView(parent);
	}

	private View newView(ViewGroup parent) {
		if (itemResource == 0) {
			return new TextView(context);
		}
		// Passing false for attachToRoot applies the parent's layout params without adding the
		// view, so the wheel decides where it goes.
		return inflater.inflate(itemResource, parent, false);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are kept in insertion order. Adding the same observer twice means it is
		// notified twice.
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only the first matching entry is removed.
		observers.remove(observer);
	}

	/** 数据变化时通知滚轮 */
	protected void notifyDataChangedEvent() {
		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}
	}
}
