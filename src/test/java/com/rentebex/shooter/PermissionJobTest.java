/*
 * Opens the launcher with nothing granted and checks that it asks for the three default
 * permissions in a fixed order. Even after the config has arrived and a further wait has passed,
 * no game intent has been started. Only after allowPermissions forwards the answer does openGame
 * reach UnityPlayerActivity.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zy.advert.polymers.polymer.config.ConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * The launcher asks for the default permissions, and the game waits for the answer, which
 * the launcher forwards to the SDK to go on with the init.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theGameOpensOnlyOnceTheAnswerIsForwarded() throws Exception {
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // assertArrayEquals compares position by position, so the request order is part of the
        // check.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION}, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        runUntil(() -> ConfigManager.getInstance().getConfig(RuntimeEnvironment.getApplication()) != null, 10);
        // The condition is never true, so the whole wait runs, giving the launcher time to open
        // the game before the answer is forwarded, if it were going to.
        runUntil(() -> false, 4);
        assertNull(ProgramHost.gameIntent(launcher));

        ProgramHost.allowPermissions(launcher);
        UnityPlayerActivity game = ProgramHost.openGame(launcher);

        assertEquals(UnityPlayerActivity.class, game.getClass());
    }
}
