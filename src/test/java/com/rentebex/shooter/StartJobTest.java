/*
 * Runs the app's whole start path under Robolectric against the local AdServer, which runs once
 * for the whole class. ProgramHost.start returns the game activity, and the test then checks four
 * results: the config fetched over the server, the launch report, the activity's shared instance,
 * and the order of views in its content frame.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.zy.advert.polymers.polymer.config.ConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * The Application starts the SDK, the launcher runs the ad init and opens the game, which
 * hosts the Unity player with the SDK layer above it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The start path fetches its config through this server, so the server must be up before
        // any test runs.
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theLauncherStartsTheAdsAndOpensTheGameOverThePlayer() throws Exception {
        UnityPlayerActivity game = ProgramHost.start();

        // The code "200" is what an accepted config carries; a config the server rejects carries
        // another code, such as 401.
        assertEquals("200", ConfigManager.getInstance().getConfig(RuntimeEnvironment.getApplication()).getCode());
        assertTrue(ProgramHost.launchReported());
        assertSame(game, UnityPlayerActivity.SharedInstance());
        ViewGroup content = game.findViewById(android.R.id.content);
        // Children draw in index order, so the player at index 0 lies beneath the SDK's
        // RelativeLayout at index 1.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof RelativeLayout);
        assertTrue(Logs.of("Unity").containsAll(java.util.Arrays.asList("start", "resume")));
    }
}
