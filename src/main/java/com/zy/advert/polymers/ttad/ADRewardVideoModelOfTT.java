/*
 * Loads and shows a rewarded video ad through the TT ad SDK, reporting each step to the callbacks
 * of the AdRewardVideoModels base. loadAd gets the shared TTAdManager from TTAdManagerHolder,
 * builds a request from getAdSlot and hands it to the SDK together with the listener from
 * getListener. When the ad arrives, that listener stores it in mRewardVideoAd, sets isReady and
 * attaches the playback listener. showAd then plays the stored ad. So loadAd must complete through
 * the load callback before showAd can succeed, and isReady is cleared again on show, close and
 * video error.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

/**
 * 作用：TT激励视频
 */

public class ADRewardVideoModelOfTT extends AdRewardVideoModels {
    /**
     * Set only by the load callback; showAd plays this ad and isReady() depends on it being
     * non-null.
     */
    private TTRewardVideoAd mRewardVideoAd;
    private final String TAG = "zy_ADRewardVideoModelOfTT_";

    @Override
    public boolean isReady() {
        // A ready flag without a stored ad is treated as not ready, and the flag is reset so later
        // checks agree.
        if (isReady && mRewardVideoAd == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Application application = BaseAgent.getApplication();
        // With no Application the method only logs and returns, so no load-fail callback is sent.
        if (application == null) {
            LogUtils.d(TAG + "load fail context null");
            return;
        }
        String error = null;
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(application, getAppKey());
            if (ttAdManager != null) {
                TTAdNative mTTAdNative = ttAdManager.createAdNative(application);
                onAdStartLoad();
                mTTAdNative.loadRewardVideoAd(getAdSlot(BaseAgent.getCurrentActivity()), getListener());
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
        // Goes through isReady(), so a set flag with no stored ad also lands here.
        if (!isReady() || activity == null) {
            onAdShowFail(-1, "context null||unReady:" + isReady);
            return;
        }
        try {
            // Cleared before playing, so a second showAd on the same ad fails until a new load
            // marks it ready again.
            isReady = false;
            mRewardVideoAd.showRewardVideoAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    /** 广告请求参数 */
    private AdSlot getAdSlot(Activity activity) {
        // Defaults used when getConfigInfo returns null: 600x600 image, orientation 1, empty
        // reward name, user id and extra, reward amount 0.
        int imageW = 600;
        int imageH = 600;
        String rewardName = "";
        int orientation = 1;
        int rewardAmount = 0;
        String mediaExtra = "";
        String userId = "";
        ZyVideoInfoBean infoBean = getConfigInfo();
        if (infoBean != null) {
            imageW = infoBean.getImageW();
            imageH = infoBean.getImageH();
            userId = infoBean.getUserId();
            orientation = infoBean.getOrientation();
            rewardName = infoBean.getRewardsName();
            rewardAmount = infoBean.getRewardAmount();
            mediaExtra = infoBean.getMediaExtra();
            // The configured orientation is passed through TTAdManagerHolder.getOrientation with
            // the current activity before it goes into the request.
            orientation = TTAdManagerHolder.getOrientation(activity, orientation);
        }
        return new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageW, imageH)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID(userId)
                .setMediaExtra(mediaExtra)
                .setOrientation(TTAdManagerHolder.getOrientation(activity, orientation))
                .build();
    }

    private TTAdNative.RewardVideoAdListener getListener() {
        return new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                onAdLoadFail(i, s);
            }

            @Override
            public void onRewardVideoCached() {
                // The cache callback also marks the ad ready, independent of the load callback.
                isReady = true;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The ad is stored before onAdLoad, so a caller reacting to that callback can show
                // it at once.
                isReady = true;
                mRewardVideoAd = ttRewardVideoAd;
                onAdLoad();
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Once the ad is on screen it cannot be shown again, so readiness is
                        // dropped.
                        isReady = false;
                        ADRewardVideoModelOfTT.this.onAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        isReady = false;
                        onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        onAdCompleted();
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is reported as a show failure with code -3 and leaves
                        // the model not ready.
                        isReady = false;
                        onAdShowFail(-3, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

        };
    }

}
