/*
 * Loads and shows a TT full-screen video interstitial, reporting each step to the callbacks of the
 * ADInterstitialModels base. loadAd builds a request from getAdSlot and passes it to the SDK with
 * the load listener. That listener attaches the playback listener, stores the ad in videoAd, sets
 * isReady and calls onAdLoad. showAd plays the stored ad and clears isReady, so every show needs
 * its own successful load. The playback listener passes show, close and completion through to the
 * base, and only logs bar clicks and skips.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * 作用：TT全屏插屏广告
 */

public class AdFullInterstitialModelOfTT extends ADInterstitialModels {
    private final String TAG = "zy_fullInterstitial ";
    /**
     * Set by the load callback; showAd plays it and isReady() treats a null value as not ready.
     */
    private TTFullScreenVideoAd videoAd;

    @Override
    public boolean isReady() {
        // A ready flag without a stored ad is reset, so callers do not see stale readiness.
        if (isReady && videoAd == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Application application = BaseAgent.getApplication();
        // With no Application the method returns at once, with no log and no failure callback.
        if (application == null) {
            return;
        }
        String error = null;
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(application, getAppKey());
            if (ttAdManager != null) {
                TTAdNative mTTAdNative = ttAdManager.createAdNative(application);
                onAdStartLoad();
                mTTAdNative.loadFullScreenVideoAd(getAdSlot(BaseAgent.getCurrentActivity()), fullScreenVideoAdListener());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        // Reached when the manager is null, giving "load fail:null", or after an exception, whose
        // message is appended.
        onAdLoadFail(-1, "load fail:" + error);
    }

    @Override
    public void showAd() {
        Activity activity = getValidActivity();
        // Reads the isReady field rather than isReady(), so it relies on the flag alone together
        // with a valid activity.
        if (!isReady || activity == null) {
            onAdShowFail(-1, "context null||un ready:" + isReady);
            return;
        }
        try {
            // Cleared before playing so the same ad cannot be shown twice.
            isReady = false;
            videoAd.showFullScreenVideoAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    /** 广告请求参数 */
    private AdSlot getAdSlot(Activity activity) {

        // Defaults used when there is no interstitial config: 600x600 image and orientation 1. A
        // configured orientation is adjusted through TTAdManagerHolder with the current activity.
        int imageW = 600;
        int imageH = 600;
        int orientation = 1;

        ZyIntersVideoInfoBean infoBean = getIntersVideoConfigInfo();
        if (infoBean != null) {
            imageW = infoBean.getImageW();
            imageH = infoBean.getImageH();
            orientation = infoBean.getOrientation();
            orientation = TTAdManagerHolder.getOrientation(activity, orientation);
        }
        return new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .setImageAcceptedSize(imageW, imageH)
                .build();
    }

    private TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener() {
        return new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load error clears readiness and passes the SDK code and message to
                // onAdLoadFail.
                isReady = false;
                onAdLoadFail(i, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Marks ready on load, with the ad set before onAdLoad so a caller may show it at
                // once. onFullScreenVideoCached sets the flag again once the video is cached.
                isReady = true;
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener());
                videoAd = ttFullScreenVideoAd;
                onAdLoad();
            }

            @Override
            public void onFullScreenVideoCached() {
                isReady = true;
            }
        };
    }

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener() {

        return new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdFullInterstitialModelOfTT.this.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                // A bar click is only logged and not sent to the base as a click.
                LogUtils.d(TAG + "onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                onAdClosed();
            }

            @Override
            public void onVideoComplete() {
                onAdCompleted();
            }

            @Override
            public void onSkippedVideo() {
                // A skip is only logged; closing is reported separately through onAdClose.
                LogUtils.d(TAG + "onSkippedVideo");
            }
        };
    }

}
