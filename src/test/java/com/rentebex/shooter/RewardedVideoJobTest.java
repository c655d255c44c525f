/*
 * Plays a rewarded video twice, first through the game's ShowRewardVideo and then through
 * ZyRewardsVideoAd.showVideo. The game must receive one OnRewardVideoCompleted message per video.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;

import com.rentebex.shooter.ad.ZyRewardsVideoAd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * A ready rewarded video plays when the game asks, and its reward reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theRewardReachesTheGameForEachVideoShown() throws Exception {
        UnityPlayerActivity game = ProgramHost.start();

        game.ShowRewardVideo("x");
        runUntil(() -> Logs.unityMessages().size() == 1, 5);
        // Asked only after the first reward has reached the game.
        ZyRewardsVideoAd.showVideo();
        runUntil(() -> Logs.unityMessages().size() == 2, 5);

        assertEquals("[SDKManager.OnRewardVideoCompleted(), SDKManager.OnRewardVideoCompleted()]", Logs.unityMessages().toString());
    }
}
