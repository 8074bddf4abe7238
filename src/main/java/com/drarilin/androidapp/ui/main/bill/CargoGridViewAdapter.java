/*
 * Grid adapter over a list of Cargo totals. Each cell shows a payment type's name, blank when the
 * type is missing, and its amount converted from cents by cent2unit.
 */
package com.drarilin.androidapp.ui.main.bill;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

/**
 * 货款表格：每格一个货款结算类型和它的金额。
 * 格子的id是类型的编号（EnumCargoBillPayType.getValue），点击时作为search_status传给运单列表。
 */
public class CargoGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Cargo> datas;

	public CargoGridViewAdapter(Context context, List<Cargo> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid. getItem still calls datas.get directly, so it needs a
		// non-null list and a valid position.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Cargo getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		Cargo cargo = getItem(position);
		// A cell without a pay type falls back to its position as id. For example, the third cell
		// with no type gets id 2.
		return cargo.getBillPayType() == null ? position : cargo.getBillPayType().getValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Cells are inflated without a parent, and recycled cells are reused with both texts
			// rewritten each time.
			convertView = View.inflate(mContext, R.layout.item_bill_grid, null);
		}
		Cargo cargo = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(
				cargo.getBillPayType() == null ? "" : cargo.getBillPayType().getName());
		((TextView) convertView.findViewById(R.id.tv_grid_money)).setText(UnitTransformUtil.cent2unit(cargo.getTotal()));
		return convertView;
	}
}
