// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user or group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private boolean group;

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
		if (message.getChatType() == EMMessage.ChatType.GroupChat)
			group = true;
	}

	public synchronized boolean isGroup() {
		return group;
	}

	/** The messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage m : messages)
			m.unread = false;
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages)
			if (m.unread)
				n++;
		return n;
	}
}
