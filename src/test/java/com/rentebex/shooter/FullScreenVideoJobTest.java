/*
 * Starts the game through ProgramHost, asks ZyIntersVideoAd for a full-screen video and waits for
 * the close line in the "logger" log. Both the show line and the close line must have been logged.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertTrue;

import com.rentebex.shooter.ad.ZyIntersVideoAd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * A ready full-screen video shows when the game asks.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void aReadyFullScreenVideoIsShownAndClosed() throws Exception {
        ProgramHost.start();

        ZyIntersVideoAd.showIntersVideo();
        // The wait ends on the close line; the asserts below also require the show line.
        runUntil(() -> Logs.of("logger").contains("zy_inters_video_onClose"), 5);

        assertTrue(Logs.of("logger").contains("zy_inters_video_onShow"));
        assertTrue(Logs.of("logger").contains("zy_inters_video_onClose"));
    }
}
