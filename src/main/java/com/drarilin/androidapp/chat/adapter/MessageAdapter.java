/*
 * Shows the messages of one conversation. refresh reloads the whole list from the chat manager and
 * notifies the view, and getView places each message right or left depending on whether the
 * current user sent it. Red-package messages get their own text and background. When tapped, they
 * pass the red-package id attribute to the IMessageHandle given through setMessageHandle. All
 * other messages are made non-clickable.
 */
package com.drarilin.androidapp.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.Constant;
import com.drarilin.androidapp.chat.activity.ChatActivity;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.drarilin.androidapp.ui.comm.ViewHolder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一个会话的消息：自己发的靠右，别人发的靠左；红包消息点击后交给 IMessageHandle 去抢
 */
public class MessageAdapter extends BaseAdapter {

	/** 红包消息的点击处理 */
	public interface IMessageHandle {
		void grabRedPackage(String redPkgId);
	}

	private final Context context;
	private final String username;
	private final int chatType;
	/**
	 * The list stays empty until refresh is first called, so no rows show before that.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private IMessageHandle messageHandle;

	/**
	 * @param username 对方用户名或群 id
	 * @param chatType 1 单聊，2 群聊
	 */
	public MessageAdapter(Context context, String username, int chatType) {
		this.context = context;
		this.username = username;
		this.chatType = chatType;
	}

	public void setMessageHandle(IMessageHandle messageHandle) {
		this.messageHandle = messageHandle;
	}

	/** 重新读取会话中的消息 */
	public void refresh() {
		// The conversation is looked up by the user name or group id given to the constructor.
		messages = EMChatManager.getInstance().getConversation(username).getAllMessages();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not tied to a message across refreshes.
		return position;
	}

	public static boolean isRedPackage(EMMessage message) {
		// A message counts as a red package only when this boolean attribute is present and true;
		// a missing attribute reads as false. ChatListAdapter uses the same test for its preview
		// text.
		return message.getBooleanAttribute(Constant.MESSAGE_ATTR_IS_RED_PACKAGE, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.row_message_chat, null);
		}
		LinearLayout llMessage = ViewHolder.get(convertView, R.id.ll_message_chat);
		ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_userhead_chat);
		TextView tvNick = ViewHolder.get(convertView, R.id.tv_userid_chat);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time_chat);
		TextView tvContent = ViewHolder.get(convertView, R.id.tv_chatcontent_chat);

		final EMMessage message = getItem(position);
		String me = EMChatManager.getInstance().getCurrentUser();
		// A message with a null sender is treated as received and goes on the left.
		boolean isSend = message.getFrom() != null && message.getFrom().equals(me);
		llMessage.setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);
		// 群聊中别人发的消息显示发送人
		tvNick.setVisibility(chatType == ChatActivity.CHATTYPE_GROUP && !isSend ? View.VISIBLE : View.GONE);
		// Nick and avatar are set on every row, even when the nick view is hidden. Both use the
		// UserUtils fallback to the sender's user name.
		tvNick.setText(UserUtils.getUserInfo(message.getFrom()).getNick());
		UserUtils.setUserAvatar(context, message.getFrom(), ivAvatar);
		tvTime.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));

		if (isRedPackage(message)) {
			tvContent.setText(context.getString(R.string.red_package_msg_chat, message.getText()));
			tvContent.setBackgroundResource(R.drawable.bg_red_package_chat);
			tvContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no handler set, a tap does nothing. A missing red-package id is passed
					// as an empty string.
					if (messageHandle != null) {
						messageHandle.grabRedPackage(message.getStringAttribute(Constant.MESSAGE_RED_ID, ""));
					}
				}
			});
		} else {
			tvContent.setText(message.getText());
			tvContent.setBackgroundResource(isSend ? R.drawable.bg_msg_send_chat : R.drawable.bg_msg_receive_chat);
			// Rows are recycled, so a listener left by an earlier red-package row must be removed.
			// Android's setOnClickListener marks the view clickable even for a null listener,
			// which is why clickable is cleared afterwards.
			tvContent.setOnClickListener(null);
			tvContent.setClickable(false);
		}
		return convertView;
	}
}
