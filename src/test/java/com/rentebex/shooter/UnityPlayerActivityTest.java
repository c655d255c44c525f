/*
 * Each test gets a game activity that Robolectric has already created, started and resumed. The
 * test calls the activity's public methods just as the scripts would, then reads the results from
 * several places: the per-tag lines in Logs, the messages in Logs.unityMessages, the activity's
 * shared preferences, the intents it started, or the vibrator shadow. The controller is kept so
 * that a test can drive later lifecycle steps such as pause, stop, restart and destroy.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The game activity's own jobs, called as the game's scripts call them: custom events, the
 * offline bonus, SubmitScore, vibrate, and the events it hands to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * setup() runs create, start and resume, so every test begins with a resumed game and a player
     * that has logged "start" and "resume".
     */
    private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    private final UnityPlayerActivity game = controller.get();

    /**
     * Stores now minus millisAgo as Offline_Time, which makes the activity read millisAgo as the
     * time away; 5_000 becomes BackgroundBonus(5) and 90_000 becomes BackgroundBonus(90).
     */
    private void setOfflineSince(long millisAgo) {
        game.getSharedPreferences("Offline_Bonus", Context.MODE_PRIVATE).edit()
                .putLong("Offline_Time", new Date().getTime() - millisAgo).commit();
    }

    @Test
    public void aCustomEventReachesTalkingDataAndUmWithItsValuesAsText() {
        game.SendCustomEvent("level_up", "{\"level\":3}");
        // This JSON is cut off, and the asserts below require that no part of it reaches either
        // log, so an event whose values fail to parse is dropped whole.
        game.SendCustomEvent("broken", "{\"level\":");

        assertTrue(Logs.of("TalkingData").contains("onEvent level_up {level=3}"));
        assertTrue(Logs.of("UM").contains("event level_up {level=3}"));
        assertTrue(Logs.of("TalkingData").stream().noneMatch(line -> line.contains("broken")));
        assertTrue(Logs.of("UM").stream().noneMatch(line -> line.contains("broken")));
    }

    @Test
    public void theSecondsAwayAreSentOnTheFirstSdkManagerCallAndOnEachReturn() {
        setOfflineSince(5_000);
        game.OnSDKManagerCreated("");
        // The repeated call adds nothing to the messages, so only the first SDKManager call
        // reports the bonus.
        game.OnSDKManagerCreated("");
        assertEquals("[SDKManager.BackgroundBonus(5)]", Logs.unityMessages().toString());

        // Pausing and stopping writes the current time as Offline_Time, which the next lines check
        // to within a second. The test then overwrites it with 90 seconds ago, so the restart
        // reports 90.
        controller.pause().stop();
        long stored = game.getSharedPreferences("Offline_Bonus", Context.MODE_PRIVATE).getLong("Offline_Time", 0);
        assertTrue(Math.abs(new Date().getTime() - stored) < 1_000);
        setOfflineSince(90_000);
        controller.restart();

        assertEquals("[SDKManager.BackgroundBonus(5), SDKManager.BackgroundBonus(90)]", Logs.unityMessages().toString());
    }

    @Test
    public void aLowScoreDraftsAFeedbackMailAndAHighOneOpensTheReviewPage() {
        // The two scores sit on either side of the split: 3 leads to the mail draft and 4 to the
        // review page. getNextStartedActivity returns the intents in the order they were started.
        game.SubmitScore("3");
        Intent mail = shadowOf(game).getNextStartedActivity();
        game.SubmitScore("4");
        Intent review = shadowOf(game).getNextStartedActivity();

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("[feedback@mail.example]", Arrays.toString(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(TalkingDataGA.getDeviceId()));
        // The mail text holds the package name, the version and the device model, each followed by
        // a period, plus the TalkingData device id.
        assertTrue(text.contains("com.rentebex.shooter.") && text.contains("1.0.") && text.contains(Build.MODEL + "."));
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("https://www.taptap.com/app/182283/review", review.getDataString());
    }

    @Test
    public void aVibrationOfNoLengthLastsAHundredMilliseconds() {
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);

        // A positive length is passed on unchanged, while 0 and -3 both become 100 milliseconds.
        game.vibrate(250);
        assertEquals(250, shadowOf(vibrator).getMilliseconds());
        game.vibrate(0);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        game.vibrate(-3);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void lifecycleInputFocusMemoryAndConfigurationReachThePlayer() {
        long now = SystemClock.uptimeMillis();
        // The text key event, the back key and the touch each reach the player once as
        // injectEvent, which makes three in total.
        game.dispatchKeyEvent(new KeyEvent(now, "text", 0, 0));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        game.onWindowFocusChanged(true);
        // Of these two trim levels, exactly one produces a lowMemory line.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.onConfigurationChanged(new Configuration());
        // Destroying the activity after pause and stop is what makes the player log "quit".
        controller.pause().stop().destroy();

        List<String> player = Logs.of("Unity");
        assertEquals(3, player.stream().filter(line -> line.startsWith("injectEvent")).count());
        assertTrue(player.containsAll(Arrays.asList("start", "resume", "windowFocusChanged true", "pause", "stop", "quit")));
        assertEquals(1, player.stream().filter("lowMemory"::equals).count());
        assertTrue(player.stream().anyMatch(line -> line.startsWith("configurationChanged")));
    }
}
