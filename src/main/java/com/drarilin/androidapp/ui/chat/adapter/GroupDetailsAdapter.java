/*
 * Supplies a list view with group members, each row showing an avatar loaded through the image
 * loader and a nickname. The list starts empty, is replaced by setData and extended by addDatas,
 * and each of these triggers a redraw. When the context is a ChatGroupDetailsActivity, the
 * constructor also reads the group id, owner and user phone from it.
 */
package com.drarilin.androidapp.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.ui.chat.ChatGroupDetailsActivity;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组成员列表适配器
 */
public class GroupDetailsAdapter extends BaseAdapter{

	private String groupId = null;
	private String owner = null;
	private String phone = null;
	private Context mContext = null;
	private List<ImUser> mGroupDetails = null;
	private DisplayImageOptions options = null;

	public GroupDetailsAdapter(Context context) {
		super();
		mContext = context;
		// mGroupDetails is still null here, so setData installs an empty list and getCount returns
		// 0 until real data arrives.
		setData(mGroupDetails);
		// Avatars with no URL, or whose load fails, fall back to the default avatar drawable.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_avatar)
		.showImageOnFail(R.drawable.default_avatar).build();
		// Any other context leaves groupId, owner and phone null.
		if (mContext instanceof ChatGroupDetailsActivity) {
			ChatGroupDetailsActivity chatGroupDetailsActivity = ((ChatGroupDetailsActivity)mContext);
			groupId = ((ChatGroupDetailsActivity)mContext).getID();
			owner = ((ChatGroupDetailsActivity)mContext).getGroupOwner();
			phone = chatGroupDetailsActivity.getUserPhone();
		}
	}

	public int getCount() {
		return mGroupDetails.size();
	}

	public Object getItem(int position) {
		return mGroupDetails.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.group_detail_item, null);
		}
		ImageView imgAvatar=ViewHolder.get(convertView, R.id.img_avatar);
		ImageView imgDelete=ViewHolder.get(convertView, R.id.img_delete);
		TextView tvNick=ViewHolder.get(convertView, R.id.tv_nick);
		
		ImUser groupDetail = mGroupDetails.get(position);
		// A null member leaves the row's views as they were, which on a recycled row means the
		// previous member's avatar and nickname stay.
		if (groupDetail != null) {
			ImageLoader.getInstance().displayImage(groupDetail.getAvatarUrl(),
					imgAvatar, options);
			tvNick.setText(groupDetail.getNickName());
		}
		return convertView;
	}

	public void setData(List<ImUser> groupDetails) {
		if (groupDetails == null) {
			mGroupDetails = new ArrayList<ImUser>(0);
		} else {
			// The caller's list is kept by reference, so later addDatas calls append into that
			// same list.
			mGroupDetails = groupDetails;
		}
		notifyDataSetChanged();
	}

	public void addDatas(List<ImUser> groupDetails) {
		if (groupDetails != null) {
			this.mGroupDetails.addAll(groupDetails);
			notifyDataSetChanged();
		}
	}

}
