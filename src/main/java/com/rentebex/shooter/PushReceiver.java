/*
 * Handles two kinds of broadcast. On boot it hands off to Utility.ResetPush and stops. Otherwise
 * it turns the alarm's msgId and msg extras into a notification whose tap intent carries msgId
 * back to UnityPlayerActivity. msgId is both the PendingIntent request code and the notification
 * id, so each id keeps its own notification and tap intent.
 */
package com.rentebex.shooter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the offline notification that Utility schedules, with the text "msg". Tapping it opens
 * the game with "msgId", which UnityPlayerActivity.onStart reports as "PushBack". After a reboot
 * it schedules the saved alarms again.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "offline_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A boot broadcast carries no message extras, so it must return before any notification is
        // built.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Utility.ResetPush(context);
            return;
        }
        // A missing msgId becomes 0, and every such message then shares that id and request code.
        int msgId = intent.getIntExtra("msgId", 0);
        String msg = intent.getStringExtra("msg");

        Intent open = new Intent(context, UnityPlayerActivity.class);
        open.putExtra("msgId", msgId);
        // Needed because the activity is started from a receiver's context, not from an activity.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT makes a repeat of the same msgId replace the extras of the earlier
        // pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, msgId, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating one that already exists does
        // nothing, so doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Posting with an id that is already showing replaces that notification.
        manager.notify(msgId, builder.build());
    }
}
