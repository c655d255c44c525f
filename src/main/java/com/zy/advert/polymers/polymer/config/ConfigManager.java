/*
 * Manages the main encrypted init configuration that drives platform setup and splash ads.
 * getConfig() and loadCache() apply a cached copy, and requestConfig() fetches a fresh one. Every
 * accepted config initializes the ad platforms and rebuilds the splash pool, and a config from the
 * server is also saved with its sign key. notifyInitResult() and notifyCacheResult() turn the
 * outcome into InitCallBack events. The shared calledBack flag stops further events once a closing
 * splash event has been sent, and loadCache() resets it. A three-second timeout closes the splash
 * page if the configTag request has not answered.
 */
package com.zy.advert.polymers.polymer.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.callback.ZyCallBackAgent;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

import java.util.HashMap;

/**
 * @Description: 配置管理
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    /**
     * requesting blocks overlapping requests and is also what the timeout checks. calledBack
     * records that a closing splash event (show splash or close page) was already delivered.
     */
    private boolean requesting;
    private boolean calledBack;

    private final String logTag = "zy_ZyConfig_";
    /**
     * Decrypted config, null until a parse produces a bean. It can still hold a response whose
     * code is not OK.
     */
    private ZyConfigBean config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }


    public ZyConfigBean getConfig(Context context) {
        // The cache is read only while no config exists. The method still returns null when the
        // cache is empty or cannot be parsed.
        if(config == null && context != null){
            loadCache(context);
        }
        return config;
    }

    public void loadCache(Context context) {
        // Resetting calledBack starts a new callback cycle, so the next notify call can deliver
        // its events again.
        setCalledBack(false);
        if(config == null){
            String cacheInfo = Cache.getInstance(context).get("configCacheKey");
            if(!TextUtils.isEmpty(cacheInfo)){
                parseConfig(context, cacheInfo, true, null);
            }
        }
    }



    /**
     * Only the tag configTag produces callbacks and a timeout. updateConfig() passes splashTag and
     * a null callback, which only refreshes config and cache.
     */
    void requestConfig(final Context context, final InitCallBack callBack, final String tag) {
        LogUtils.d("zy_ZyConfig_request config:" + tag + " requestIng:" + requesting);
        // While a request is outstanding, later calls are dropped together with their callbacks.
        if (requesting) {
            return;
        }
        requesting = true;
        String ip = IpResolver.getInstance().getIp(context);
        String url = ServerUrlConfig.getInstance().getInitAdUrl();
        HashMap<String, Object> params = RequestParams.getInstance().getRequestParams(context, ip);
        String requestTag = null;
        HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result, Object o) {
                requesting = false;
                // parseConfig replaces config even when it fails, so msg carries the server's
                // message only when decryption produced a bean.
                parseConfig(context, result, false, callBack);
                String msg;
                if (config != null) {
                    msg = "init complete," + config.getMsg();
                } else {
                    msg = "init complete,";
                }
                notifyInitResult(callBack, tag, msg);
            }

            @Override
            public void onFailure(Object error) {
                requesting = false;
                String msg;
                if (error != null) {
                    msg = "init fail:" + error.toString();
                } else {
                    msg = "init fail:";
                }
                notifyInitResult(callBack, tag, msg);
            }
        };
        // The timeout is armed before sending. For example, if the server answers after 4 s, at 3
        // s the runnable closes the page and sets calledBack. At 4 s the config is still parsed
        // and saved, but notifyInitResult sees calledBack and sends nothing.
        scheduleTimeout(callBack, tag);
        HttpUtils.requestAsync(url, params, HttpUtils.HttpMethod.POST, requestTag, callback);
    }

    private void notifyInitResult(final InitCallBack callBack, String tag, String msg) {
        if ("configTag".equals(tag) && callBack != null) {
            if (isCalledBack()) {
                LogUtils.d("zy_ZyConfig_配置已经回调过了");
                return;
            }
            // While a permission prompt is pending, the success or fail event is sent but the
            // splash decision is held back and calledBack stays false, so a later notify call can
            // still deliver it.
            boolean isPermission = PermissionManager.getInstance().isPending();
            if (isConfigSuccess()) {
                // This event is called directly on the thread that runs the HTTP callback, while
                // the other events go through ZyCallBackAgent.
                callBack.onInitSuccess("配置初始化成功！" + msg);
                if (!isPermission) {
                    // With splashes in the pool, the app's splash info decides the event: none
                    // gives close page (type 3), present gives show splash (type 2). An empty pool
                    // closes the page.
                    boolean hasSplash = AdPools.getInstance().hasSplashes();
                    if (hasSplash) {
                        if (ZyInitInfo.getInstance().getSplashInfo() == null) {
                            setCalledBack(true);
                            ZyCallBackAgent.initCallBack(callBack, 3, "配置第一次初始化成功，用户没有初始化开屏信息，关闭开屏页");
                        } else {
                            setCalledBack(true);
                            ZyCallBackAgent.initCallBack(callBack, 2, "配置第一次初始化成功，展示开屏！");
                        }
                    } else {
                        setCalledBack(true);
                        ZyCallBackAgent.initCallBack(callBack, 3, "第一次初始化成功，没有开屏广告，直接关闭开屏页！");
                    }
                }
            } else {
                ZyCallBackAgent.initCallBack(callBack, 0, "初始化失败：" + msg);
                if (!isPermission) {
                    setCalledBack(true);
                    ZyCallBackAgent.initCallBack(callBack, 3, "初始化失败,关闭开屏页");
                }
            }
        }
    }

    /**
     * Cache counterpart of notifyInitResult. Unlike it, a cache with no splash ad, or a cache that
     * fails, also starts a background updateConfig().
     */
    void notifyCacheResult(final InitCallBack callBack) {
        if (isCalledBack()) {
            LogUtils.d("zy_ZyConfig_缓存配置已经回调过了");
            return;
        }
        boolean isPermission = PermissionManager.getInstance().isPending();
        if (isConfigSuccess()) {
            ZyCallBackAgent.initCallBack(callBack, 1,"缓存配置初始化成功！");
            if(isPermission){
                //等用户权限选择
            }else{
                boolean hasSplash = AdPools.getInstance().hasSplashes();
                if (hasSplash) {
                    if (ZyInitInfo.getInstance().getSplashInfo() == null) {
                        setCalledBack(true);
                        ZyCallBackAgent.initCallBack(callBack, 3, "缓存配置初始化成功，游戏没有初始化开屏配置，关闭开屏页");
                    } else {
                        setCalledBack(true);
                        ZyCallBackAgent.initCallBack(callBack, 2,"缓存配置初始化成功，展示开屏！");
                    }
                } else {
                    setCalledBack(true);
                    ZyCallBackAgent.initCallBack(callBack, 3, "缓存配置初始化成功，但是没有开屏广告，关闭开屏页");
                    updateConfig("initConfigCallBack,no splash ad!");
                }
            }
        } else {
            ZyCallBackAgent.initCallBack(callBack, 0, "缓存配置初始化失败");
            updateConfig("initConfigCallBack,init fail!");
            if(!isPermission){
                setCalledBack(true);
                ZyCallBackAgent.initCallBack(callBack, 3, "缓存配置初始化失败,关闭开屏页");
            }
        }
    }

    public void updateConfig(String msg) {
        Application app = BaseAgent.getApp();
        if (app != null) {
            LogUtils.d("zy_ZyConfig_start to update config by:" + msg);
            requestConfig(app, null, "splashTag");
        }
    }


    /**
     * Fires after 3000 ms. It does nothing if the request already finished, there is no callback,
     * or a permission prompt is pending. Otherwise it marks the callbacks done, clears requesting
     * so a new request can start, and closes the page.
     */
    private void scheduleTimeout(final InitCallBack callBack, String tag) {
        if (!"configTag".equals(tag)) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isPermission = PermissionManager.getInstance().isPending();
                if (!requesting || callBack == null || isPermission) {
                    return;
                }
                setCalledBack(true);
                requesting = false;
                callBack.onClosePage("配置请求时间超时，关闭开屏页");
            }
        };
        BaseAgent.HANDLER.postDelayed(runnable, 3 * 1000);
    }


    private void parseConfig(Context context, String data, boolean isCache, InitCallBack callBack) {
        LogUtils.d("zy_ZyConfig_parse config,isLastConfigData:" + isCache);
        // Cached data uses the sign key stored with it. Fresh data uses a hash of channel, USER_ID
        // and app key.
        String key = getSignKey(context, isCache);
        parseConfigData(data, key);
        boolean success = isConfigSuccess();
        if(success){
            if (isCache) {
                LogUtils.d("zy_ZyConfig_init last config success!");
            } else {
                LogUtils.d("zy_ZyConfig_update config success!");
            }
            // The order is: platforms initialized with the current activity, then the splash pool
            // cleared, then splash models built from config, then the server data saved.
            AdPlatformInitializer.getInstance().initPlatforms(BaseAgent.getCurrentActivity());
            AdPools.getInstance().clearSplashes();
            AdModelInitializer.getInstance().initSplash(config);
            saveCache(context, data, key, isCache);
        }
    }

    private void parseConfigData(String data, String signKey) {
        // The decryption key is the hash of sign key plus app key, so a cached blob decrypts only
        // with its saved sign key and the same app key.
        String key = signKey+ZyInitInfo.getInstance().getAppKey();
        String signHash = HashUtils.hash(key);
        try {
            String info = DesUtil.decrypt(signHash, data);
            config = new Gson().fromJson(info, ZyConfigBean.class);
        } catch (Exception e) {
            // An answer that does not decrypt or parse leaves no config, so it never counts as success.
            config = null;
            LogUtils.e("zy_ZyConfig_parse config error:"+e.getMessage());
        }
    }

    private boolean isConfigSuccess() {
        if (config != null) {
            String code = config.getCode();
            // Unlike the banner check, a config with a non-OK code is kept rather than cleared, so
            // getConfig() can still return it.
            if (Constant.RESPOND_OK_CODE.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private void saveCache(Context context, String cacheInfo, String key, boolean isCache) {
        if(isCache){
            return;
        }
        // Key and data are written together, and only for server data, so the cached pair stays
        // decryptable.
        Cache.getInstance(context).put("configSignKey", key);
        Cache.getInstance(context).put("configCacheKey", cacheInfo);
    }

    private String getSignKey(Context context, boolean isCache) {
        String key;
        if(isCache){
            key = Cache.getInstance(context).get("configSignKey");
        }else {
            String originKey = ZyInitInfo.getInstance().getChannel() + Constant.USER_ID + ZyInitInfo.getInstance().getAppKey();
            key = HashUtils.hash(originKey);
        }
        return key;
    }

    boolean isCalledBack() {
        return calledBack;
    }

    void setCalledBack(boolean calledBack) {
        this.calledBack = calledBack;
    }
}
