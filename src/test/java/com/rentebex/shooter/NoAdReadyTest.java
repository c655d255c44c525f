/*
 * Builds the game activity directly, without ProgramHost.start, so no ad has loaded when it asks.
 * A rewarded-video ask sends OnVideoFailed to the game. The direct calls for a video and an
 * interstitial each show a debug toast instead. The test then waits for the type "4" fetch and
 * asks again, which now ends in OnRewardVideoCompleted.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.fetched;
import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;

import com.rentebex.shooter.ad.ZyInterstitialAd;
import com.rentebex.shooter.ad.ZyRewardsVideoAd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

/**
 * Asked for an ad before any is ready, the game hears of the failure, and the asking starts the
 * load that serves the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class NoAdReadyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theFirstAsksFailAndTheLoadTheyStartServesTheNext() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        game.ShowRewardVideo("x");
        // Checked straight after the call with no waiting, so the failure message must be sent
        // before ShowRewardVideo returns.
        assertEquals("[SDKManager.OnVideoFailed()]", Logs.unityMessages().toString());
        ZyRewardsVideoAd.showVideo();
        assertEquals("debug:no video", ShadowToast.getTextOfLatestToast());
        ZyInterstitialAd.showInterstitial();
        assertEquals("debug:no interstitial", ShadowToast.getTextOfLatestToast());

        runUntil(() -> fetched("4"), 10);
        game.ShowRewardVideo("x");
        runUntil(() -> Logs.unityMessages().size() == 2, 5);

        // The failure message sits at index 0, so the reward from the second ask is at index 1.
        assertEquals("SDKManager.OnRewardVideoCompleted()", Logs.unityMessages().get(1));
    }
}
