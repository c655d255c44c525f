/*
 * Tests SDKAgent's splash fallback using splash models cached in AdPools. Each model answers its
 * showAd with a load failure, a show, or nothing at all. Before each test, a listener that records
 * show and close in heard is set on the splash info, and the splash pool is cleared. tried records
 * the order in which models were asked to show. Every test calls hasSplash before showSplash.
 */
package com.zy.advert.polymers.polymer.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash's fallbacks: the next platform after a failure, twice, and the 3-second timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    /**
     * Only what the game's ZyAdListener hears: the platform failures themselves never appear here.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Platform names in the order showAd reached them.
     */
    private final List<String> tried = new ArrayList<>();

    @Before
    public void splashPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAgent.onCreate(page);
        ZySplashInfoBean info = new ZySplashInfoBean();
        info.setListener(new ZyAdListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        });
        ZyInitInfo.getInstance().getInitInfo().setSplashInfoBean(info);
        // AdPools is a single shared instance, so clearing it keeps splashes from an earlier test
        // out of this one.
        AdPools.getInstance().clearSplashes();
    }

    /**
     * A splash that answers its show with a load failure ("fail"), a show ("show") or nothing.
     */
    private ADSplashModels splash(final String name, final String answer) {
        ADSplashModels model = new ADSplashModels() {
            @Override
            public boolean isReady() {
                // Always ready, so every cached model can be picked.
                return true;
            }

            @Override
            public void showAd(ViewGroup container) {
                tried.add(name);
                if ("fail".equals(answer)) {
                    // The failure is reported from inside showAd, so the move to the next platform
                    // happens within showSplash itself, with no looper idle needed.
                    onAdLoadFail(1, "no ad");
                } else if ("show".equals(answer)) {
                    onAdShow();
                }
            }
        };
        model.setPlatformName(name);
        // Models are cached in creation order, and the asserts show they are tried in that same
        // order.
        AdPools.getInstance().cacheSplash(model, 3);
        return model;
    }

    @Test
    public void afterTwoFailuresTheThirdPlatformShowsUntilItCloses() {
        splash("toutiao", "fail");
        splash("gdt", "fail");
        ADSplashModels sigmob = splash("sigmob", "show");

        SDKAgent.hasSplash();
        SDKAgent.showSplash();
        // The two failures pass quietly to the next platform, so the listener hears only sigmob's
        // show.
        assertEquals("[toutiao, gdt, sigmob]", tried.toString());
        assertEquals("[show]", heard.toString());

        sigmob.onAdClosed();
        // The close reaches the listener once the main looper runs, and it arrives after the
        // earlier show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", heard.get(heard.size() - 1));
    }

    @Test
    public void aThirdFailureClosesTheSplash() {
        splash("toutiao", "fail");
        splash("gdt", "fail");
        splash("sigmob", "fail");

        SDKAgent.hasSplash();
        SDKAgent.showSplash();

        assertEquals("[toutiao, gdt, sigmob]", tried.toString());
        // With no platform left after the third failure, the listener hears a close instead of a
        // show.
        assertEquals("[close]", heard.toString());
    }

    @Test
    public void aSplashThatDoesNotShowWithinThreeSecondsIsClosed() {
        ADSplashModels late = splash("toutiao", "nothing");
        splash("gdt", "show");

        SDKAgent.hasSplash();
        SDKAgent.showSplash();
        // The timeout is a posted delay: after 2900 ms nothing has happened, and another 200 ms,
        // 3100 ms in total, brings the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals("[]", heard.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The timeout closes the splash rather than moving on, so gdt is never tried.
        assertEquals("[close]", heard.toString());

        // Its load failure, after the close, brings no other splash over the game.
        late.onAdLoadFail(1, "no ad");
        // Runs anything the late failure might have posted, so the checks below also cover posted
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither a second platform nor a second close follows the failure that comes after the
        // close.
        assertEquals("[toutiao]", tried.toString());
        assertEquals("[close]", heard.toString());
    }
}
