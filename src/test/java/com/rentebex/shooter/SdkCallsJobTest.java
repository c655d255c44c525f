/*
 * Sends the same event through trackByAppsFly and trackByUm, sets the two test device ids, builds
 * the game activity and calls preLoadAd. It then waits until ad types "1", "2", "4" and "5" have
 * each been fetched. Finally it checks the event line in each log and the ids kept in Constant.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.fetched;
import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zy.advert.basics.utils.Constant;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * The remaining SDKAgent calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void eventsGoToTheirModulesTestIdsAreKeptAndPreloadingLoadsEachType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SDKAgent.trackByAppsFly(app, "level_5");
        SDKAgent.trackByUm(app, "level_5");
        SDKAgent.setFbTestDeviceId("fb-device");
        SDKAgent.setAdMobTestDeviceId("admob-device");
        // The events and ids are set before the game activity exists; preLoadAd is called only
        // after it is built.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        SDKAgent.preLoadAd();
        runUntil(() -> fetched("1") && fetched("2") && fetched("4") && fetched("5"), 15);

        assertTrue(Logs.of("AppsFlyer").contains("event level_5"));
        assertTrue(Logs.of("UM").contains("event level_5"));
        assertEquals("fb-device", Constant.facebookTestDeviceId);
        assertEquals("admob-device", Constant.adMobTestDeviceId);
        assertTrue(fetched("1") && fetched("2") && fetched("4") && fetched("5"));
    }
}
