/*
 * Checks the offline notification rules, each test on a fresh game activity, because JUnit builds
 * a new instance, with new fields, for every test method. AdjustTime is reached by reflection and
 * given times as formatted strings. The other tests set a level, stop the activity and read the
 * shadow alarm manager. The last one also replays the boot broadcast through PushReceiver and then
 * brings the activity back.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * When the offline notifications are scheduled, at what times, and what takes them back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineNotificationRulesTest {

    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    private final UnityPlayerActivity game = controller.get();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

    /**
     * Parses the text, runs the private AdjustTime on it and formats the result back, so each case
     * reads as a wall-clock string.
     */
    private String adjusted(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Method adjust = UnityPlayerActivity.class.getDeclaredMethod("AdjustTime", Date.class);
        adjust.setAccessible(true);
        return format.format((Date) adjust.invoke(game, format.parse(time)));
    }

    private List<Long> triggerTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        // Sorted so that two lists compare equal whatever order the alarms were set in.
        Collections.sort(times);
        return times;
    }

    @Test
    public void nightHoursMoveToEightAndOthersStay() throws Exception {
        // Hours 0 to 8 move to 8 with minutes and seconds kept: 03:15:00 becomes 08:15:00 and
        // 00:59:30 becomes 08:59:30. 08:40 is already in hour 8 and stays, as do 09:00 and 23:10.
        assertEquals("2026-03-04 08:15:00", adjusted("2026-03-04 03:15:00"));
        assertEquals("2026-03-04 08:59:30", adjusted("2026-03-04 00:59:30"));
        assertEquals("2026-03-04 08:40:00", adjusted("2026-03-04 08:40:00"));
        assertEquals("2026-03-04 09:00:00", adjusted("2026-03-04 09:00:00"));
        assertEquals("2026-03-04 23:10:00", adjusted("2026-03-04 23:10:00"));
    }

    @Test
    public void levelSixAndBelowScheduleNothing() {
        game.GotCurrentLevel("6");
        controller.pause().stop();

        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void theRepeatMessageIsForEightPmTodayWhileThatIsAhead() {
        game.GotCurrentLevel("12");
        Calendar eightPm = Calendar.getInstance();
        eightPm.set(Calendar.HOUR_OF_DAY, 20);
        eightPm.set(Calendar.MINUTE, 0);
        eightPm.set(Calendar.SECOND, 0);
        eightPm.set(Calendar.MILLISECOND, 0);
        // Decided before the stop. The msgId 2 alarm is set only while 20:00 today is still ahead,
        // so there are two alarms before that time and one after it.
        boolean ahead = new Date().getTime() < eightPm.getTimeInMillis();
        controller.pause().stop();

        assertEquals(ahead ? 2 : 1, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("msgId", 0) == 2) {
                // Expected exactly at 20:00:00.000 today, with no margin.
                assertEquals(eightPm.getTimeInMillis(), alarm.triggerAtTime);
            }
        }
    }

    @Test
    public void returningCancelsThemAndARebootBringsBackTheSavedOnes() {
        game.GotCurrentLevel("7");
        controller.pause().stop();
        List<Long> times = triggerTimes();

        // Clears the scheduled alarms, so any found afterwards come from the reboot.
        ShadowAlarmManager.reset();
        // A boot broadcast makes PushReceiver set again the alarms saved at the stop, with the
        // same times.
        new PushReceiver().onReceive(game, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(times, triggerTimes());

        // Coming back to the game takes back every alarm.
        controller.restart().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
