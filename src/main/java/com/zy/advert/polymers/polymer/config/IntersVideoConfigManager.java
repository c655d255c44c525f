/*
 * Does the same fetch, decrypt, validate and cache cycle for the full-screen video ad list, with
 * "fullscreen_video" as the request type and key salt and its own cache keys. A validated response
 * clears the full-screen video pool, rebuilds it through AdModelInitializer.initFullScreenVideo
 * and calls IntersVideoAd.loadAd. It shares no state with the interstitial manager, so the two
 * formats fetch, cache and fail independently even though both post to the same ad-list URL.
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
import com.zy.advert.polymers.polymer.ads.IntersVideoAd;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

import java.util.Map;

public class IntersVideoConfigManager {
    private final String logTag = "zy_ZyIntersVideoConfig_";
    /**
     * Set true after a network response validates and cleared only by setUpdating(false), which
     * InitAgent calls before each requestConfig.
     */
    private boolean updating;
    /**
     * Guards against a second request while one is in flight; each callback clears it first.
     */
    private boolean requesting;
    private ZyAdListBean adListConfig;

    private IntersVideoConfigManager() {
    }

    private static final IntersVideoConfigManager instance = new IntersVideoConfigManager();

    public static IntersVideoConfigManager getInstance() {
        return instance;
    }

    /**
     * Only runs while no config is parsed; the network is asked only when the cache key holds
     * nothing, not when cached text fails to validate.
     */
    public void loadConfig(Context ctx) {
        if (adListConfig == null && ctx != null) {
            String cachedConfig = Cache.getInstance(ctx).get("intersVideoCacheKey");

            applyConfig(ctx, cachedConfig, true);
            if (TextUtils.isEmpty(cachedConfig)) {
                requestConfig(ctx);
            }
        }
    }

    void setUpdating(boolean updating) {
        this.updating = updating;
    }

    void requestConfig(final Context ctx) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "请求FullScreenVideo配置,requestIng:" + requesting + " isUpdate:" + updating);
        if (requesting || ctx == null) {
            //cancel if executing or ctx is null
            return;
        }
        if (updating) {
            return;
        }
        requesting = true;
        String url = ServerUrlConfig.getInstance().getAdListUrl();
        HttpUtils.HttpCallback httpCallback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String config, Object transfer) {
                LogUtils.d(Constant.AD_PROCESS_INIT + "FullScreenVideo 配置请求成功");
                requesting = false;
                applyConfig(ctx, config, false);
            }

            @Override
            public void onFailure(Object transfer) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "FullScreenVideo 配置请求失败：" + AppUtils.toString(transfer));
                //get cache
                String config = Cache.getInstance(ctx).get("intersVideoCacheKey");
                applyConfig(ctx, config, true);
            }
        };
        RequestParams params = RequestParams.getInstance();
        Map<String, Object> adParams = params.getAdParams("fullscreen_video");
        HttpUtils.requestAsync(url, adParams, HttpUtils.HttpMethod.POST, "fullscreen_video", httpCallback);
    }

    private void applyConfig(Context ctx, String config, boolean isCacheData) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        String signKey = getSignKey(ctx, isCacheData);
        // Both the sign key and the stored text depend on isCacheData: cached text pairs with the
        // cached key, fresh text with a newly hashed one.
        parseConfig(config, signKey);
        //check
        boolean isActive = isConfigValid();
        if (!isActive) {
            return;
        }
        // Only a validated network response blocks further requests; a cached one still lets the
        // next requestConfig go out.
        if (!isCacheData) {
            setUpdating(true);
        }

        LogUtils.d(Constant.AD_PROCESS_INIT + "FullScreenVideo 配置初始化成功，isCacheData：" + isCacheData);
        //ad model create
        AdPools.getInstance().clearFullScreenVideos();
        AdModelInitializer.getInstance().initFullScreenVideo(adListConfig);
        //cache replace
        saveCache(ctx, config, signKey, isCacheData);
        //ad load
        IntersVideoAd.getInstance().loadAd();
    }

    private String getSignKey(Context ctx, boolean isCache) {
        String key;
        if (isCache) {
            key = Cache.getInstance(ctx).get("intersVideoSignKey");
        } else {
            //default
            key = HashUtils.hash(ZyInitInfo.getInstance().getChannel() + "fullscreen_video" + ZyInitInfo.getInstance().getAppKey());
        }
        return key;
    }

    private void parseConfig(String config, String signKey) {
        if (TextUtils.isEmpty(config)) {
            LogUtils.d(logTag + "config data empty");
            return;
        }
        try {
            // For network data the key works out to hash(hash(channel + "fullscreen_video" +
            // appKey) + "fullscreen_video").
            String secret = HashUtils.hash(signKey + "fullscreen_video");
            String origin = DesUtil.decrypt(secret, config);
            Gson gson = new Gson();
            adListConfig = gson.fromJson(origin, ZyAdListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            adListConfig = null;
            LogUtils.e(logTag + "parse intersVideo config,error:" + e.getMessage());
        }
    }

    /**
     * A non-OK code or a failed parse nulls adListConfig, so applyConfig returns early and
     * loadConfig can try again.
     */
    private boolean isConfigValid() {
        if (adListConfig != null) {
            if (Constant.RESPOND_OK_CODE.equals(adListConfig.getCode())) {
                return true;
            }
        }
        adListConfig = null;
        return false;
    }

    private void saveCache(Context context, String config, String signKey, boolean isCacheData) {
        if (isCacheData) {
            return;
        }
        // The encrypted text and its sign key are saved together, and only for network data, so a
        // cache hit never overwrites the pair it was read from.
        Cache.getInstance(context).put("intersVideoCacheKey", config);
        Cache.getInstance(context).put("intersVideoSignKey", signKey);
    }
}
