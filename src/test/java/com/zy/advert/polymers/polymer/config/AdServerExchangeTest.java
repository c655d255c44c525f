/*
 * Runs each client exchange against the local AdServer, which is started once for the class. Each
 * test waits with ProgramHost.runUntil for a condition that shows the asynchronous answer has
 * landed, then reads the outcome from Cache, shared preferences, AdPools, ZyTrackAgent or logged
 * lines. ConfigManager and ZyControlConfig are shared single instances, so setCalledBack(false)
 * and setUpdating(false) reset them before a repeated request. One test restarts the server with
 * other data and restores the defaults in a finally block.
 */
package com.zy.advert.polymers.polymer.config;

import static com.rentebex.shooter.ProgramHost.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.rentebex.shooter.Logs;
import com.zy.advert.basics.extra.ZyInitInfo;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
    /**
     * A CopyOnWriteArrayList lets the callback add answers while runUntil reads the list.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    /**
     * Only success and failure are recorded; the splash-time and close-page callbacks are left
     * empty.
     */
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
        // The config's three splash entries also fill the splash cache in AdPools.
        assertEquals(3, config.getData().getSplash().size());
        assertTrue(AdPools.getInstance().hasSplashes());

        // The app key changes after the request's fields were set: the answer does not decrypt,
        // which is a failure, and the config cached before stays.
        String cached = Cache.getInstance(app).get("configCacheKey");
        String appKey = ZyInitInfo.getInstance().getAppKey();
        ZyInitInfo.getInstance().getInitInfo().setAppKey("another-app-key");
        // Clears the called-back flag so that the repeated request reports to callBack again.
        ConfigManager.getInstance().setCalledBack(false);
        ConfigManager.getInstance().requestConfig(app, callBack, "configTag");
        runUntil(() -> answers.size() > 1, 10);
        // The original key is put back at once so that later requests and tests sign with it.
        ZyInitInfo.getInstance().getInitInfo().setAppKey(appKey);

        assertEquals("fail", answers.get(1));
        assertEquals(cached, Cache.getInstance(app).get("configCacheKey"));

        // A new device id, while the request still carries the sign made for the old one.
        Cache.getInstance(app).put("terminalId", "another-device");
        ConfigManager.getInstance().setCalledBack(false);
        ConfigManager.getInstance().requestConfig(app, callBack, "configTag");
        runUntil(() -> answers.size() > 2, 10);

        assertEquals("fail", answers.get(2));
        // Unlike the decryption failure, this time the server's answer with code 401 is what
        // getConfig returns.
        assertEquals("401", ConfigManager.getInstance().getConfig(app).getCode());
    }

    @Test
    public void theRewardedVideoListFillsItsPoolInOrder() throws Exception {
        VideoConfigManager.getInstance().requestConfig(app);
        // The exchange is finished once videoCacheKey appears in the cache.
        runUntil(() -> Cache.getInstance(app).get("videoCacheKey") != null, 10);

        // Each pendingRewardVideo call hands out the next model in the order the list was sent:
        // toutiao first, then gdt.
        AdRewardVideoModels first = AdPools.getInstance().pendingRewardVideo();
        assertEquals("toutiao", first.getPlatformName());
        assertEquals("tt-reward-1", first.getSubKey());
        assertEquals("gdt", AdPools.getInstance().pendingRewardVideo().getPlatformName());
    }

    @Test
    public void theControlAnswerSetsTheShowLimits() throws Exception {
        ZyControlConfig.getInstance().requestConfig(app);
        // The control answer is in once the zy_control preferences hold controlCacheKey.
        runUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("zy_control", 0).contains("controlCacheKey"), 10);
        TrackInfoBean shown = new TrackInfoBean();
        shown.setAdPlatform("sigmob");
        shown.setAdType("fullscreen_video");

        assertFalse(ZyTrackAgent.getInstance().isLimitReached("sigmob", "fullscreen_video"));
        // A single recorded show of this platform and type is enough to reach its limit.
        ZyTrackAgent.getInstance().recordShow(shown);
        assertTrue(ZyTrackAgent.getInstance().isLimitReached("sigmob", "fullscreen_video"));

        // A server that no longer knows the app answers code 403: the limits held stay in force.
        long answered = controlAnswers();
        Path unknownApp = Files.createTempFile("adserver", ".json");
        Files.write(unknownApp, "{\"apps\":{}}".getBytes(StandardCharsets.UTF_8));
        AdServer.stop();
        // The property is set between stop and start, so the restarted server serves the data file
        // that lists no apps.
        System.setProperty("adserver.data", unknownApp.toString());
        try {
            AdServer.start();
            // Clears the updating flag so that ZyControlConfig sends a new request.
            ZyControlConfig.getInstance().setUpdating(false);
            ZyControlConfig.getInstance().requestConfig(app);
            runUntil(() -> controlAnswers() > answered, 10);
        } finally {
            AdServer.stop();
            System.clearProperty("adserver.data");
            AdServer.start();
        }
        // The 403 answer still adds exactly one success line, yet the limit reached earlier stays
        // in force.
        assertEquals(answered + 1, controlAnswers());
        assertTrue(ZyTrackAgent.getInstance().isLimitReached("sigmob", "fullscreen_video"));
    }

    /**
     * Counts the "logger" lines that end with the control success message, one for each control
     * answer received.
     */
    private static long controlAnswers() {
        return Logs.of("logger").stream().filter(line -> line.endsWith("Control 配置请求成功")).count();
    }

    @Test
    public void theLaunchReportReachesTheLogWithTheDeviceAndAppFields() throws Exception {
        // The launch report is sent during app start, so the test only waits until the server has
        // recorded one; the first report is the launch.
        runUntil(() -> !AdServer.reports().isEmpty(), 10);

        Map<String, String> launch = AdServer.reports().get(0);
        assertEquals("app_launch", launch.get("token"));
        assertEquals("YOUR_APP_KEY", launch.get("appkey"));
        assertEquals("50001", launch.get("channel"));
        // The device id is only checked as non-empty, because its value comes from the device.
        assertFalse(launch.get("imei").isEmpty());
        assertEquals("Shooter", launch.get("app_name"));
        assertEquals("com.rentebex.shooter", launch.get("app_pkg"));
    }

    @Test
    public void theResolvedPublicAddressIsKept() throws Exception {
        runUntil(() -> Cache.getInstance(app).get("localIp") != null, 10);

        assertEquals("127.0.0.1", Cache.getInstance(app).get("localIp"));
        // getIp returns the same address that the resolver kept under localIp.
        assertEquals("127.0.0.1", IpResolver.getInstance().getIp(app));
    }
}
