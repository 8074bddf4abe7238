// Stand-in for the Easemob chat SDK's EMChatOptions: how new messages are announced.
package com.easemob.chat;

public class EMChatOptions {
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		noticedByVibrate = vibrate;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}
}
