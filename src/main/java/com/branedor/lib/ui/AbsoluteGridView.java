/*
 * Lays out every adapter item in horizontal rows of numColumns equal-weight cells stacked in a
 * vertical LinearLayout, with no scrolling or view recycling of its own. A new adapter, a column
 * change or any data change rebuilds all rows from scratch through buildViews. The data observer
 * is registered only on the current adapter. A position maps to a cell by division: the row is
 * position/numColumns and the cell is position%numColumns.
 */
package com.branedor.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动的网格：把适配器的全部项按列数（android:numColumns，默认3）逐行排开，高度随内容展开，
 * 可放在ScrollView或列表项中。适配器数据变化时重建；点击一项回调OnItemClickListener（parent为null）。
 */
public class AbsoluteGridView extends LinearLayout {
	public static final int DEFAULT_COLUMNS = 3;

	private int numColumns = DEFAULT_COLUMNS;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildViews();
		}

		@Override
		public void onInvalidated() {
			buildViews();
		}
	};

	public AbsoluteGridView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public AbsoluteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.numColumns });
		// Values below 1 are raised to 1, so the division and modulo in getItemView and buildViews
		// never see zero.
		numColumns = Math.max(1, a.getInt(0, DEFAULT_COLUMNS));
		a.recycle();
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = Math.max(1, numColumns);
		buildViews();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the previous adapter stops its changes from rebuilding this grid.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		buildViews();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/** 让第position项进入可见区域 */
	public void setSelection(final int position) {
		final View item = getItemView(position);
		if (item != null) {
			post(new Runnable() {
				@Override
				public void run() {
					// Posted to run after the current message, so freshly built rows are in place;
					// requestChildFocus travels up from the item's row to its ancestors.
					item.getParent().requestChildFocus(item, item);
				}
			});
		}
	}

	private View getItemView(int position) {
		if (position < 0) {
			return null;
		}
		// Example with 3 columns: position 7 is row 2, cell 1; a position beyond the last row gets
		// null from getChildAt.
		LinearLayout row = (LinearLayout) getChildAt(position / numColumns);
		return row != null ? row.getChildAt(position % numColumns) : null;
	}

	private void buildViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		LinearLayout row = null;
		for (int i = 0; i < count; i++) {
			if (i % numColumns == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			// convertView is always null, so every rebuild creates each item view anew.
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// The parent argument is null because this view is not an AdapterView.
						onItemClickListener.onItemClick(null, item, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		// 最后一行不满时用空位补齐，使各列等宽
		if (row != null) {
			// Example: 7 items in 3 columns leave 1 in the last row, so i runs over 1 and 2 and
			// adds two blank weighted cells; when count is a multiple of numColumns, i starts at 0
			// and nothing is added.
			for (int i = count % numColumns; i > 0 && i < numColumns; i++) {
				row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
			}
		}
	}
}
