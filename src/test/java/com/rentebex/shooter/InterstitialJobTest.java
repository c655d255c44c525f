/*
 * Starts the game through ProgramHost, asks ZyInterstitialAd to show and waits for the close line
 * in the "logger" log. Both the show line and the close line must be present.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertTrue;

import com.rentebex.shooter.ad.ZyInterstitialAd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * A ready interstitial shows when the game asks.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void aReadyInterstitialIsShownAndClosed() throws Exception {
        ProgramHost.start();

        ZyInterstitialAd.showInterstitial();
        // Only the close line ends the wait; the asserts below also require the show line.
        runUntil(() -> Logs.of("logger").contains("zy_inters_onClose"), 5);

        assertTrue(Logs.of("logger").contains("zy_inters_onShow"));
        assertTrue(Logs.of("logger").contains("zy_inters_onClose"));
    }
}
