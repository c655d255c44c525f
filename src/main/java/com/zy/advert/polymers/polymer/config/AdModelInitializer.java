/*
 * Converts ad-list entries into per-platform ad model objects and caches them in the shared
 * AdPools singleton, with one init method per format: splash, banner, interstitial, rewarded video
 * and full-screen video. Each init method sorts the entries with AppUtils.sortAdMaxToMin and skips
 * null or nameless ones. It then tags each bean with a format string, asks createModel for a
 * factory-built model, copies the bean's keys and priority onto it, and caches it together with
 * the total entry count. IntersConfigManager and IntersVideoConfigManager clear the matching pool
 * before calling in, so the pool holds only the latest config's models. The format strings set on
 * the bean must match the ones createModel branches on, or no model is built.
 */
package com.zy.advert.polymers.polymer.config;

import android.text.TextUtils;

import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListBean;
import com.zy.advert.basics.configs.adconfigbean.ZyAdListDataBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.ads.SplashAd;
import com.zy.advert.polymers.polymer.factory.BannerModelFactory;
import com.zy.advert.polymers.polymer.factory.InterstitialModelFactory;
import com.zy.advert.polymers.polymer.factory.InterstitialVideoModelFactory;
import com.zy.advert.polymers.polymer.factory.RewardVideoModelFactory;
import com.zy.advert.polymers.polymer.factory.SplashModelFactory;
import com.zy.advert.polymers.polymer.pool.AdPools;

import java.util.ArrayList;

public class AdModelInitializer {

    private final String logTag = "zy_ZyInitAdModel_";

    private AdModelInitializer() {
    }

    /**
     * Eagerly created singleton; the class holds no per-call state, so repeated init calls only
     * add more models to the pools.
     */
    private static final AdModelInitializer instance = new AdModelInitializer();

    public static AdModelInitializer getInstance() {
        return instance;
    }

