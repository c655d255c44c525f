/*
 * Starts the game, which loads a rewarded video, then picks the first server report with token
 * "ad_info", adtype "4" and etype "2". It checks that report's platform, placement, app key,
 * channel, package, OS type and non-empty imei. It also looks for the matching fetch line in the
 * "UM" and "AppsFlyer" logs.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import adserver.AdServer;

/**
 * Each ad event goes to the log server with the device and app fields, and to the UM and
 * AppsFlyer modules.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void adEventsReachTheLogServerAndTheAnalyticsModules() throws Exception {
        ProgramHost.start();

        Map<String, String> fetched = null;
        for (Map<String, String> report : AdServer.reports()) {
            if ("ad_info".equals(report.get("token")) && "4".equals(report.get("adtype")) && "2".equals(report.get("etype"))) {
                fetched = report;
                // Stops at the first match, so a later report with the same values does not
                // replace it; if nothing matches, fetched stays null.
                break;
            }
        }
        assertEquals("toutiao", fetched.get("platform"));
        assertEquals("tt-reward-1", fetched.get("placement_id"));
        assertEquals("YOUR_APP_KEY", fetched.get("appkey"));
        assertEquals("50001", fetched.get("channel"));
        assertEquals("com.rentebex.shooter", fetched.get("app_pkg"));
        assertEquals("1", fetched.get("os_type"));
        assertFalse(fetched.get("imei").isEmpty());
        assertTrue(Logs.of("UM").contains("ad toutiao rewarded_video fetch_1 toutiao"));
        assertTrue(Logs.of("AppsFlyer").contains("ad toutiao rewarded_video fetch_1"));
    }
}
