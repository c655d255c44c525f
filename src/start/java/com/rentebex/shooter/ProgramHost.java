/*
 * Drives the whole app under Robolectric. The in-process ad server starts once before the class
 * and stops after it. start walks the launcher through permissions into the game activity, and run
 * makes the game ask for a rewarded video. Every wait goes through runUntil, which polls
 * AdServer.reports or the launcher's started intents while stepping the main looper, so both the
 * SDK's own threads and posted main-thread work move forward.
 */
package com.rentebex.shooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Runs the program on this machine, with Robolectric as the device and the ad server stand-in in
 * the same process: the manifest's Application and launcher start, the permission dialog is answered
 * as a user would, and the game activity comes up; then the game asks for a rewarded video. Not a
 * test: the README's start command runs it (mvn test -Dtest=ProgramHost).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    /**
     * Before the device creates the Application, which already reports app_launch and looks up
     * the public IP.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Sends android.util.Log output to the console, so the SDK's log lines appear in the run.
        ShadowLog.stream = System.out;
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void run() throws Exception {
        UnityPlayerActivity game = start();
        System.out.println("[host] the game calls ShowRewardVideo(\"x\")");
        game.ShowRewardVideo("x");
        // done never answers true, so this always runs the looper for the full two seconds to let
        // the video's callbacks happen.
        runUntil(() -> false, 2);
    }

    /**
     * Starts the launcher, answers its permission dialog, opens the game activity it asks for and
     * waits until the first banner, interstitial, rewarded and full-screen video ads have loaded.
     */
    public static UnityPlayerActivity start() throws InterruptedException {
        // setup takes the launcher through create, start and resume, and its onCreate starts the
        // SDK's launch work.
        Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If this wait times out, runUntil returns quietly and the steps below run anyway.
        runUntil(ProgramHost::launchReported, 15);
        allowPermissions(launcher);
        UnityPlayerActivity game = openGame(launcher);
        // All four ad type codes must have a fetch report; the order in which they load does not
        // matter.
        runUntil(() -> fetched("1") && fetched("2") && fetched("4") && fetched("5"), 30);
        System.out.println("[host] banner, interstitial, rewarded and full-screen video ads have loaded");
        return game;
    }

    /**
     * Answers the launcher's permission dialog as a user who allows all.
     */
    public static void allowPermissions(Activity launcher) {
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        System.out.println("[host] the launcher asks for " + String.join(", ", asked) + "; the user allows them");
        // Granting on the application first means permission checks made while the result is
        // handled already see the permissions as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric shows no dialog, so the result is delivered by calling the launcher directly
        // with the request code it used and one PERMISSION_GRANTED for each permission.
        launcher.onRequestPermissionsResult(shadowOf(launcher).getLastRequestedPermission().requestCode, asked, granted);
    }

    /**
     * Waits for the launcher to open the game, and brings up the activity it asked for.
     */
    public static UnityPlayerActivity openGame(Activity launcher) throws InterruptedException {
        // A one-element array lets the lambda below store the intent it finds, since a lambda can
        // only capture effectively final locals.
        Intent[] intent = new Intent[1];
        runUntil(() -> (intent[0] = gameIntent(launcher)) != null, 15);
        System.out.println("[host] the launcher opens " + intent[0].getComponent().getClassName());
        // Building with the launcher's intent passes any extras it set to the game activity.
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent[0]).setup().get();
    }

    /**
     * The launcher's intent for the game, if it has started it (the permission dialog it starts
     * is passed over).
     */
    public static Intent gameIntent(Activity launcher) {
        Intent started;
        // getNextStartedActivity removes each intent it returns, so intents that are not the
        // game's are dropped and a later call sees only newer ones.
        while ((started = shadowOf(launcher).getNextStartedActivity()) != null) {
            // Intents without a component are skipped before the class name is compared.
            if (started.getComponent() != null && UnityPlayerActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * Whether the log stand-in has the app_launch report.
     */
    public static boolean launchReported() {
        // Scans every report received so far each time it is polled.
        for (Map<String, String> report : AdServer.reports()) {
            if ("app_launch".equals(report.get("token"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the log stand-in has a fetch (load success) report for that ad type code.
     */
    public static boolean fetched(String adType) {
        for (Map<String, String> report : AdServer.reports()) {
            // Both keys must match within the same report.
            if ("2".equals(report.get("etype")) && adType.equals(report.get("adtype"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the main looper and the SDK's own threads run, the device clock following the real one,
     * until done answers true or the seconds have passed.
     */
    public static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The long literal keeps seconds times a billion from overflowing int; 15 seconds gives
        // 15,000,000,000 ns.
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        // done is checked first, so if it is already true no step runs; on timeout the method just
        // returns without error.
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // The real sleep gives the SDK's own threads time to run, and idleFor then moves the
            // looper clock forward by the same 50 ms and runs whatever is due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
