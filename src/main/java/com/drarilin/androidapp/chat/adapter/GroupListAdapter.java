/*
 * Lists chat groups, each with a shared group icon, a name and a badge for system-created groups.
 * The list given to the constructor or to setData is held directly and read by position. getView
 * reuses row views through the inner ViewHolder.
 */
package com.drarilin.androidapp.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.branedor.xline.model.ImGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

	List<ImGroup> imGroups = null;
	Context mContext;

	public GroupListAdapter(Context context, List<ImGroup> groups) {
		if (imGroups == null) {
			imGroups = new ArrayList<ImGroup>();
		}
		// The adapter keeps the caller's list, so a null list makes getCount throw.
		imGroups = groups;
		mContext = context;
	}

	public void setData(List<ImGroup> imGroups) {
		this.imGroups = imGroups;
		// Makes the attached list view redraw from the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return imGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced or reordered.
		return position;

	}

	class ViewHolder {
		ImageView avatar;
		ImageView ivOfficial;
		TextView tvName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.group_list_item, null);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.ivOfficial = (ImageView) convertView.findViewById(R.id.ivOfficial);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set again on every bind, so a recycled row always shows the generic group icon.
		viewHolder.avatar.setImageResource(R.drawable.group_icon);
		ImGroup imh = imGroups.get(position);
		String name = imh.getGroupname();
		String descscription = imh.getDescscription();
		boolean isOfficial = imh.getIsSystemCreate();// 是否是系统群
		// Only a null name falls back to the description; an empty name is shown as empty.
		viewHolder.tvName.setText(name != null ? name : descscription);

		// Both branches set visibility, so a recycled row never keeps the badge from another
		// group.
		if (isOfficial) {
			viewHolder.ivOfficial.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivOfficial.setVisibility(View.GONE);
		}
		return convertView;
	}

}
