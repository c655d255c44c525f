/*
 * Fetches, decrypts, validates and caches the interstitial ad list, then rebuilds the interstitial
 * model pool and starts loading ads. Network and cached text both go through applyConfig, which
 * derives the decryption key from a sign key and parses the JSON into adListConfig. Only when the
 * response code is OK does it clear the pool, build models through AdModelInitializer, save the
 * encrypted text with its sign key and call InterstitialAgent.loadAd. requesting blocks
 * overlapping requests, and updating blocks new ones after a network config has been applied,
 * until InitAgent clears it.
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
import com.zy.advert.polymers.polymer.ads.InterstitialAgent;
import com.zy.advert.polymers.polymer.network.DesUtil;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.http.HttpUtils;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.wrapper.RequestParams;

import java.util.Map;

public class IntersConfigManager {
    private final String logTag = "zy_ZyIntersConfig_";
    /**
     * updating becomes true only when a network response validates; only setUpdating(false) clears
     * it again.
     */
    private boolean updating;
    /**
     * requesting is true from dispatch until either callback runs; both callbacks clear it before
     * applying anything.
     */
    private boolean requesting;
    private ZyAdListBean adListConfig;

    private IntersConfigManager() {
    }

    private static final IntersConfigManager instance = new IntersConfigManager();

    public static IntersConfigManager getInstance() {
        return instance;
    }

    /**
     * Acts only while nothing is parsed. Cached text is applied first and the network is asked
     * only when the cache is empty, so a cached config that fails to decrypt or validate does not
     * trigger a request here.
     */
    public void loadConfig(Context ctx) {
        if (adListConfig == null && ctx != null) {
            String cachedConfig = Cache.getInstance(ctx).get("intersCacheKey");

            applyConfig(ctx, cachedConfig, true);
            if (TextUtils.isEmpty(cachedConfig)) {
                //init and request configuration
                requestConfig(ctx);
            }
        }
    }

    void setUpdating(boolean updating) {
        this.updating = updating;
    }

    void requestConfig(final Context ctx) {
        LogUtils.d(Constant.AD_PROCESS_INIT + "请求Interstitial配置,requestIng:" + requesting + " isUpdate:" + updating);
        if (requesting || ctx == null) {
            LogUtils.d(logTag + "already update");
            return;
        }
        if (updating) {
            LogUtils.d(logTag + "already update");
            return;
        }
        requesting = true;
        String url = ServerUrlConfig.getInstance().getAdListUrl();

        HttpUtils.HttpCallback callback = new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String config, Object transfer) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Interstitial 配置请求成功");
                applyConfig(ctx, config, false);
            }

            @Override
            public void onFailure(Object transfer) {
                requesting = false;
                LogUtils.d(Constant.AD_PROCESS_INIT + "Interstitial 配置请求失败:" + AppUtils.toString(transfer));
                //get cache
                String config = Cache.getInstance(ctx).get("intersCacheKey");
                applyConfig(ctx, config, true);
            }
        };

        RequestParams params = RequestParams.getInstance();
        Map<String, Object> adParams = params.getAdParams("interstitial");

        HttpUtils.requestAsync(url, adParams, HttpUtils.HttpMethod.POST, "interstitial", callback);
    }

    private void applyConfig(Context ctx, String config, boolean isCacheData) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        String signKey = getSignKey(ctx, isCacheData);

        parseConfig(config, signKey);
        //check
        boolean active = isConfigValid();
        if (!active) {
            return;
        }
        // Network data sets updating so that later requestConfig calls are skipped; cached data
        // leaves the flag alone, so a network request can still replace it.
        if (!isCacheData) {
            setUpdating(true);
        }

        LogUtils.d(Constant.AD_PROCESS_INIT + "Interstitial 配置初始化成功，isCacheData：" + isCacheData);
        //ad model create
        AdPools.getInstance().clearInterstitials();
        AdModelInitializer.getInstance().initInterstitial(adListConfig);
        //cache replace
        saveCache(ctx, config, signKey, isCacheData);
        //ad load
        InterstitialAgent.getInstance().loadAd();
    }

    /**
     * Cached text must be decrypted with the sign key saved beside it, while fresh text uses a key
     * hashed from the current channel and app key; keeping the pair together leaves the cache
     * readable even if those values change later.
     */
    private String getSignKey(Context ctx, boolean isCache) {
        String key;
        if (isCache) {
            key = Cache.getInstance(ctx).get("intersSignKey");
        } else {
            key = HashUtils.hash(ZyInitInfo.getInstance().getChannel() + "interstitial" + ZyInitInfo.getInstance().getAppKey());
        }
        return key;
    }

    private void parseConfig(String config, String signKey) {
        if (TextUtils.isEmpty(config)) {
            LogUtils.d(logTag + "config data empty");
            return;
        }
        try {
            // For network data the key is hashed twice: hash(hash(channel + "interstitial" +
            // appKey) + "interstitial").
            String secret = HashUtils.hash(signKey + "interstitial");
            String origin = DesUtil.decrypt(secret, config);
            Gson gson = new Gson();
            adListConfig = gson.fromJson(origin, ZyAdListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            adListConfig = null;
            LogUtils.e(logTag + "parse inters config,error:" + e.getMessage());
        }
    }

    /**
     * A failed parse or a non-OK code leaves adListConfig null, so applyConfig stops and the next
     * loadConfig call tries again.
     */
    private boolean isConfigValid() {
        if (adListConfig != null) {
            if (Constant.RESPOND_OK_CODE.equals(adListConfig.getCode())) {
                return true;
            }
        }
        //invalidate settings.
        adListConfig = null;
        return false;
    }

    private void saveCache(Context context, String config, String signKey, boolean isCacheData) {
        if (isCacheData) {
            return;
        }
        // The encrypted text is stored rather than the decrypted JSON, so cached data later goes
        // through the same decrypt-and-validate path as a fresh response.
        Cache.getInstance(context).put("intersCacheKey", config);
        Cache.getInstance(context).put("intersSignKey", signKey);
    }
}
