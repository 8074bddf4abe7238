// Stand-in for Getui push (PushManager): a plain no-op; no push service runs, so there is no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}

	public boolean bindAlias(Context context, String alias) {
		return false;
	}

	public String getClientid(Context context) {
		return null;
	}

	public void stopService(Context context) {
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
