/*
 * Lays out a fixed number of equal-width ZxrTableItem cells in one horizontal row, taking the
 * count from the first attribute of the horizontalTable styleable. The cells are created once in
 * the constructor with their data views hidden, and setTableTitles then names them in order.
 */
package com.drarilin.androidapp.ui.views.ZxrTable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.AbViewUtil;

public class HorizontalTable extends LinearLayout {

	/**
	 * Read once in the constructor; changing it later neither adds nor removes children.
	 */
	private int itemNum = 0;

	public HorizontalTable(Context context) {
		this(context, null);
	}

	public HorizontalTable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.horizontalTable, 0, 0);
		// Index 0 of the styleable, defaulting to 0, which leaves the row with no cells; the
		// TypedArray is recycled right after.
		itemNum = typedArray.getInt(0, 0);
		typedArray.recycle();

		initUI();
	}

	private void initUI() {
		setOrientation(HORIZONTAL);
		setMinimumHeight(AbViewUtil.scale(getContext(), 100));

		Context context = getContext();
		// Width 0 with weight 1 on every child splits the width evenly, e.g. three cells each get
		// a third; all cells share this one params object.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		for (int i = 0; i < itemNum; i++) {
			ZxrTableItem zxrTableItem = new ZxrTableItem(context);
			zxrTableItem.setBackgroundResource(R.drawable.shape_rectangle_transparent);
			zxrTableItem.setLayoutParams(params);
			zxrTableItem.getItemDataView().setVisibility(GONE);
			addView(zxrTableItem);
		}
	}

	public ZxrTableItem getTableItem(int index) {
		ZxrTableItem zxrTableItem = null;
		// Returns null unless the index passes this range check and the child at it is a
		// ZxrTableItem; getChildAt yields null where there is no child, and the instanceof test
		// then fails.
		if (index <= itemNum && index >= 0) {
			View tableView = getChildAt(index);
			if (tableView instanceof ZxrTableItem) {
				zxrTableItem = (ZxrTableItem) tableView;
			}
		}
		return zxrTableItem;
	}

	public void setTableTitles(String... titles) {
		if (titles == null) {
			return;
		}

		// Titles are applied only when there is exactly one per cell, e.g. two titles for a
		// three-cell row leave every title unchanged.
		if (titles.length != itemNum) {
			return;
		}

		try {
			for (int i = 0; i < itemNum; i++) {
				ZxrTableItem zxrTableItem = getTableItem(i);
				if (zxrTableItem != null) {
					zxrTableItem.setItemName(titles[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
