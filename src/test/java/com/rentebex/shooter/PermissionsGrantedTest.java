/*
 * Grants the three default permissions before the launcher is built. The launcher then makes no
 * request, and openGame reaches the game without any answer being forwarded.
 */
package com.rentebex.shooter;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.AdServer;

/**
 * With the default permissions granted before, the launcher asks nothing and opens the game once
 * the config is in.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsGrantedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() throws Exception {
        // Must come before setup, because the null request below depends on the permissions
        // already being granted when the launcher starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);

        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(shadowOf(launcher).getLastRequestedPermission());
        ProgramHost.openGame(launcher);
    }
}
