// Stand-in for the Easemob app library's HXNotifier: announces a new chat message in the status bar.
package com.easemob.applib.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.easemob.chat.EMMessage;

public class HXNotifier {
	private static final int NOTIFY_ID = 341;
	private static final String CHANNEL = "chat";
	private Context context;
	private int newMessages;

	void init(Context context) {
		this.context = context;
	}

	/**
	 * This only posts the status-bar note. The library's HXNotifier also rings and vibrates on a
	 * new message.
	 */
	public synchronized void onNewMsg(EMMessage message) {
		if (context == null || message == null)
			return;
		newMessages++;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(context, CHANNEL);
		} else {
			b = new Notification.Builder(context);
		}
		b.setSmallIcon(android.R.drawable.stat_notify_chat).setAutoCancel(true)
				.setContentTitle(message.getFrom()).setContentText("您有" + newMessages + "条新消息");
		nm.notify(NOTIFY_ID, b.build());
	}

	/** Clears the count and the status-bar note. */
	public synchronized void reset() {
		newMessages = 0;
		if (context != null)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
	}
}
