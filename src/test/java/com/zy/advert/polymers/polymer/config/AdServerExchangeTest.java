package com.zy.advert.polymers.polymer.config;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.control.ZyControlConfig;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.polymers.polymer.pool.AdPools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import adserver.AdServer;

/**
 * The client's side of each ad server exchange (RequestParams, HttpUtils, the config managers)
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdServerExchangeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final InitCallBack callBack = new InitCallBack() {
        @Override
        public void onInitSuccess(String msg) {
            answers.add("success");
        }

        @Override
        public void onInitFail(String msg) {
            answers.add("fail");
        }

        @Override
        public void onShowSplashTime(String msg) {
        }

        @Override
        public void onClosePage(String msg) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        AdServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AdServer.stop();
    }

    @Test
    public void theConfigIsTakenOnlyWhileTheServerAcceptsTheSign() throws Exception {
        ConfigManager.getInstance().requestConfig(app, callBack, "configTag");
        runUntil(() -> !answers.isEmpty(), 10);

        ZyConfigBean config = ConfigManager.getInstance().getConfig(app);
        assertEquals("[success]", answers.toString());
        assertEquals("200", config.getCode());
        assertEquals("sigmob", config.getData().getAdinfo().get(0).getAdname());
        assertEquals(3, config.getData().getSplash().size());
        assertTrue(AdPools.getInstance().hasSplashes());

        // A new device id, while the request still carries the sign made for the old one.
        Cache.getInstance(app).put("terminalId", "another-device");
        ConfigManager.getInstance().setTimedOut(false);
        ConfigManager.getInstance().requestConfig(app, callBack, "configTag");
        runUntil(() -> answers.size() > 1, 10);

        assertEquals("fail", answers.get(1));
        assertEquals("401", ConfigManager.getInstance().getConfig(app).getCode());
    }

    @Test
    public void theRewardedVideoListFillsItsPoolInOrder() throws Exception {
        VideoConfigManager.getInstance().requestConfig(app);
        runUntil(() -> Cache.getInstance(app).get("videoCacheKey") != null, 10);

        AdRewardVideoModels first = AdPools.getInstance().pendingRewardVideo();
        assertEquals("toutiao", first.getPlatformName());
        assertEquals("tt-reward-1", first.getSubKey());
        assertEquals("gdt", AdPools.getInstance().pendingRewardVideo().getPlatformName());
    }

    @Test
    public void theControlAnswerSetsTheShowLimits() throws Exception {
        ZyControlConfig.getInstance().requestConfig(app);
        runUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("zy_control", 0).contains("controlCacheKey"), 10);
        TrackInfoBean shown = new TrackInfoBean();
        shown.setAdPlatform("sigmob");
        shown.setAdType("fullscreen_video");

        assertFalse(ZyTrackAgent.getInstance().isLimitReached("sigmob", "fullscreen_video"));
        ZyTrackAgent.getInstance().recordShow(shown);
        assertTrue(ZyTrackAgent.getInstance().isLimitReached("sigmob", "fullscreen_video"));
    }

    @Test
    public void theLaunchReportReachesTheLogWithTheDeviceAndAppFields() throws Exception {
        runUntil(() -> !AdServer.reports().isEmpty(), 10);

        Map<String, String> launch = AdServer.reports().get(0);
        assertEquals("app_launch", launch.get("token"));
        assertEquals("YOUR_APP_KEY", launch.get("appkey"));
        assertEquals("50001", launch.get("channel"));
        assertFalse(launch.get("imei").isEmpty());
        assertEquals("Shooter", launch.get("app_name"));
        assertEquals("com.rentebex.shooter", launch.get("app_pkg"));
    }

    @Test
    public void theResolvedPublicAddressIsKept() throws Exception {
        runUntil(() -> Cache.getInstance(app).get("localIp") != null, 10);

        assertEquals("127.0.0.1", Cache.getInstance(app).get("localIp"));
        assertEquals("127.0.0.1", IpResolver.getInstance().getIp(app));
    }
}
