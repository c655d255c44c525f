/*
 * Exercises Utility's local push scheduling against Robolectric's AlarmManager shadow. PushMessage
 * sets an RTC_WAKEUP alarm whose intent targets PushReceiver and carries the message id and text.
 * It also records the trigger time under the message key plus "time" in the PushQueue preferences.
 * CancelPush removes both the alarm and that record. ResetPush schedules a new alarm for every
 * time still recorded.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow's list of scheduled alarms is the place where each test reads what Utility asked
     * AlarmManager to do.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void messageKeysAndIdsMapBothWays() {
        // The two keys map to ids 1 and 2 in both directions; an unknown key gives 0 and an
        // unknown id gives null.
        assertEquals(1, Utility.GetMsgIdByKey(Utility.OffHourPushMsgKey));
        assertEquals(2, Utility.GetMsgIdByKey(Utility.RepeatMsgKey));
        assertEquals(Utility.OffHourPushMsgKey, Utility.GetMsgKeyById(1));
        assertEquals(Utility.RepeatMsgKey, Utility.GetMsgKeyById(2));
        assertEquals(0, Utility.GetMsgIdByKey("other"));
        assertNull(Utility.GetMsgKeyById(3));
    }

    @Test
    public void aPushIsAWakingAlarmForThePushReceiverKeptInTheQueue() {
        // The text set here is the one the alarm's intent later carries as "msg".
        Utility.UpdateMsg(app, Utility.RepeatMsgKey, "come back");
        Utility.PushMessage(app, Utility.RepeatMsgKey, 5_000_000L, true);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time is the absolute wall-clock value passed to PushMessage, not a delay
        // counted from now.
        assertEquals(5_000_000L, alarm.triggerAtTime);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PushReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("msgId", 0));
        assertEquals("come back", intent.getStringExtra("msg"));
        SharedPreferences queue = app.getSharedPreferences("PushQueue", Context.MODE_PRIVATE);
        assertEquals(5_000_000L, queue.getLong(Utility.RepeatMsgKey + "time", 0));
    }

    @Test
    public void aCancelledPushLeavesNoAlarmAndNothingToRestore() {
        Utility.PushMessage(app, Utility.OffHourPushMsgKey, 7_000_000L, true);
        // Cancelling also clears the saved time, so a later ResetPush finds nothing to schedule
        // again.
        Utility.CancelPush(app, Utility.OffHourPushMsgKey);

        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Utility.ResetPush(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void resetPushSchedulesTheSavedAlarmsAgain() {
        Utility.PushMessage(app, Utility.OffHourPushMsgKey, 7_000_000L, true);
        Utility.PushMessage(app, Utility.RepeatMsgKey, 9_000_000L, true);
        // Clears every scheduled alarm but leaves the PushQueue entries, which are then the only
        // source ResetPush can rebuild from.
        ShadowAlarmManager.reset();

        Utility.ResetPush(app);

        assertEquals(2, alarms.getScheduledAlarms().size());
        // Both saved pushes come back with their original times, 7_000_000 and then 9_000_000.
        assertEquals(7_000_000L, alarms.getNextScheduledAlarm().triggerAtTime);
        assertEquals(9_000_000L, alarms.getNextScheduledAlarm().triggerAtTime);
    }
}
