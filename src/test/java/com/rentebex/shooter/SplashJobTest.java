/*
 * Puts a splash listener into ZyInitInfo before the launcher exists, then builds the launcher,
 * waits for a splash to be pooled and answers the permissions. The listener records "show" and
 * "close". The test waits for "close" and checks that "show" came first and "close" last.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.polymers.polymer.pool.AdPools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

/**
 * With the game's splash settings, the launcher shows the splash ad once the permission
 * answer comes, and the splash listener hears when it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theSplashShowsOnTheLauncherAndTellsItsListenerWhenItCloses() throws Exception {
        // A copy-on-write list lets the listener add entries while the test reads the list.
        List<String> heard = new CopyOnWriteArrayList<>();
        ZySplashInfoBean splash = new ZySplashInfoBean();
        splash.setListener(new ZyAdListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        });
        // Set before the launcher is built, so the splash settings are in place when it starts up.
        ZyInitInfo.getInstance().getInitInfo().setSplashInfoBean(splash);

        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The permission answer is given only once a splash is ready, so showing it can follow
        // straight from the answer.
        runUntil(() -> AdPools.getInstance().hasSplashes(), 10);
        ProgramHost.allowPermissions(launcher);
        runUntil(() -> heard.contains("close"), 10);

        assertEquals("show", heard.get(0));
        assertEquals("close", heard.get(heard.size() - 1));
    }
}
