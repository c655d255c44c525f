/*
 * Tests the cursors of AdPools on banners and splashes, using anonymous models whose readiness the
 * test controls. AdPools is a shared singleton, so each test clears the pool it uses before
 * caching into it.
 */
package com.zy.advert.polymers.polymer.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADSplashModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cursors of the pools, without frequency limits (those are in ZyControlTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPoolsTest {

    private final AdPools pools = AdPools.getInstance();

    /**
     * isReady reads the model's isReady field on each call, so setting the field during a test
     * changes what the pool sees.
     */
    private static ADBannerModels banner(boolean ready) {
        ADBannerModels model = new ADBannerModels() {
            @Override
            public boolean isReady() {
                return isReady;
            }

            @Override
            public void showAd(ViewGroup container) {
            }
        };
        model.isReady = ready;
        return model;
    }

    private static ADSplashModels splash() {
        return new ADSplashModels() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void showAd(ViewGroup container) {
            }
        };
    }

    @Test
    public void theReadyBannerIsTheFirstReadyOneInCacheOrderEveryTime() {
        ADBannerModels pending = banner(false);
        ADBannerModels first = banner(true);
        ADBannerModels second = banner(true);
        pools.clearBanners();
        pools.cacheBanner(pending, 3);
        pools.cacheBanner(first, 3);
        pools.cacheBanner(second, 3);

        assertSame(first, pools.nextBanner());
        assertSame(first, pools.nextBanner());
        first.isReady = false;
        assertSame(second, pools.nextBanner());
        second.isReady = false;
        assertNull(pools.nextBanner());
    }

    @Test
    public void thePendingCursorMovesOneStepPerCallUntilRewound() {
        ADBannerModels ready = banner(true);
        ADBannerModels pending = banner(false);
        pools.clearBanners();
        pools.cacheBanner(ready, 2);
        pools.cacheBanner(pending, 2);

        // Each call moves the cursor one place, not past the banner it returns: the first call
        // starts at the ready banner and finds the pending one, the second starts on it, and the
        // third starts past the end.
        assertSame(pending, pools.pendingBanner());
        assertSame(pending, pools.pendingBanner());
        assertNull(pools.pendingBanner());
        pools.resetBannerIndex();
        assertSame(pending, pools.pendingBanner());
    }

    @Test
    public void splashesComeInCacheOrderThenNoneUntilRewound() {
        ADSplashModels first = splash();
        ADSplashModels second = splash();
        pools.clearSplashes();
        assertFalse(pools.hasSplashes());
        pools.cacheSplash(first, 2);
        pools.cacheSplash(second, 2);

        assertTrue(pools.hasSplashes());
        assertSame(first, pools.nextSplash());
        assertSame(second, pools.nextSplash());
        // Unlike nextBanner, nextSplash moves on after each model and does not start over by
        // itself; past the last it gives null.
        assertNull(pools.nextSplash());
        pools.resetSplashIndex();
        assertSame(first, pools.nextSplash());
    }
}
