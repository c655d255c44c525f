/*
 * Shows two rewarded videos and reads the server's reports to see which platform served each one.
 * The first show uses up the first platform's single allowed show, so the second comes from the
 * next platform in the list. The count is kept in shared preferences.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * With one show allowed per platform, successive rewarded videos come from the next platform, and the counts are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FrequencyControlJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    /**
     * Keeps, in the order the server received them, the platform of each report whose adtype and
     * etype are both "4".
     */
    private static List<String> shownPlatforms() {
        List<String> platforms = new ArrayList<>();
        for (Map<String, String> report : AdServer.reports()) {
            if ("4".equals(report.get("adtype")) && "4".equals(report.get("etype"))) {
                platforms.add(report.get("platform"));
            }
        }
        return platforms;
    }

    @Test
    public void eachShowComesFromThePlatformAfterTheLimitedOne() throws Exception {
        UnityPlayerActivity game = ProgramHost.start();

        game.ShowRewardVideo("x");
        // The second ask waits for the first show's report, so the limit is already counted when
        // it is made.
        runUntil(() -> shownPlatforms().size() == 1, 5);
        game.ShowRewardVideo("x");
        runUntil(() -> shownPlatforms().size() == 2, 5);

        assertEquals("[toutiao, gdt]", shownPlatforms().toString());
        // The count sits in the "zy_control" preferences under the platform name followed by the
        // ad type.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("zy_control", Context.MODE_PRIVATE).getInt("toutiaorewarded_video", 0));
    }
}
