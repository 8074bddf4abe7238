/*
 * Conversation screen that reads its mode from the "chatType" extra, defaulting to single chat,
 * and takes the peer or group id from "userId" or "groupId". Each path that changes the
 * conversation ends in refreshMessages, which marks all messages read, reloads the adapter and
 * scrolls to the bottom. Text and red-package messages share createMessage and sendMessage. Red
 * packages come back through onActivityResult from a screen that subclasses open.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.chat.Constant;
import com.drarilin.androidapp.chat.adapter.MessageAdapter;
import com.drarilin.androidapp.chat.utils.UserUtils;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;

/**
 * 聊天界面：单聊（chatType 1，对方用户名在 "userId"）或群聊（chatType 2，群 id 在 "groupId"）。
 * 发文字消息、发红包（子类打开发红包界面，返回红包 id 后发一条红包消息），群聊可看群详情。
 */
public class ChatActivity extends HxBaseActivity implements View.OnClickListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	/** 发红包界面的请求码和成功返回码 */
	public static final int REQUEST_CODE_RED_PACKAGE = 26;
	/**
	 * Both codes must match those the red-package screen uses; a different result code makes
	 * onActivityResult ignore the reply.
	 */
	public static final int RESULT_CODE_RED_PACKAGE = 8;

	protected int chatType;
	/** 对方用户名或群 id */
	protected String toChatUsername;
	protected MessageAdapter adapter;
	protected ListView listView;
	protected EditText mEditTextContent;

	private final EMEventListener eventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// Moves the refresh onto the UI thread, because views may only be touched from there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshMessages();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Any value other than CHATTYPE_GROUP, including a missing extra, is handled as single
		// chat.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		if (chatType == CHATTYPE_GROUP) {
			toChatUsername = getIntent().getStringExtra("groupId");
			String groupName = EMGroupManager.getInstance().getGroupName(toChatUsername);
			// Falls back to the generic group-chat title when no group name is found.
			setTitle(TextUtils.isEmpty(groupName) ? getString(R.string.group_chat_chat) : groupName);
			View btnGroup = getTitleBar().addRightText(getString(R.string.group_detail_chat));
			btnGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toGroupDetails(v);
				}
			});
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			setTitle(UserUtils.getUserInfo(toChatUsername).getNick());
		}

		listView = (ListView) findViewById(R.id.list_chat);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage_chat);
		findViewById(R.id.btn_send_chat).setOnClickListener(this);
		findViewById(R.id.btn_red_package_chat).setOnClickListener(this);
		// The adapter is built only after toChatUsername and chatType are known, since it takes
		// both.
		adapter = new MessageAdapter(this, toChatUsername, chatType);
		listView.setAdapter(adapter);
		refreshMessages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here picks up messages that arrived while the screen was paused and the
		// listener was off.
		refreshMessages();
		EMChatManager.getInstance().registerEventListener(eventListener,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage });
	}

	@Override
	protected void onPause() {
		// Unregistered before super.onPause, so no event refreshes a paused screen.
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		super.onPause();
	}

	/** 重读消息，标为已读，滚到最后一条 */
	protected void refreshMessages() {
		// With no id this returns early, so no conversation is fetched for an empty name.
		if (TextUtils.isEmpty(toChatUsername)) {
			return;
		}
		EMChatManager.getInstance().getConversation(toChatUsername).markAllMessagesAsRead();
		adapter.refresh();
		if (adapter.getCount() > 0) {
			// Selects the last index; for example, 5 messages select position 4.
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_send_chat) {
			String content = mEditTextContent.getText().toString();
			// The trim is used only for the emptiness test: "  hi " is sent with its spaces, and
			// blank input sends nothing.
			if (!TextUtils.isEmpty(content.trim())) {
				sendText(content);
			}
		} else if (id == R.id.btn_red_package_chat) {
			intentSendRedPackage();
		}
	}

	private void sendText(String content) {
		EMMessage message = createMessage(content);
		sendMessage(message);
	}

	private EMMessage createMessage(String content) {
		EMMessage message = new EMMessage(EMChatManager.getInstance().getCurrentUser(), toChatUsername, content);
		// Single chat keeps whatever chat type the constructor gives.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		return message;
	}

	private void sendMessage(final EMMessage message) {
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Red-package sends leave the input box alone, so typed text survives
						// them.
						if (!MessageAdapter.isRedPackage(message)) {
							mEditTextContent.setText("");
						}
						refreshMessages();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						App.showToast(getString(R.string.send_fail_chat));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 打开发红包界面（子类按单聊/群聊打开，请求码 REQUEST_CODE_RED_PACKAGE） */
	protected void intentSendRedPackage() {
	}

	/** 群详情（子类按是否群主打开） */
	public void toGroupDetails(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three conditions must hold; a cancelled red-package screen leaves nothing to send.
		if (requestCode == REQUEST_CODE_RED_PACKAGE && resultCode == RESULT_CODE_RED_PACKAGE && data != null) {
			// Constant here is the chat package's Constant, not
			// com.drarilin.androidapp.app.Constant.
			String redPackageId = data.getStringExtra(Constant.MESSAGE_RED_ID);
			if (TextUtils.isEmpty(redPackageId)) {
				return;
			}
			// The text comes from the "redPackageCotent" extra; the two attributes then carry the
			// red-package flag and id with the message.
			EMMessage message = createMessage(data.getStringExtra("redPackageCotent"));
			message.setAttribute(Constant.MESSAGE_ATTR_IS_RED_PACKAGE, true);
			message.setAttribute(Constant.MESSAGE_RED_ID, redPackageId);
			sendMessage(message);
		}
	}

	public void back(View view) {
		finish();
	}
}
