// Stand-in for the Easemob chat SDK's EMNotifierEvent: one chat event and what it carries.
package com.easemob;

public class EMNotifierEvent {
	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}

	public enum Event {
		EventNewMessage, EventOfflineMessage, EventConversationListChanged
	}
}
