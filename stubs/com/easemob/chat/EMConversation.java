// Stand-in for the Easemob chat SDK's EMConversation: the messages exchanged with one user or group.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages)
			if (m.unread)
				n++;
		return n;
	}
}
