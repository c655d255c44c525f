/*
 * Holds the single banner ad-list configuration. load() applies a cached encrypted copy and asks
 * the server only when nothing is cached, while requestConfig() fetches a fresh copy. Both paths
 * end in loadConfig(), which derives a key, decrypts the data and parses the JSON with Gson. When
 * the response code is OK, it rebuilds the banner pool, initializes the banner models, stores the
 * server data with its key and starts a banner load. The requesting flag blocks overlapping
 * requests, and updating, set after the first accepted server answer, blocks every later request.
 */
package com.zy.advert.polymers.polymer.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.ads.BannerAgent;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

/**
 * @Description: banner广告配置管理见
 */
public class BannerConfigManager {
    private static final BannerConfigManager instance = new BannerConfigManager();
    /**
     * requesting is true only while an HTTP call is in flight. updating turns true once a server
     * config, not a cached one, has been applied, and from then on it stops requestConfig().
     */
    private boolean requesting;
    private boolean updating;
    private final String logTag = "zy_ZyBannerConfig_";
    /**
     * Decrypted configuration. It stays null until a parse succeeds with the OK code, and a failed
     * parse or a bad code resets it to null.
     */
    private ZyAdListBean config;

    private BannerConfigManager() {
    }

    public static BannerConfigManager getInstance() {
        return instance;
    }

    /**
     * 1、第一次初始化时，缓存配置有值，直接加载
     * 2、缓存配置没值，主动请求
     */
    public void load(Context context) {
        // A null context or an already loaded config makes this a no-op, so repeated calls never
        // reload.
        if (context == null || config != null) {
            return;
        }
        String cacheInfo = Cache.getInstance(context).get("bannerCacheKey");
        // loadConfig returns early on an empty cache value, so when nothing was stored the network
        // request below is the only source.
        loadConfig(context, cacheInfo, true);
        if(TextUtils.isEmpty(cacheInfo)){
            requestConfig(context);
        }
    }


    void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * 请求配置
     */
    void requestConfig(final Context context) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "请求Banner配置："+requesting+" isUpdate:"+updating);
        // Once updating is set, no new request is sent unless setUpdating(false) is called first.
        if(requesting || context==null || updating){
            LogUtils.d("zy_ZyBannerConfig_already update banner config");
            return;
        }
        requesting = true;
        String url = ServerUrlConfig.getInstance().getAdListUrl();
        HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result, Object o) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT+"Banner 配置请求成功");
                loadConfig(context, result, false);
            }
            @Override
            public void onFailure(Object error) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Banner 配置请求失败："+ AppUtils.toString(error));
                // On failure the stored copy is applied again, so a network error still leaves the
                // last saved banner config in effect if one exists.
                String cacheInfo = Cache.getInstance(context).get("bannerCacheKey");
                loadConfig(context, cacheInfo, true);
            }
        };
        HttpUtils.requestAsync(url, RequestParams.getInstance().getAdParams("banner"), HttpUtils.HttpMethod.POST, "banner", callback);
    }

    private void loadConfig(Context context, String data, boolean isCache) {
        LogUtils.d("zy_ZyBannerConfig_init isCacheData:"+isCache);
        if(TextUtils.isEmpty(data)){
            return;
        }
        // Cached data must be decrypted with the key saved beside it. Fresh server data uses a
        // hash of channel, the literal banner and the app key.
        String key = getSignKey(context,isCache);
        parseConfig(data, key);
        boolean success = isConfigValid();
        if(success){
            if(!isCache){
                setUpdating(true);
            }
            LogUtils.d(Constant.AD_PROCESS_INIT + "Banner 配置初始化成功,isCacheData:" + isCache);
            // The pool is cleared before initBanner, and the data is saved before loadAd, so the
            // banner load below works only with models built from this config.
            AdPools.getInstance().clearBanners();
            AdModelInitializer.getInstance().initBanner(config);
            saveCache(context, data, key, isCache);
            BannerAgent.getInstance().loadAd("init");
        }
    }

    private String getSignKey(Context context, boolean isCache) {
        String key;
        if(isCache){
            key = Cache.getInstance(context).get("bannerSignKey");
        }else{
            String keyOfBanner = ZyInitInfo.getInstance().getChannel() + "banner" + ZyInitInfo.getInstance().getAppKey();
            key = HashUtils.hash(keyOfBanner);
        }
        return key;
    }


    private void parseConfig(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.d("zy_ZyBannerConfig_config data empty");
            return;
        }
        try {
            // The decryption key is a second hash, taken of the sign key plus the suffix banner,
            // so cached data decrypts only with the exact sign key saved alongside it.
            String decryptKey = key + "banner";
            String hash = HashUtils.hash(decryptKey);
            String info = DesUtil.decrypt(hash, data);
            Gson gson = new Gson();
            config = gson.fromJson(info, ZyAdListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
            LogUtils.e("zy_ZyBannerConfig_parse banner config,error:"+e.getMessage());
        }
    }


    private boolean isConfigValid() {
        if (config != null) {
            String code = config.getCode();
            // A parsed config whose code differs from RESPOND_OK_CODE is discarded, so config
            // never keeps a rejected response.
            if (Constant.RESPOND_OK_CODE.equals(code)) {
                return true;
            } else {
                config = null;
            }
        }
        return false;
    }

    private void saveCache(Context context, String data, String key, boolean isCache) {
        // Only server data is written; reapplying the cache never rewrites it. Data and key are
        // stored as a pair so the next cached load can decrypt.
        if(isCache){
            return;
        }
        Cache.getInstance(context).put("bannerCacheKey", data);
        Cache.getInstance(context).put("bannerSignKey", key);
    }
}
