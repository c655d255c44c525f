/*
 * Loads a TT splash ad on demand and places its view into a caller-supplied container. showAd
 * caches the container and starts loadAd; the load listener then clears the container, attaches
 * the interaction listener and adds the splash view. A load failure or a timeout goes to
 * onAdLoadFail. A skip or a finished countdown reports the ad as closed and then calls
 * onAdShouldLaunch. Because the container is read inside the load callback, cacheContainer must
 * run before the load starts, which showAd ensures.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * 作用：TT开屏广告实现
 */

public class ADSplashModelOfTT extends ADSplashModels {
    private final String TAG = "zy_tt splash ";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Application application = BaseAgent.getApplication();
        if (application == null) {
            LogUtils.d(TAG + "load fail context null");
            return;
        }
        // The default timeout of 5000 is used only when there is no splash config; otherwise the
        // configured value replaces it and is passed to loadSplashAd.
        int timeOut = 5000;
        String error = null;
        ZySplashInfoBean infoBean = getInfo();
        if (infoBean != null) {
            timeOut = infoBean.getTimeOut();
        }
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(application, getAppKey());
            if (ttAdManager != null) {
                TTAdNative mTTAdNative = ttAdManager.createAdNative(application);
                onAdStartLoad();
                mTTAdNative.loadSplashAd(getAdSlot(BaseAgent.getCurrentActivity()), getLoadListener(), timeOut);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        onAdLoadFail(-1, "load fail:" + error);
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        // With no current activity, the failure is reported as a load failure with code 1001,
        // because showing is what starts the load here.
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            LogUtils.d(TAG + "activity null");
            onAdLoadFail(1001, "showAd fail,activity null");
            return;
        }
        // The container is cached first because onSplashAdLoad reads it through getContainer to
        // place the splash view.
        cacheContainer(viewGroup);
        loadAd(activity);
    }

    /** 广告请求参数 */
    private AdSlot getAdSlot(Activity activity) {
        // Defaults used without config: 600x600 image and orientation 1. The orientation is only
        // adjusted through TTAdManagerHolder when an activity exists.
        int imageWidth = 600;
        int imageHeight = 600;
        int orientation = 1;
        ZySplashInfoBean splashInfoBean = getInfo();
        if (splashInfoBean != null) {
            imageWidth = splashInfoBean.getImageWidth();
            imageHeight = splashInfoBean.getImageHeight();
            orientation = splashInfoBean.getOrientation();
            if (activity != null) {
                orientation = TTAdManagerHolder.getOrientation(activity, orientation);
            }
        }
        return new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
    }

    private TTAdNative.SplashAdListener getLoadListener() {

        return new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                isReady = false;
                onAdLoadFail(i, s);
            }

            @Override
            public void onTimeout() {
                // An SDK timeout is reported as a load failure with code -3.
                isReady = false;
                onAdLoadFail(-3, "loadTimeOut");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                isReady = true;
                onAdLoad();
                final ViewGroup container = getContainer();
                // If no container was cached, the loaded ad is still reported through onAdLoad but
                // is never displayed.
                if (container != null && ttSplashAd != null) {
                    try {
                        // The container is cleared so that only the splash view is left in it, and
                        // the interaction listener is set before that view is added.
                        container.removeAllViews();
                        ttSplashAd.setSplashInteractionListener(getInteractionListener(ttSplashAd));
                        container.addView(ttSplashAd.getSplashView());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    @Override
    public boolean isReady() {
        // Always ready, since this model loads when showAd is called rather than ahead of time.
        return true;
    }

    private TTSplashAd.AdInteractionListener getInteractionListener(final TTSplashAd ttSplashAd) {
        return new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                ADSplashModelOfTT.this.onAdClicked();
                // A click on an ad whose interaction type is 2 also reports the ad as closed.
                if (ttSplashAd != null && ttSplashAd.getInteractionType() == 2) {
                    onAdClosed();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                ADSplashModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdSkip() {
                LogUtils.d("zy_ZySplashAd_tt 点击跳过");
                // Closing is reported before onAdShouldLaunch, the same order as in onAdTimeOver.
                onAdClosed();
                onAdShouldLaunch();
            }

            @Override
            public void onAdTimeOver() {
                onAdClosed();
                onAdShouldLaunch();
            }
        };
    }

}
