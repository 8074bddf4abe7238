/*
 * Narrows the selectable permission adapter to display only: child rows show just a right's name,
 * with the check mark view hidden, and every child reports as not selectable. Group rows come
 * unchanged from PermissionChoiceAdapter.
 */
package com.drarilin.androidapp.ui.main.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.branedor.xline.model.SysRight;

/**
 * 子账户已有的权限：模块（组）和其下的权限（子项），只显示，不能勾选；改动权限要到 PermissionChoiceActivity 里选。
 */
public class PermissionAdapter extends PermissionChoiceAdapter {

	public PermissionAdapter(Context context) {
		super(context);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.permission_item, null);
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.c_fbfcfd));
			// Hidden only when a row is inflated here; recycled child rows were made by this same
			// branch, so they already have it hidden.
			ViewHolder.get(convertView, R.id.selected).setVisibility(View.GONE);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		SysRight sysRight = getChild(groupPosition, childPosition);
		// A null right gives an empty name instead of failing.
		tvName.setText(sysRight != null ? sysRight.getRightName() : "");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
