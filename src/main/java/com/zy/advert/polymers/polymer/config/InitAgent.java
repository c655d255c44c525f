/*
 * Runs SDK start-up in two phases. initOnApplication caches the Application in BaseAgent and sets
 * the server type, then starts tracking, the user agent, IP resolution and the track cache.
 * initOnActivity later requests permissions, loads or fetches the main config, and starts the
 * per-format ad-list config managers. The application phase must come first, because the delayed
 * config retry reads the Application back through BaseAgent.getApp and gives up when it is null.
 */
package com.zy.advert.polymers.polymer.config;

import android.app.Application;
import android.content.Context;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.extra.ServerType;
import com.zy.advert.basics.extra.ZyInitInfoBean;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.control.ZyControlConfig;
import com.zy.advert.polymers.polymer.track.TrackAgent;

public class InitAgent {

    private final String logTag = "zy_ZyInitAgent_";
    /**
     * Used only by the delayed retry; it just logs, so the outcome of a retry never reaches the
     * caller's InitCallBack.
     */
    private InitCallBack retryCallBack = new InitCallBack() {
        @Override
        public void onInitSuccess(String initStatus) {
            LogUtils.d(logTag + "retry config init success!");
        }

        @Override
        public void onInitFail(String initStatus) {
            LogUtils.d(logTag + "retry config init fail!");
        }

        @Override
        public void onClosePage(String msg) {

        }

        @Override
        public void onShowSplashTime(String msg) {

        }
    };

    private InitAgent() {

    }

    private static final InitAgent instance = new InitAgent();

    public static InitAgent getInstance() {
        return instance;
    }

    public void initOnApplication(final Application app, final ZyInitInfoBean initInfoBean) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "init on application!");

        //apply application
        BaseAgent.cacheApplication(app);

        //server url flag
        ServerType serverType = initInfoBean.getServerType();
        // The server type is set before tracking starts and before any config manager reads URLs
        // from ServerUrlConfig.
        ServerUrlConfig.getInstance().setServerType(serverType);

        //track init
        TrackAgent agent = TrackAgent.getInstance();
        agent.init(app, initInfoBean);

        //user agent
        UserAgentManager.getInstance().init(app);

        //resolve ip
        IpResolver.getInstance().resolveIp(app);

        //init cache
        agent.initCache(app);
    }

    public void initOnActivity(final Context ct, final InitCallBack initCallBack) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "initOnActivity");
        initConfigs(ct, initCallBack);
    }

    private void initConfigs(final Context ct, final InitCallBack initCallBack) {
        // Resets ConfigManager's called-back flag before this round of permission and config work
        // starts.
        ConfigManager.getInstance().setCalledBack(false);
        //permission init
        PermissionManager.getInstance().requestPermission(ct, initCallBack);

        //config init
        ZyConfigBean adConfigBean = ConfigManager.getInstance().getConfig(ct);
        ConfigManager configInstance = ConfigManager.getInstance();
        // With no config from ConfigManager, the main config is requested asynchronously and a
        // 30-second retry is armed; otherwise notifyCacheResult reports the existing one at once.
        // Either way the per-format configs start immediately, without waiting for the main
        // config.
        if (adConfigBean == null) {//no cache
            //retry
            scheduleConfigRetry();
            //async init
            configInstance.requestConfig(ct, initCallBack, "configTag");
            //other ad config init
            getInstance().initAdConfigs(ct);
        } else {
            configInstance.notifyCacheResult(initCallBack);
            //other ad config init
            getInstance().initAdConfigs(ct);
        }
    }

    /**
     * Clearing each manager's updating flag first is what lets the requests below go out, because
     * a manager that has applied a network config keeps updating true and skips every later
     * request; banner starts with load rather than requestConfig.
     */
    private void initAdConfigs(Context ctx) {
        //banner init
        BannerConfigManager.getInstance().setUpdating(false);
        //interstitial init
        IntersConfigManager.getInstance().setUpdating(false);
        //video init
        VideoConfigManager.getInstance().setUpdating(false);

        //platform config & is enable test ad init
        ZyControlConfig.getInstance().requestConfig(ctx);

        //banner init
        BannerConfigManager.getInstance().load(ctx);
        //interstitial init
        IntersConfigManager.getInstance().requestConfig(ctx);
        //video init
        VideoConfigManager.getInstance().requestConfig(ctx);
        //FullScreenVideo init
        IntersVideoConfigManager.getInstance().setUpdating(false);
        IntersVideoConfigManager.getInstance().requestConfig(ctx);
    }

    private void scheduleConfigRetry() {
        //retry if config init fail
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.d(logTag + "start check config init state");
                Context app = BaseAgent.getApp();
                if (app == null) {
                    return;
                }
                //check
                ZyConfigBean config = ConfigManager.getInstance().getConfig(app);
                if (config != null) {
                    return;
                }
                //retry
                ConfigManager.getInstance().requestConfig(app, retryCallBack, "configTag");
            }
        };
        // 30 * 1000 ms is 30 seconds; the runnable runs once and requests again only if
        // ConfigManager still has no config at that moment.
        BaseAgent.HANDLER.postDelayed(runnable, 30 * 1000);
    }
}
