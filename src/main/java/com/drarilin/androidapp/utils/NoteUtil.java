/*
 * Posts status-bar notifications from the application context and builds the PendingIntents they
 * open. note shows an auto-cancelling notification with the launcher icon, the given text and the
 * given tap action. It uses a random notification id, so separate calls usually add separate
 * notifications instead of replacing one another. getMsgListIntent and getMainActivityIntent wrap
 * an activity intent in a TaskStackBuilder back stack.
 */
package com.drarilin.androidapp.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.drarilin.androidapp.R;
import com.drarilin.androidapp.app.App;
import com.drarilin.androidapp.ui.main.MainActivity;
import com.drarilin.androidapp.ui.main.menu.MsgListActivity_;

import java.util.Random;

/**
 * 在状态栏顶部 通知
 */
public class NoteUtil {
    public static void note(PendingIntent pIntent, String contentText) {
        // Delegates with a fixed default title.
        note(pIntent, contentText, "\u597d\u4e13\u7ebf");
    }

    public static void note(PendingIntent pIntent, String contentText,String contentTitle) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance());
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        // Tapping the notification removes it and fires pIntent.
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each call draws a fresh id from 0 to Integer.MAX_VALUE - 1; an id equal to that of a
        // notification still shown would replace it.
        notificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), mBuilder.build());
    }

    public static PendingIntent getMsgListIntent() {
        Intent resultIntent = new Intent(App.getInstance(), MsgListActivity_.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addNextIntent(resultIntent);
        // Obtain the PendingIntent for jumping to the activity
        int reqCode = new Random().nextInt();
        PendingIntent pIntent = stackBuilder.getPendingIntent(reqCode,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    public static PendingIntent getMainActivityIntent() {
        Intent resultIntent = new Intent(App.getInstance(), MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addNextIntent(resultIntent);
        // Obtain the PendingIntent for jumping to the activity
        int reqCode = new Random().nextInt();
        PendingIntent pIntent = stackBuilder.getPendingIntent(reqCode,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }
}
