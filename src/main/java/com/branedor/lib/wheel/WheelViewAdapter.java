/*
 * Adapter contract for a wheel view: it gives the item count, a view for each index, a placeholder
 * view, and observer registration so callers can react to data changes.
 */
package com.branedor.lib.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelViewAdapter
{
	abstract int getItemsCount();

	abstract View getItem(int index, View convertView, ViewGroup parent);

	abstract View getEmptyItem(View convertView, ViewGroup parent);

	abstract void registerDataSetObserver(DataSetObserver observer);

	abstract void unregisterDataSetObserver(DataSetObserver observer);
}
