/*
 * Adapts the SigMob rewarded video ad to the project's reward video model. loadAd starts the SDK
 * with the application context, then creates the shared SDK ad instance and one request on first
 * use, and loads. The listener turns SDK callbacks into base-class events. It reports completion
 * on close when the reward is earned, and restarts the SDK when a load fails with the "not
 * initialized" error. showAd needs a valid activity and a ready ad, and uses the same request.
 */
package com.zy.advert.polymers.sigmob.ad;

import android.app.Activity;
import android.app.Application;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.polymers.sigmob.ZySigMobAgent;

public class ZyVideoSigMob extends AdRewardVideoModels {
    private final String TAG = "zy_ZyVideoSigMob_";
    /**
     * Comes from sharedInstance(). The listener is set only when this field is first filled.
     */
    private WindRewardedVideoAd videoAd;
    /**
     * Created once, with the sub key and device id at first load, then reused for every load and
     * show.
     */
    private WindRewardAdRequest request;

    private WindRewardedVideoAdListener listener = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdLoadSuccess(String s) {
            onAdLoad();
        }

        @Override
        public void onVideoAdPreLoadSuccess(String s) {
        }

        @Override
        public void onVideoAdPreLoadFail(String s) {

        }

        @Override
        public void onVideoAdPlayStart(String s) {
            onAdShow();
        }

        @Override
        public void onVideoAdPlayEnd(String s) {
        }

        @Override
        public void onVideoAdClicked(String s) {
            onAdClicked();
        }

        // onAdCompleted fires only when reward info exists and reports completion, and always
        // before onAdClosed. A skipped video or null info yields only the close event.
        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            if (windRewardInfo != null && windRewardInfo.isComplete()) {
                onAdCompleted();
            }

            onAdClosed();
        }

        @Override
        public void onVideoAdLoadError(WindAdError windAdError, String s) {
            int code = 0;
            String msg = "";
            if (windAdError != null) {
                code = windAdError.getErrorCode();
                msg = windAdError.getMessage();
            }
            // SDK reports it is not initialized: force a fresh init
            if (WindAdError.ERROR_SIGMOB_NOT_INIT.getErrorCode() == code) {
                ZySigMobAgent.getInstance().setHasInit(false);
                ZySigMobAgent.getInstance().init(getValidActivity(), getAppKey());
            }
            onAdLoadFail(code, "load fail:" + msg);

        }

        @Override
        public void onVideoAdPlayError(WindAdError windAdError, String s) {
            // With no error object, the failure is reported with code 0 and an empty detail.
            if (windAdError != null) {
                onAdShowFail(windAdError.getErrorCode(), "show fail:" + windAdError.getMessage());
            } else {
                onAdShowFail(0, "show fail:");
            }
        }
    };

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        // Unlike the other adapters, loading uses the Application from BaseAgent, so it needs no
        // activity. A null application ends the load silently.
        Application context = BaseAgent.getApplication();
        if (context == null) {
            return;
        }

        if (!ZySigMobAgent.getInstance().isHasInit()) {
            ZySigMobAgent.getInstance().init(context, getAppKey());
        }

        try {
            if (videoAd == null) {
                videoAd = WindRewardedVideoAd.sharedInstance();
                videoAd.setWindRewardedVideoAdListener(listener);
            }

            if (request == null) {
                request = new WindRewardAdRequest(getSubKey(),
                        AppUtils.getDeviceId(context),
                        null);
            }

            // Inside the try, an exception from sharedInstance, building the request or loadAd is
            // reported as a load failure with code -1.
            onAdStartLoad();
            videoAd.loadAd(request);
        } catch (Exception e) {
            onAdLoadFail(-1, "load fail:" + e.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        // Same rule as the interstitial adapter: false until both the ad instance and the request
        // exist and the SDK reports the sub key ready.
        isReady = false;
        if (videoAd != null) {
            isReady = videoAd.isReady(getSubKey());
        }
        if (request == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void showAd() {
        Activity context = getValidActivity();
        // The context is checked first, so when it is null isReady() is never evaluated.
        if (context != null && isReady()) {
            try {
                videoAd.show(context, request);
            } catch (IllegalArgumentException e) {
                onAdShowFail(-3, "error:" + e.getMessage());
            }

        } else {
            // When the context is null the isReady field still holds its value from the last
            // readiness check, so the logged flag may be stale.
            onAdShowFail(-1, "context null||un ready:" + isReady);
        }
    }
}
