/*
 * Exercises the frequency control on Robolectric: ZyControlManager.parse fills a ZyControlInfo
 * from a server answer, and cacheControl seeds PrefsHelper with a sealed cached answer so that
 * ZyControlConfig.loadLastConfig and ZyControlRouter.initPool set the limits that ZyTrackAgent and
 * AdPools apply. The singletons keep their state from one test to the next, so every limit test
 * starts with cacheControl.
 */
package com.zy.advert.polymers.polymer.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zy.advert.basics.bean.control.ZyControlInfo;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.polymers.polymer.network.DesSeal;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Parsing of the control config and the show limits it sets, as the pools use them.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyControlTest {

    /**
     * Limits gdt and toutiao to one rewarded video show each; the sigmob checks below expect a
     * platform missing from this list to reach its limit only at the fifth show.
     */
    private static final String POLL = "{\"rewarded_video\":[{\"platform\":\"gdt\",\"showCount\":1},{\"platform\":\"toutiao\",\"showCount\":1}]}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a 200 answer in the nested-object shape, with pollInfo under
     * data.ad_ctrl.frequency[0].control; the tests pass the current milliseconds, so the config's
     * day is today.
     */
    private static String control(long timestamp) {
        return "{\"code\":\"200\",\"msg\":\"ok\",\"timestamp\":\"" + timestamp + "\",\"data\":{\"ad_ctrl\":{\"frequency\":[{\"control\":{\"pollInfo\":" + POLL + "}}]}}}";
    }

    /**
     * Puts a control answer in the cache as the last network answer and loads it as at a start,
     * on a new server day, so that no count of an earlier test is left.
     */
    private void cacheControl(String json) throws Exception {
        String signKey = "cached-sign-key";
        String key = HashUtils.hash(signKey + ZyInitInfo.getInstance().getChannel());
        PrefsHelper.getInstance(app).putString("controlSignKey", signKey);
        // substring(1, 9) gives the 8 characters that DesUtil.decrypt takes from a longer key (see
        // DesUtilTest), so the loader can open the cached answer when it derives the whole hash
        // from the stored sign key and the channel.
        PrefsHelper.getInstance(app).putString("controlCacheKey", DesSeal.seal(key.substring(1, 9), json));
        PrefsHelper.getInstance(app).putString("timeStamp", "2000-01-01");
        // The config is loaded before initPool, so the pool starts from the limits just loaded.
        ZyControlConfig.getInstance().loadLastConfig(app);
        ZyControlRouter.getInstance().initPool();
    }

    /**
     * One rewarded video show on the given platform; recordShow stores its count under the
     * platform name followed by the ad type, as in toutiaorewarded_video.
     */
    private static TrackInfoBean shown(String platform) {
        TrackInfoBean bean = new TrackInfoBean();
        bean.setAdPlatform(platform);
        bean.setAdType("rewarded_video");
        return bean;
    }

    private static AdRewardVideoModels video(String platform) {
        AdRewardVideoModels model = new AdRewardVideoModels() {
            @Override
            public boolean isReady() {
                return true;
            }
        };
        model.setPlatformName(platform);
        model.setAdType("rewarded_video");
        return model;
    }

    @Test
    public void pollLimitsAreReadFromNestedObjectsAndFromJsonText() {
        ZyControlInfo nested = new ZyControlInfo();
        ZyControlManager.getInstance().parse(nested, control(5L));
        ZyControlInfo text = new ZyControlInfo();
        // Here data and control are both JSON text: each quote of POLL becomes \\\" in the JSON,
        // so decoding data leaves \" and decoding control leaves the quote itself.
        ZyControlManager.getInstance().parse(text, "{\"code\":\"200\",\"timestamp\":\"6\",\"data\":\"{\\\"ad_ctrl\\\":{\\\"frequency\\\":[{\\\"control\\\":\\\"{\\\\\\\"pollInfo\\\\\\\":"
                + POLL.replace("\"", "\\\\\\\"") + "}\\\"}]}}\"}");
        ZyControlInfo item = new ZyControlInfo();
        ZyControlManager.getInstance().parse(item, "{\"code\":\"200\",\"data\":{\"ad_ctrl\":{\"frequency\":[\"{\\\"control\\\":{\\\"pollInfo\\\":"
                + POLL.replace("\"", "\\\"") + "}}\"]}}}");

        assertEquals("200", nested.getCode());
        assertEquals("5", nested.getTimestamp());
        assertEquals("toutiao", nested.getPollControl().getRewarded_video().get(1).getPlatform());
        assertEquals(1, text.getPollControl().getRewarded_video().get(0).getShowCount());
        assertEquals("gdt", item.getPollControl().getRewarded_video().get(0).getPlatform());
    }

    @Test
    public void anAnswerOtherThan200LeavesTheInfoBlank() {
        ZyControlInfo info = new ZyControlInfo();
        // Only the code differs from a good answer; the test expects parse to keep nothing of it,
        // not even the code.
        ZyControlManager.getInstance().parse(info, control(5L).replace("\"200\"", "\"500\""));

        assertNull(info.getCode());
        assertNull(info.getPollControl());
    }

    @Test
    public void aPlatformIsLimitedOnceItsShowsReachItsLimit() throws Exception {
        ZyTrackAgent agent = ZyTrackAgent.getInstance();
        cacheControl(control(System.currentTimeMillis()));
        assertFalse(agent.isLimitReached("gdt", "rewarded_video"));
        agent.recordShow(shown("gdt"));
        // One show reaches the limit of 1, so the limit counts as reached when the shows equal it.
        assertTrue(agent.isLimitReached("gdt", "rewarded_video"));
        // Counts are per ad type: gdt has no interstitial shows.
        assertFalse(agent.isLimitReached("gdt", "interstitial"));

        // sigmob is not in POLL; four shows leave it open and the fifth closes it.
        for (int i = 0; i < 4; i++) {
            agent.recordShow(shown("sigmob"));
        }
        assertFalse(agent.isLimitReached("sigmob", "rewarded_video"));
        agent.recordShow(shown("sigmob"));
        assertTrue(agent.isLimitReached("sigmob", "rewarded_video"));
    }

    @Test
    public void countsOutliveTheProcessUntilTheServerDayChanges() throws Exception {
        long today = System.currentTimeMillis();
        cacheControl(control(today));
        ZyTrackAgent.getInstance().recordShow(shown("toutiao"));
        assertEquals(1, PrefsHelper.getInstance(app).getInt("toutiaorewarded_video", 0));

        // A second initPool on the same day acts as a new start: the count is read back and the
        // limit stays reached.
        ZyControlRouter.getInstance().initPool();
        assertTrue(ZyTrackAgent.getInstance().isLimitReached("toutiao", "rewarded_video"));

        // A stored day other than the config's day makes initPool drop the counts.
        PrefsHelper.getInstance(app).putString("timeStamp", "2000-01-01");
        ZyControlRouter.getInstance().initPool();
        assertFalse(ZyTrackAgent.getInstance().isLimitReached("toutiao", "rewarded_video"));
    }

    @Test
    public void aShowCountedAfterAStartAddsToTheCountKeptBefore() throws Exception {
        cacheControl(control(System.currentTimeMillis()));
        for (String type : new String[]{"rewarded_video", "interstitial", "fullscreen_video"}) {
            TrackInfoBean shown = shown("gdt");
            shown.setAdType(type);
            ZyTrackAgent.getInstance().recordShow(shown);
            // initPool must reload the stored 1 so that the next show makes 2. The rewarded video
            // count reaches 2 over its limit of 1, so recordShow counts past the limit.
            ZyControlRouter.getInstance().initPool();
            ZyTrackAgent.getInstance().recordShow(shown);

            assertEquals(type, 2, PrefsHelper.getInstance(app).getInt("gdt" + type, 0));
        }
    }

    @Test
    public void theVideoPoolWalksToTheNextPlatformAndStartsOverWhenAllAreLimited() throws Exception {
        cacheControl(control(System.currentTimeMillis()));
        AdRewardVideoModels gdt = video("gdt");
        AdRewardVideoModels toutiao = video("toutiao");
        AdPools pools = AdPools.getInstance();
        // AdPools is a shared singleton, so models cached by other tests are removed first.
        pools.clearRewardVideos();
        pools.cacheRewardVideo(gdt, 2);
        pools.cacheRewardVideo(toutiao, 2);

        assertSame(gdt, pools.nextRewardVideo());
        ZyTrackAgent.getInstance().recordShow(shown("gdt"));
        // gdt has reached its limit of 1, so the pool walks on to toutiao.
        assertSame(toutiao, pools.nextRewardVideo());
        ZyTrackAgent.getInstance().recordShow(shown("toutiao"));
        // With both platforms limited, the pool starts over at the first model instead of giving
        // null, and the next line expects the counts to have been cleared as it did so.
        assertSame(gdt, pools.nextRewardVideo());
        assertFalse(ZyTrackAgent.getInstance().isLimitReached("toutiao", "rewarded_video"));
    }
}
