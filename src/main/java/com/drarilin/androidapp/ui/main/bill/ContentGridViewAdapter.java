/*
 * Grid adapter over SubjectTotal entries. Each cell shows the subject's name, blank when the
 * subject is missing, and the subject's total converted from cents by cent2unit.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.UnitTransformUtil;
import com.branedor.xline.model.SubjectTotal;

import java.util.List;

/**
 * 账单科目表格：每格一个科目的名称和合计金额。
 */
public class ContentGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SubjectTotal> datas;

	public ContentGridViewAdapter(Context context, List<SubjectTotal> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, but getItem reads the list directly and needs it
		// non-null.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public SubjectTotal getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids here are plain positions, unlike the cargo grid, which uses the pay type value.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are inflated without a parent, and recycled cells get both texts rewritten.
			convertView = View.inflate(mContext, R.layout.item_bill_grid, null);
		}
		SubjectTotal total = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(
				total.getSubject() == null ? "" : total.getSubject().getName());
		((TextView) convertView.findViewById(R.id.tv_grid_money)).setText(UnitTransformUtil.cent2unit(total.getTotal()));
		return convertView;
	}
}
