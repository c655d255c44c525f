/*
 * Wraps the SDK's rewarded video as an AdRewardVideoModels ad. loadAd creates the ad with the
 * application context and a volume setting from config, then requests it. The listener marks it
 * ready on load and on cache, but reports onAdLoad only once the video is cached. showAd consumes
 * the ready flag and starts playback; completion, close and errors map to the base class
 * callbacks.
 */
package com.zy.advert.polymers.gdt;

import android.app.Activity;
import android.app.Application;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;

public class ADVideoTwoVOfGdt extends AdRewardVideoModels {

    private final String TAG = "zy_ADVideoTwoVOfGdt_";
    private RewardVideoAD videoAd;

    /**
     * Turns off a ready flag when no ad object exists, so showAd never calls showAD on null.
     */
    @Override
    public boolean isReady() {
        if (isReady && videoAd == null) {
            isReady = false;
        }

        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        // The ad is built with the application context, not the activity, so a missing application
        // stops the load without a failure callback.
        Application application = BaseAgent.getApplication();
        if (application == null) {
            LogUtils.d(TAG + "start load,context null");
            return;
        }

        if (videoAd != null) {
            videoAd = null;
        }

        try {
            ZyVideoInfoBean configInfo = getConfigInfo();
            // Sound is on unless a video config turns it off.
            final boolean isVolumeOn = configInfo != null ? configInfo.isVolumeOn() : true;
            videoAd = new RewardVideoAD(application, getAppKey(), getSubKey(), listener, isVolumeOn);
            onAdStartLoad();
            videoAd.loadAD();
        } catch (Exception e) {
            onAdLoadFail(-1, "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        Activity activity = getValidActivity();
        // An activity is still required even though showAD is called without one.
        if (isReady() && activity != null) {
            try {
                isReady = false;
                videoAd.showAD();
            } catch (Exception e) {
                onAdShowFail(-3, TAG + "error:" + e.getMessage());
            }

        } else {
            onAdShowFail(-1, TAG + "un ready||context null");
        }
    }

    private RewardVideoADListener listener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // Ready is set before the video is cached, so showAd may run before onAdLoad has been
            // reported.
            isReady = true;
        }

        @Override
        public void onVideoCached() {
            // The video is cached at this point, and only now does the base class learn that the
            // load succeeded.
            isReady = true;
            onAdLoad();
        }

        @Override
        public void onADShow() {
            onAdShow();
        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {

        }

        @Override
        public void onADClick() {
            onAdClicked();
        }

        @Override
        public void onVideoComplete() {
            // Completion is reported apart from the close, which comes later through onADClose.
            onAdCompleted();
        }

        @Override
        public void onADClose() {
            isReady = false;
            onAdClosed();
        }

        @Override
        public void onError(AdError adError) {
            isReady = false;
            // Every SDK error, whether during load or during playback, is reported as a load
            // failure; code 0 and an empty message are used when no error object is given.
            int code = 0;
            String msg = "";
            if (adError != null) {
                code = adError.getErrorCode();
                msg = adError.getErrorMsg();
            }

            onAdLoadFail(code, msg);
        }
    };
}
