/*
 * Callback through which PushReceiver asks a screen to refresh main-page messages.
 */
package com.drarilin.androidapp.getui;

/**
 * 收到个推后的推送接口，消息通知用
 */
public interface PushListener {
	void INFORM_UPDATE_MAINPAGE_MESSAGE();
}
