/*
 * Grid adapter over PayManager entries, reading their name and money fields directly. getDatas
 * returns the very list passed to the constructor. Callers changing it must call
 * notifyDataSetChanged for the grid to redraw.
 */
package com.drarilin.androidapp.ui.main.bill.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.main.bill.PayManager;
import com.branedor.lib.util.UnitTransformUtil;

import java.util.List;

/**
 * 货款管理的九个格子：名称和金额（没有金额的格子只显示名称）。
 */
public class PayGoodsManageAdapter extends BaseAdapter {

	private Context mContext;
	private List<PayManager> datas;

	public PayGoodsManageAdapter(Context context, List<PayManager> datas) {
		this.mContext = context;
		this.datas = datas;
	}

	public List<PayManager> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, while getItem assumes a non-null list.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public PayManager getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_bill_grid, null);
		}
		PayManager payManager = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(payManager.name);
		((TextView) convertView.findViewById(R.id.tv_grid_money)).setText(
				payManager.money == null ? "" : UnitTransformUtil.cent2unit(payManager.money));
		return convertView;
	}
}
