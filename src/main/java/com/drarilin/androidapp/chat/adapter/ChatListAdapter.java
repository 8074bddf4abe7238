/*
 * Renders each conversation in the chat list into a recycled row. The name comes from getName, and
 * the avatar is either a fixed group icon or the user's avatar through UserUtils. The unread
 * badge, last-message preview and time are read from the conversation itself. getName is public
 * and static, so it can be used without an adapter instance.
 */
package com.drarilin.androidapp.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会话列表的行：头像、名称（群名或昵称）、最后一条消息、时间、未读数
 */
public class ChatListAdapter extends ArrayAdapter<EMConversation> {

	public ChatListAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
	}

	/** 会话显示的名称 */
	public static String getName(Context context, EMConversation conversation) {
		if (conversation.isGroup()) {
			String groupName = EMGroupManager.getInstance().getGroupName(conversation.getUserName());
			return TextUtils.isEmpty(groupName) ? context.getString(R.string.group_chat_chat) : groupName;
		}
		return UserUtils.getUserInfo(conversation.getUserName()).getNick();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers none to recycle. Every field below is then
		// overwritten, so no content from the previous conversation survives.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_chat_history_chat, null);
		}
		ImageView avatar = ViewHolder.get(convertView, R.id.iv_avatar_chat);
		TextView name = ViewHolder.get(convertView, R.id.tv_name_chat);
		TextView message = ViewHolder.get(convertView, R.id.tv_message_chat);
		TextView time = ViewHolder.get(convertView, R.id.tv_time_chat);
		TextView unread = ViewHolder.get(convertView, R.id.tv_unread_chat);

		EMConversation conversation = getItem(position);
		name.setText(getName(getContext(), conversation));
		if (conversation.isGroup()) {
			avatar.setImageResource(R.drawable.group_icon);
		} else {
			UserUtils.setUserAvatar(getContext(), conversation.getUserName(), avatar);
		}
		int unreadCount = conversation.getUnreadMsgCount();
		// The badge is hidden at zero but its text is still set. A count of 3 shows "3", while a
		// count of 0 hides the view.
		unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
		unread.setText(String.valueOf(unreadCount));
		EMMessage last = conversation.getLastMessage();
		if (last != null) {
			message.setText(MessageAdapter.isRedPackage(last)
					? getContext().getString(R.string.red_package_msg_chat, last.getText()) : last.getText());
			time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
		} else {
			message.setText("");
			time.setText("");
		}
		return convertView;
	}
}
