/*
 * Shows users in a multi-select list with an avatar and a display name, on top of
 * MultipleSelectedAdapter's row and selection handling. Users in the solid-choice list are matched
 * by user name. They always draw the fixed default-choice icon instead of the normal selected or
 * unselected look.
 */
package com.drarilin.androidapp.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.drarilin.androidapp.ui.comm.adapters.MultipleSelectedAdapter;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

public class CommUserAdapter extends MultipleSelectedAdapter<ImUser> {

	private List<ImUser> solidChoices = new ArrayList<ImUser>();

	public CommUserAdapter(Context context) {
		super(context);
	}

	@Override
	public int getLayoutId() {
		return R.layout.comm_user_choose_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base class inflates or reuses the row; this method only fills in the avatar and the
		// name, finding the views through ViewHolder.get.
		View view = super.getView(position, convertView, parent);
		if (view != null) {
			ImageView headImg = (ImageView) ViewHolder.get(view, R.id.headIcon);
			TextView name = (TextView) ViewHolder.get(view, R.id.name);

			ImUser User = mDatas.get(position);
			if (User != null) {
				setHeadIcon(headImg, User);
				setUserName(name, User);
			}

		}
		return view;
	}

	@Override
	public String getItemText(ImUser data) {
		// Returns null; the visible name is set by setUserName from getView.
		return null;
	}

	protected void setHeadIcon(ImageView view, ImUser data) {
		UserUtils.setUserAvatar(mContext, data.getUserName(), view);
	}

	protected void setUserName(TextView name, ImUser data) {
		// TextUtils.isEmpty covers both a null and an empty nick, so in either case the user name
		// is shown.
		String nick = data.getNickName();
		if (TextUtils.isEmpty(nick)) {
			name.setText(data.getUserName());
		} else {
			name.setText(nick);
		}
	}

	/**
	 * Scans solidChoices linearly, comparing user names; a match ignores isSelected. An ImageView
	 * gets the icon as its image, and any other view gets it as its background.
	 */
	protected void selectedStateSwitch(View view, boolean isSelected, ImUser data) {
		boolean isSolidChoice = false;
		for (ImUser solidChoice : solidChoices) {
			if (solidChoice.getUserName().equals(data.getUserName())) {
				isSolidChoice = true;
				break;
			}
		}
		if (isSolidChoice) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(R.drawable.ico_default_choice);
			} else {
				view.setBackgroundResource(R.drawable.ico_default_choice);
			}

		} else {
			super.selectedStateSwitch(view, isSelected, data);
		}
	}

	/**
	 * Keeps the caller's list itself rather than a copy. The list must not be null, because
	 * selectedStateSwitch iterates it.
	 */
	public void setSolidChoice(List<ImUser> data) {
		this.solidChoices = data;
	}

}
