/*
 * Lays out every item of a ListAdapter side by side in a horizontally scrolling row. An inner
 * LinearLayout holds the item views. A data-set observer registered on the current adapter
 * rebuilds the whole row whenever that adapter reports a change.
 */
package com.drarilin.androidapp.ui.views.Listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排成一行，可左右滑动；数据变化时整行重建
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout container;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so the old adapter no longer
		// triggers rebuilds.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		refresh();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void refresh() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView makes the adapter build a fresh view for each item; all
			// items are created at once, with no recycling.
			container.addView(adapter.getView(i, null, container));
		}
	}
}
