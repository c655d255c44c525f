/*
 * Drives the banner through the game activity and ZyBannerAd, finding it as the last child of the
 * content view. ShowBanner puts a frame holding one ad view on screen, CloseBanner hides that
 * frame, and showBanner makes the same frame visible again. With the show scene set, a hasBanner
 * call ends in a new frame with an attached view, replacing the old one.
 */
package com.rentebex.shooter;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentebex.shooter.ad.ZyBannerAd;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * The banner shows over the game, hides and comes back, and shows by itself on the next
 * load once the game asked for that.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    private static FrameLayout banner(UnityPlayerActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Treats a third child of the content view as the banner frame and returns null while
        // there are only two.
        return content.getChildCount() > 2 ? (FrameLayout) content.getChildAt(content.getChildCount() - 1) : null;
    }

    @Test
    public void theBannerShowsHidesAndComesBack() throws Exception {
        UnityPlayerActivity game = ProgramHost.start();

        game.ShowBanner();
        runUntil(() -> Logs.of("logger").contains("zy_banner_onShow"), 5);
        FrameLayout shown = banner(game);
        assertEquals(1, shown.getChildCount());
        assertEquals(View.VISIBLE, shown.getVisibility());

        game.CloseBanner();
        // The condition never holds, so the whole wait passes and the hide has time to take
        // effect.
        runUntil(() -> false, 1);
        assertEquals(View.GONE, shown.getVisibility());

        ZyBannerAd.showBanner();
        runUntil(() -> false, 1);
        assertEquals(View.VISIBLE, shown.getVisibility());

        ZyBannerAd.setShowScene(true);
        SDKAgent.hasBanner();
        // A new load shows itself as a different last child, so the wait polls for the frame to
        // change.
        runUntil(() -> banner(game) != shown, 5);
        assertNotSame(shown, banner(game));
        assertTrue(banner(game).getChildAt(0).isAttachedToWindow());
    }
}
