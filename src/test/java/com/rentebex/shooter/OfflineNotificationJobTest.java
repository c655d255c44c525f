/*
 * Sets the push text and a level above 6, then stops the game activity so the offline alarms are
 * set. It finds the alarm whose intent carries msgId 1 and checks it is due an hour after leaving,
 * with night hours moved to 8. It then fires that alarm, reads the notification, and opens the
 * game with the notification's intent. Finally it looks for the PushBack event in the
 * "TalkingData" log.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * Above level 6, leaving the game schedules the offline notification; it shows the game's
 * text, and tapping it opens the game, which reports the tap as PushBack.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationJobTest {

    @Test
    public void theOfflineNotificationShowsAndItsTapIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        game.SetLocalizedPushMessageText("Come back, commander||Your daily crate is ready");
        game.GotCurrentLevel("7");

        // Taken before the stop, so the expected time is not later than the one the game computes;
        // the 2-second margin below covers the gap.
        Calendar inAnHour = Calendar.getInstance();
        controller.pause().stop();

        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        // Mirrors the night rule and keeps the minutes. Leaving at 02:30 gives 03:30, which moves
        // to 08:30. Leaving at 23:30 gives 00:30 the next day, which also moves to 08:30.
        if (inAnHour.get(Calendar.HOUR_OF_DAY) <= 8) {
            inAnHour.set(Calendar.HOUR_OF_DAY, 8);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm offHour = null;
        // Keeps the last alarm carrying msgId 1; alarms without the extra read as 0 and are passed
        // over.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("msgId", 0) == 1) {
                offHour = alarm;
            }
        }
        assertTrue(Math.abs(offHour.triggerAtTime - inAnHour.getTimeInMillis()) < 2_000);

        offHour.operation.send();
        // Sending only queues the broadcast; idling the main looper runs the receiver that posts
        // the notification.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // Expects the text before "||" in the push text.
        assertEquals("Come back, commander", shadowOf(shown).getContentText());

        shown.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(UnityPlayerActivity.class, tapped).setup();

        assertTrue(Logs.of("TalkingData").contains("onEvent PushBack {method=OffOneHourMsg, status=1}"));
    }
}
