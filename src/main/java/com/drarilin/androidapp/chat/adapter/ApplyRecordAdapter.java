/*
 * Shows group join requests as list rows and lets the user accept them. getView reuses row views
 * through a ViewHolder and fills in the sender's avatar and display name. For a pending request it
 * wires the accept button to acceptInvitation. When the server call succeeds, acceptInvitation
 * marks the message AGREED both in memory and in the local invite table, so later redraws of that
 * item take the agreed branch.
 */
package com.drarilin.androidapp.chat.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.db.InviteMessgeDao;
import com.drarilin.androidapp.chat.domain.InviteMessage;
import com.drarilin.androidapp.chat.domain.InviteMessage.InviteMesageStatus;
import com.drarilin.androidapp.chat.domain.User;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.utils.ZxrChatUtil;
import com.branedor.lib.rpc.RpcActivity;
import com.branedor.lib.rpc.UICallBack;
import com.branedor.xline.model.ImUser;

import java.util.ArrayList;
import java.util.List;

public class ApplyRecordAdapter extends ArrayAdapter<InviteMessage> {

	private Context context;
	private InviteMessgeDao messgeDao;

	public ApplyRecordAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// One DAO per adapter, used only to write the new status after a request is accepted.
		messgeDao = new InviteMessgeDao(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg2, null);

			holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
			holder.reason = (TextView) convertView.findViewById(R.id.message);
			holder.status = (Button) convertView.findViewById(R.id.user_state);
			holder.status_text = (TextView) convertView.findViewById(R.id.user_state_text);

			convertView.setTag(holder);
		} else {
			// Recycled rows already carry the holder set in the inflate branch, so findViewById
			// runs once per row view.
			holder = (ViewHolder) convertView.getTag();
		}
		final InviteMessage msg = getItem(position);
		if (msg != null) {
			holder.reason.setText(msg.getReason());
			// 设置头像
			String fromPhone = msg.getFrom();
			// When no user info is found, the sender's phone string becomes the display name.
			User user = UserUtils.getUserInfo(fromPhone);
			String fromName;
			if (user != null) {
				fromName = user.getNick();
			} else {
				fromName = fromPhone;
			}
			UserUtils.setUserAvatar(context, fromPhone, holder.avator);
			// Both pending statuses get the same enabled accept button, and the reason set above
			// is replaced by the sender name followed by the group name.
			if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED) { // 如果是别人发来的邀请消息
				holder.status.setVisibility(View.VISIBLE);
				holder.status_text.setVisibility(View.GONE);
				holder.status.setEnabled(true);
				holder.status.setText("接受");
				holder.reason.setText(fromName + "申请加入"+ msg.getGroupName());
				// The click handler needs an effectively final reference, and holder is reassigned
				// above.
				final ViewHolder viewHolder = holder;
				holder.status.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						acceptInvitation(viewHolder.status, viewHolder.status_text, msg);
					}
				});

			} else if (msg.getStatus() == InviteMesageStatus.AGREED) {// 已同意
				holder.status.setVisibility(View.GONE);
				holder.status_text.setVisibility(View.VISIBLE);
				// An agreed row shows only the sender's name in place of the reason.
				holder.reason.setText(fromName);
			}
		}
		return convertView;
	}

	/**
	 * Asks the server to add the sender to the message's group, passed as a one-element user list.
	 * context must be an RpcActivity or the cast throws. Only success is handled here; otherwise
	 * this adapter leaves the row and the stored status as they were.
	 */
	private void acceptInvitation(final Button button, final TextView tv, final InviteMessage msg) {
		List<ImUser> imUsers = new ArrayList<ImUser>();
		ImUser imUser = new ImUser();
		imUser.setUserName(msg.getFrom());
		imUsers.add(imUser);
		ZxrChatUtil.addGroupUserList((RpcActivity) context, new UICallBack<Void>() {
			@Override
			public void onTaskSucceed(Void result) {
				button.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				msg.setStatus(InviteMesageStatus.AGREED);
				// 更新db
				ContentValues values = new ContentValues();
				// The status is stored as the enum ordinal, so reordering the InviteMesageStatus
				// constants would change what rows already saved mean.
				values.put("status", msg.getStatus().ordinal());
				messgeDao.updateMessage(msg.getId(), values);
				// Besides hiding the button, disabling it stops further taps from sending another
				// add request.
				button.setBackgroundDrawable(null);
				button.setEnabled(false);
			}
		}, msg.getGroupId(), imUsers);

	}

	private static class ViewHolder {
		ImageView avator;
		TextView reason;
		TextView status_text;
		Button status;
	}

}
