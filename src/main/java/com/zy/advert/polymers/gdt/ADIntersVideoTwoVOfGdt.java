/*
 * Loads and shows a full-screen video interstitial through the SDK's unified interstitial, as an
 * ADInterstitialModels ad. loadAd releases any earlier ad, sets the video play policy from config,
 * and requests the full-screen ad. The interstitial listener sets the inherited ready flag and
 * reports load, show, click and close; once an ad is received, a media listener is attached for
 * video playback events. Video completion, errors and closing all release the ad through clearRes,
 * which resets intersVideo to null.
 */
package com.zy.advert.polymers.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

public class ADIntersVideoTwoVOfGdt extends ADInterstitialModels {

    private final String TAG = "zy_ADIntersVideoTwoVOfGdt_";
    private UnifiedInterstitialAD intersVideo;

    /**
     * Drops a ready flag whose ad has already been released by clearRes, for example after a video
     * error.
     */
    @Override
    public boolean isReady() {
        if (isReady && intersVideo == null) {
            isReady = false;
        }

        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        Activity validActivity = getValidActivity();
        // With no valid activity, loading stops without calling onAdLoadFail.
        if (validActivity == null) {
            return;
        }

        try {
            LogUtils.d(TAG + "start load");
            // An ad from an earlier load is released before it is replaced.
            clearRes();
            intersVideo = new UnifiedInterstitialAD(validActivity, getAppKey(), getSubKey(), intersVideoListener);

            ZyIntersVideoInfoBean intersVideoConfigInfo = getIntersVideoConfigInfo();
            // The play policy comes from config, with AUTO_PLAY_VIDEO when there is none. It is
            // passed to the SDK unchanged.
            int playPolicy = intersVideoConfigInfo != null ? intersVideoConfigInfo.getGdtPlayPolicy() : Constant.AUTO_PLAY_VIDEO;

            onAdStartLoad();
            // Must be set before loadFullScreenAD, the call that starts the request.
            intersVideo.setVideoPlayPolicy(playPolicy);
            intersVideo.loadFullScreenAD();
        } catch (Exception e) {
            // Any exception while creating or loading is reported as a load failure with code -1.
            onAdLoadFail(-1, "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        Activity activity = getValidActivity();
        if (isReady() && activity != null) {
            try {
                // Consumed before showing so the same ad cannot be shown twice; a failed show
                // still leaves it unready until reloaded.
                isReady = false;
                LogUtils.d(TAG + "start to show");
                // Uses the full-screen show call, which pairs with loadFullScreenAD in loadAd.
                intersVideo.showFullScreenAD(activity);
            } catch (Exception e) {
                e.printStackTrace();
                onAdShowFail(-3, "error:" + e.getMessage());
            }
        } else {
            // Covers both the not-ready case and a missing activity with the same code -1.
            onAdShowFail(-1, "un ready||context null");
        }
    }

    private UnifiedInterstitialADListener intersVideoListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            isReady = true;
            onAdLoad();
            // The media listener is attached only once an ad exists and has been received; a load
            // that fails never attaches one.
            if (intersVideo != null) {
                intersVideo.setMediaListener(mediaListener);
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            isReady = false;

            // Code 0 and the TAG text stand in for an absent SDK error.
            int errCode = 0;
            String errMsg = TAG;
            if (adError != null) {
                errCode = adError.getErrorCode();
                errMsg = adError.getErrorMsg();
            }
            onAdLoadFail(errCode, errMsg);
        }

        @Override
        public void onADOpened() {
            isReady = false;
        }

        @Override
        public void onADExposure() {
            isReady = false;
            onAdShow();
        }

        @Override
        public void onADClicked() {
            onAdClicked();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // Releases the ad before the base class is told of the close.
            clearRes();
            onAdClosed();
        }
    };
    /**
     * Mostly logs playback progress; only completion and error change state.
     */
    private UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
        @Override
        public void onVideoInit() {
            LogUtils.d(TAG + "onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            LogUtils.d(TAG + "onVideoLoading");
        }

        @Override
        public void onVideoReady(long l) {
            LogUtils.d(TAG + "onVideoReady");

        }

        @Override
        public void onVideoStart() {
            LogUtils.d(TAG + "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            LogUtils.d(TAG + "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            LogUtils.d(TAG + "onVideoComplete");
            // Completion releases the ad and reports a close, so the caller treats the finished
            // video as a closed ad.
            clearRes();
            onAdClosed();
        }

        @Override
        public void onVideoError(AdError adError) {
            LogUtils.d(TAG + "onVideoError");
            // A playback error releases the ad without any base class callback; isReady() then
            // returns false.
            clearRes();
        }

        @Override
        public void onVideoPageOpen() {
            LogUtils.d(TAG + "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            LogUtils.d(TAG + "onVideoPageClose");
        }
    };

    /**
     * Closes and destroys the current ad, then nulls it; safe to call when nothing is loaded.
     */
    private void clearRes() {
        if (intersVideo != null) {
            intersVideo.close();
            intersVideo.destroy();
            intersVideo = null;
        }
    }
}
