// Stand-in for the Easemob chat SDK's EMMessage: one chat message, from a user to a user or group.
package com.easemob.chat;

public class EMMessage {
	private final String from;
	private final String to;
	private final String text;
	private final long msgTime = System.currentTimeMillis();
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
}