    /**
     * Splash entries come from the main ZyConfigBean through SplashAd.getSplashConfigs rather than
     * from a separate ad-list response, and the fields are copied inline instead of through
     * applyAdFields, with the same result.
     */
    void initSplash(ZyConfigBean configBean) {
        SplashAd splashAd = SplashAd.getInstance();
        ArrayList<ZyAdBean> adlist = splashAd.getSplashConfigs(configBean);
        ArrayList<ZyAdBean> list = AppUtils.sortAdMaxToMin(adlist);
        // The sorted list is the one checked, so a null or empty result from the sort ends splash
        // setup with only a log line.
        if (list == null || list.size() <= 0) {
            LogUtils.d(Constant.AD_PROCESS_INIT + "Splash 没有下发");
            return;
        }
        // sum counts every entry, including ones later skipped as null, nameless or unbuildable,
        // and is passed unchanged to every cache call; with 3 entries and one nameless, 2 models
        // are cached, each with sum 3.
        int sum = list.size();
        LogUtils.d(Constant.AD_PROCESS_INIT + "Splash 下发:" + sum + "条");
        for (ZyAdBean bean : list) {
            if (bean == null) {
                continue;
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ADBaseModel model = null;
            try {
                // The bean is tagged before createModel, inside the try, so an exception thrown by
                // a factory only drops this entry and the loop continues with the next one.
                bean.setAdType("splash");
                model = createModel(name, "splash", bean.getOriginal_type());
            } catch (Exception e) {
                LogUtils.e(logTag + "create splash model fail:" + e.getMessage());
            }
            if (model == null) {
                continue;
            }
            model.setAdType("splash");
            model.setAdMedia(bean.getAd_media());
            model.setAppKey(bean.getApp_key());
            model.setPlatformName(name);
            model.setSubKey(bean.getPlacement_id());
            model.setPriority(bean.getOrder());
            // The cast sits outside the try, so a factory result that is not an ADSplashModels
            // would propagate to the caller rather than being skipped.
            AdPools.getInstance().cacheSplash((ADSplashModels) model, sum);
        }
    }

    /**
     * The four ad-list formats read entries from adListBean.getData().getAdinfo(); adListBean
     * itself is dereferenced before any check, so callers must pass a non-null bean.
     */
    void initBanner(ZyAdListBean adListBean) {
        ZyAdListDataBean data = adListBean.getData();
        if (data == null) {
            LogUtils.d(logTag + "no banner config");
            return;
        }
        ArrayList<ZyAdBean> adlist = data.getAdinfo();
        ArrayList<ZyAdBean> list = AppUtils.sortAdMaxToMin(adlist);
        if (list == null || list.size() <= 0) {
            LogUtils.d(Constant.AD_PROCESS_INIT + "Banner 没有下发");
            return;
        }
        int sum = list.size();
        LogUtils.d(Constant.AD_PROCESS_INIT + "Banner 下发:" + sum + "条");
        for (ZyAdBean bean : list) {
            if (bean == null) {
                continue;
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ADBaseModel model = null;
            try {
                bean.setAdType("banner");
                model = createModel(bean.getName(), "banner", bean.getOriginal_type());
            } catch (Exception e) {
                LogUtils.e(logTag + "create banner model fail:" + e.getMessage());
            }
            if (model == null) {
                LogUtils.d(logTag + "banner adModel null");
                continue;
            }
            // applyAdFields reads adType back from the bean, which is why the bean was tagged
            // before createModel ran.
            applyAdFields(bean, model);
            LogUtils.d(logTag + "start cache banner");
            AdPools.getInstance().cacheBanner((ADBannerModels) model, sum);
        }
    }

    /**
     * Same pipeline as banner, except that a missing data block returns without logging.
     */
    void initInterstitial(ZyAdListBean adListBean) {
        ZyAdListDataBean data = adListBean.getData();
        if (data == null) {
            return;
        }
        ArrayList<ZyAdBean> adlist = data.getAdinfo();
        ArrayList<ZyAdBean> list = AppUtils.sortAdMaxToMin(adlist);
        if (list == null || list.size() <= 0) {
            LogUtils.d(Constant.AD_PROCESS_INIT + "Interstitial 没有下发");
            return;
        }
        int sum = list.size();
        LogUtils.d(Constant.AD_PROCESS_INIT + "Interstitial 下发:" + sum + "条");
        for (ZyAdBean bean : list) {
            if (bean == null) {
                continue;
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ADBaseModel model = null;
            try {
                bean.setAdType("interstitial");
                // For interstitials createModel also looks at original_type: an entry whose
                // original_type is "fullscreen_video" gets InterstitialModelFactory's video model,
                // but it still lands in the interstitial pool.
                model = createModel(bean.getName(), "interstitial", bean.getOriginal_type());
            } catch (Exception e) {
                LogUtils.e(logTag + "create inters model fail:" + e.getMessage());
            }
            if (model == null) {
                continue;
            }
            applyAdFields(bean, model);
            AdPools.getInstance().cacheInterstitial((ADInterstitialModels) model, sum);
        }
    }

    void initRewardVideo(ZyAdListBean adListBean) {
        ZyAdListDataBean data = adListBean.getData();
        if (data == null) {
            LogUtils.d(logTag + "no video config");
            return;
        }
        ArrayList<ZyAdBean> adlist = data.getAdinfo();

        ArrayList<ZyAdBean> list = AppUtils.sortAdMaxToMin(adlist);
        if (list == null || list.size() <= 0) {
            LogUtils.d(Constant.AD_PROCESS_INIT + "Video 没有下发");
            return;
        }
        int sum = list.size();
        LogUtils.d(Constant.AD_PROCESS_INIT + "Video 下发:" + sum + "条");
        for (ZyAdBean bean : list) {
            if (bean == null) {
                continue;
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ADBaseModel model = null;
            try {
                bean.setAdType("rewarded_video");
                model = createModel(bean.getName(), "rewarded_video", bean.getOriginal_type());
            } catch (Exception e) {
                LogUtils.e(logTag + "create video model fail:" + e.getMessage());
            }
            if (model == null) {
                continue;
            }
            applyAdFields(bean, model);
            // Rewarded video models are cast to AdRewardVideoModels for their own pool.
            AdPools.getInstance().cacheRewardVideo((AdRewardVideoModels) model, sum);
        }
    }

    /**
     * Full-screen video models share the ADInterstitialModels type with interstitials, but
     * cacheFullScreenVideo keeps them in a separate pool from cacheInterstitial.
     */
    void initFullScreenVideo(ZyAdListBean adListBean) {
        ZyAdListDataBean data = adListBean.getData();
        if (data == null) {
            LogUtils.d(logTag + "no intersVideo config");
            return;
        }
        ArrayList<ZyAdBean> adlist = data.getAdinfo();
        ArrayList<ZyAdBean> list = AppUtils.sortAdMaxToMin(adlist);
        if (list == null || list.size() <= 0) {
            LogUtils.d(Constant.AD_PROCESS_INIT + "FullScreenVideo 没有下发");
            return;
        }
        int sum = list.size();
        LogUtils.d(Constant.AD_PROCESS_INIT + "FullScreenVideo 下发:" + sum + "条");
        for (ZyAdBean bean : list) {
            if (bean == null) {
                continue;
            }
            String name = bean.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ADBaseModel model = null;
            try {
                bean.setAdType("fullscreen_video");
                model = createModel(bean.getName(), "fullscreen_video", bean.getOriginal_type());
            } catch (Exception e) {
                LogUtils.e(logTag + "create intersVideo model fail:" + e.getMessage());
            }
            if (model == null) {
                continue;
            }
            applyAdFields(bean, model);
            AdPools.getInstance().cacheFullScreenVideo((ADInterstitialModels) model, sum);
        }
    }


    /**
     * Copies the platform name, keys, media, priority and adType onto the model; adType comes from
     * bean.getAdType(), so the caller must call bean.setAdType first or the model gets whatever
     * value the bean already held.
     */
    private void applyAdFields(ZyAdBean bean, ADBaseModel model) {
        model.setPlatformName(bean.getName());
        model.setAppKey(bean.getApp_key());
        model.setSubKey(bean.getPlacement_id());
        model.setAdMedia(bean.getAd_media());
        model.setPriority(bean.getOrder());
        model.setAdType(bean.getAdType());
    }

    /**
     * 根据广告类型及平台来创建对应的model
     */
    private ADBaseModel createModel(String adName, String adType, String viewType) {
        // Returns null for any adType outside the five branches, and callers treat null as
        // skipping the entry; viewType is consulted only for "interstitial".
        ADBaseModel model = null;
        if ("rewarded_video".equals(adType)) {
            model = RewardVideoModelFactory.getModel(adName);
        } else if ("banner".equals(adType)) {
            model = BannerModelFactory.getModel(adName);
        } else if ("splash".equals(adType)) {
            model = SplashModelFactory.getModel(adName);
        } else if ("interstitial".equals(adType)) {
            if ("fullscreen_video".equals(viewType)) {
                model = InterstitialModelFactory.getVideoModel(adName);
            } else {
                model = InterstitialModelFactory.getModel(adName);
            }
        } else if ("fullscreen_video".equals(adType)) {
            model = InterstitialVideoModelFactory.getModel(adName);
        }
        return model;
    }
}
