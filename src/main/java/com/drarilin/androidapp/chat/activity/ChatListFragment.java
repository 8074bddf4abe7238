/*
 * Lists the conversations that hold at least one message, the one with the newest last message
 * first, and opens ZxrChatActivity with the extras ChatActivity reads. The adapter is given the
 * same list that refresh clears and refills, so the list object must stay the same for
 * notifyDataSetChanged to show new data. Refresh runs on resume and on each chat event while the
 * fragment is resumed.
 */
package com.drarilin.androidapp.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.chat.adapter.ChatListAdapter;
import com.drarilin.androidapp.ui.base.BaseFragment;
import com.drarilin.androidapp.ui.chat.ZxrChatActivity;
import com.drarilin.androidapp.utils.UIUtil;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天室的会话列表：有消息的会话，最近的在前；点开进入单聊或群聊
 */
public class ChatListFragment extends BaseFragment {
	private ListView listView;
	private ChatListAdapter adapter;
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();

	private final EMEventListener eventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			// A null activity means the fragment is detached, and the event is dropped.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chat_list_chat, container, false);
	}

	@Override
	protected void initView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ChatListAdapter(getActivity(), 1, conversations);
		listView.setAdapter(adapter);
		UIUtil.setListEmptyView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = adapter.getItem(position);
				Intent intent = new Intent(getActivity(), ZxrChatActivity.class);
				// Group conversations use their user name as the group id, matching ChatActivity's
				// "groupId" extra.
				if (conversation.isGroup()) {
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", conversation.getUserName());
				} else {
					intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
					intent.putExtra("userId", conversation.getUserName());
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		// No event types are passed here, unlike the filtered registration in ChatActivity.
		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	@Override
	public void onPause() {
		EMChatManager.getInstance().unregisterEventListener(eventListener);
		super.onPause();
	}

	/** 重读会话 */
	public void refresh() {
		// Before initView the adapter is null, and refresh does nothing.
		if (adapter == null) {
			return;
		}
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations with no messages are left out, so they never reach getLastMessage in
			// the comparator.
			if (conversation.getMsgCount() > 0) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				// Compares instead of subtracting, so no long overflow can occur. For example,
				// times 200 and 100 give -1 and put the newer one first; equal times return 0 and
				// keep their order, because the sort is stable.
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		adapter.notifyDataSetChanged();
	}
}
