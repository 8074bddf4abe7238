// Stand-in for the Easemob chat SDK's EMMessage: one chat message, from a user to a user or group, with extra attributes.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	private final String from;
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();
	private final String msgId = UUID.randomUUID().toString();
	private ChatType chatType = ChatType.Chat;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	boolean unread = true;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public boolean isUnread() {
		return unread;
	}

	public synchronized void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public synchronized void setAttribute(String key, boolean value) {
		attributes.put(key, value);
	}

	public synchronized String getStringAttribute(String key, String defaultValue) {
		Object v = attributes.get(key);
		return v == null ? defaultValue : String.valueOf(v);
	}

	public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	synchronized void copyAttributes(EMMessage other) {
		chatType = other.chatType;
		attributes.putAll(other.attributes);
	}

	public enum ChatType {
		Chat, GroupChat
	}
}
