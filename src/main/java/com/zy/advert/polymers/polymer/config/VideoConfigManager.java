/*
 * Loads the rewarded-video ad configuration, from Cache first and from the server when nothing is
 * cached. It decrypts and parses the data, and when the code matches Constant.RESPOND_OK_CODE it
 * rebuilds the reward-video pool and starts an ad load. requestConfig posts to the ad list URL and
 * falls back to the cached data on failure. Server data is decrypted with a key derived from
 * channel, placement name and app key, and that key is stored next to the data so the cached copy
 * decrypts the same way later. requesting blocks overlapping requests, and updating, set once
 * server data has been applied, blocks further requests.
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
import com.zy.advert.polymers.polymer.ads.RewardVideoAd;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

/**
 * Rewarded config manager
 */
public class VideoConfigManager {

    private static final VideoConfigManager instance = new VideoConfigManager();
    private final String TAG = "zy_ZyVideoConfig_";

    private boolean requesting;
    private boolean updating;

    /**
     * The last valid config, or null; load does nothing while it is non-null.
     */
    private ZyAdListBean config;

    private VideoConfigManager() {
    }

    public static VideoConfigManager getInstance() {
        return instance;
    }

    public void load(final Context context) {
        if (config != null || context == null) {
            return;
        }

        String cacheData = Cache.getInstance(context).get("videoCacheKey");

        // applyConfig ignores empty data, so when nothing is cached the request below is the only
        // source.
        applyConfig(context, cacheData,true);
        if (TextUtils.isEmpty(cacheData)) {
            requestConfig(context);
        }
    }

    void setUpdating(boolean update) {
        updating = update;
    }

    void requestConfig(final Context context) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "请求Video配置," + "requestIng:" + requesting + " isUpdate:" + updating);
        // Skipped while a request is in flight, or after server data has been applied.
        if (requesting || context == null || updating) {
            return;
        }
        // Cleared in both callbacks before the data is applied.
        requesting = true;
        String url = ServerUrlConfig.getInstance().getAdListUrl();

        HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String responseStr, Object tag) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Video 配置请求成功");
                applyConfig(context, responseStr, false);
            }

            @Override
            public void onFailure(Object msg) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Video 配置请求失败:" + AppUtils.toString(msg));
                String cacheData = Cache.getInstance(context).get("videoCacheKey");
                // On failure the cached copy is used; with nothing cached, applyConfig does
                // nothing.
                applyConfig(context, cacheData, true);
            }
        };
        HttpUtils.requestAsync(url, RequestParams.getInstance().getAdParams("rewarded_video"), HttpUtils.HttpMethod.POST, "rewarded_video", callback);
    }

    private void applyConfig(Context context, String data, boolean isCacheData) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Cached data uses the stored key; fresh data derives the key anew.
        String signKey = readSignKey(context, isCacheData);

        // parseConfig overwrites config on every call and sets it to null on any error, so a bad
        // payload discards the previous config.
        parseConfig(data, signKey);

        // isConfigValid also nulls a config whose code is not the OK code.
        if (isConfigValid()) {
            if (!isCacheData) {
                // Only server data sets the flag that stops later requests.
                setUpdating(true);
            }
            LogUtils.d(Constant.AD_PROCESS_INIT + "Video 配置初始化成功,isCacheData:" + isCacheData);
            // The pool is cleared before the new config initializes its models, and the ad load
            // comes last so it uses them.
            AdPools.getInstance().clearRewardVideos();
            AdModelInitializer.getInstance().initRewardVideo(config);
            // cacheConfig skips cached input, so the cache is never rewritten with its own
            // contents.
            cacheConfig(context, data, signKey, isCacheData);
            RewardVideoAd.getInstance().loadAd();
        }
    }

    private String readSignKey(Context context, boolean isCacheData) {
        if (isCacheData) {
            return Cache.getInstance(context).get("videoSignKey");
        }
        // The stored key is hash(channel + "rewarded_video" + appKey); parseConfig hashes it again
        // with "rewarded_video" to get the decryption key.
        return HashUtils.hash(ZyInitInfo.getInstance().getChannel() + "rewarded_video" + ZyInitInfo.getInstance().getAppKey());
    }

    private void parseConfig(String data, String signKey) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.d(TAG + "config data empty");
            return;
        }
        try {
            String json = DesUtil.decrypt(HashUtils.hash(signKey + "rewarded_video"), data);
            config = new Gson().fromJson(json, ZyAdListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
            LogUtils.e(TAG + "parse video config,error:" + e.getMessage());
        }
    }

    private boolean isConfigValid() {
        if (config != null) {
            if (Constant.RESPOND_OK_CODE.equals(config.getCode())) {
                return true;
            }
            config = null;
        }
        return false;
    }

    private void cacheConfig(Context context, String data, String signKey, boolean isCacheData) {
        if (isCacheData) {
            return;
        }

        Cache.getInstance(context).put("videoCacheKey", data);
        Cache.getInstance(context).put("videoSignKey", signKey);
    }

}
