/*
 * Seeds the cache as a previous run would leave it: a sign key, and a rewarded-video list sealed
 * under a key derived from that sign key. It then launches with the ad server down, and the video
 * becomes available from the cached list alone while no config exists. After the server starts,
 * the main looper is moved to just short of 30 seconds after launch, the config must still be
 * missing, and the test then waits for the retry to fetch it.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.zy.advert.basics.utils.Cache;
import com.zy.advert.polymers.polymer.config.ConfigManager;
import com.zy.advert.polymers.polymer.network.DesSeal;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import adserver.AdServer;

/**
 * With the ad server out of reach, the ad list a previous run cached is used again, and the
 * config is asked for again after 30 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListsJobTest {

    /**
     * Shaped like a server answer: code "200" and two entries whose order values are 1 and 5.
     */
    private static final String CACHED_VIDEOS = "{\"code\":\"200\",\"data\":{\"adinfo\":["
            + "{\"name\":\"toutiao\",\"app_key\":\"tt-app-300\",\"placement_id\":\"tt-reward-9\",\"ad_media\":\"toutiao\",\"order\":1},"
            + "{\"name\":\"gdt\",\"app_key\":\"gdt-app-400\",\"placement_id\":\"gdt-reward-9\",\"ad_media\":\"gdt\",\"order\":5}]}}";

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theCachedListServesUntilTheConfigRetryReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String signKey = "sign-key-of-the-last-run";
        Cache.getInstance(app).put("videoSignKey", signKey);
        // The seal key is the eight characters at positions 1 to 8 of the hash of the sign key
        // followed by "rewarded_video". It is derived from the same sign key that is stored on the
        // line above.
        Cache.getInstance(app).put("videoCacheKey", DesSeal.seal(HashUtils.hash(signKey + "rewarded_video").substring(1, 9), CACHED_VIDEOS));
        long began = SystemClock.uptimeMillis();

        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ProgramHost.allowPermissions(launcher);
        ProgramHost.openGame(launcher);
        runUntil(SDKAgent::hasRewardsVideo, 10);
        assertTrue(SDKAgent.hasRewardsVideo());
        // The server has not been started, so no config exists and the ready video can only have
        // come from the cache.
        assertNull(ConfigManager.getInstance().getConfig(app));

        AdServer.start();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idles up to 29,900 ms after launch, however long setup took. For example, if 5,000 ms
        // have passed since began, the looper moves on 24,900 ms.
        main.idleFor(Duration.ofMillis(began + 29_900 - SystemClock.uptimeMillis()));
        // Gives any request already in flight real time to land before idle runs the posted
        // callbacks, so a null config below shows no retry fired before 30 seconds.
        Thread.sleep(1000);
        main.idle();
        assertNull(ConfigManager.getInstance().getConfig(app));
        runUntil(() -> ConfigManager.getInstance().getConfig(app) != null, 10);

        assertEquals("200", ConfigManager.getInstance().getConfig(app).getCode());
    }
}
