/*
 * Adapts the SigMob full-screen video ad to the project's interstitial model. loadAd makes sure
 * the SDK is started, then creates one request and the SDK's shared ad instance on first use, and
 * asks it to load. SDK callbacks come back through a single listener that turns them into
 * base-class events (loaded, shown, clicked, closed, failures). showAd rechecks readiness and
 * shows the ad with the same request.
 */
package com.zy.advert.polymers.sigmob.ad;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.polymers.sigmob.ZySigMobAgent;

public class ZyIntersVideoSigMob extends ADInterstitialModels {
    /**
     * Taken from the SDK's sharedInstance(), and the listener is attached only when this field is
     * first set.
     */
    private WindFullScreenVideoAd interVideoAd;
    /**
     * Built once, on the first loadAd that gets a valid activity. Its sub key and device id are
     * reused for every later load and show.
     */
    private WindFullScreenAdRequest request;
    private WindFullScreenVideoAdListener listener = new WindFullScreenVideoAdListener() {
        @Override
        public void onFullScreenVideoAdLoadSuccess(String s) {
            onAdLoad();
        }

        // Preload results and play end produce no base-class event. Only the load-success callback
        // marks the ad as loaded.
        @Override
        public void onFullScreenVideoAdPreLoadSuccess(String s) {
        }

        @Override
        public void onFullScreenVideoAdPreLoadFail(String s) {

        }

        @Override
        public void onFullScreenVideoAdPlayStart(String s) {
            onAdShow();
        }

        @Override
        public void onFullScreenVideoAdPlayEnd(String s) {
        }

        @Override
        public void onFullScreenVideoAdClicked(String s) {
            onAdClicked();
        }

        @Override
        public void onFullScreenVideoAdClosed(String s) {
            onAdClosed();
        }

        @Override
        public void onFullScreenVideoAdLoadError(WindAdError windAdError, String s) {
            // When the SDK passes no error object, the code defaults to 0 and the message to "".
            int code = 0;
            String msg = "";
            if (windAdError != null) {
                code = windAdError.getErrorCode();
                msg = windAdError.getMessage();
            }
            onAdLoadFail(code, msg);
        }

        @Override
        public void onFullScreenVideoAdPlayError(WindAdError windAdError, String s) {
            int code = 0;
            String msg = "";
            if (windAdError != null) {
                code = windAdError.getErrorCode();
                msg = windAdError.getMessage();
            }
            onAdShowFail(code, msg);
        }
    };

    @Override
    public boolean isReady() {
        // Recomputed on every call and stored in the inherited isReady field. Before the first
        // successful loadAd both fields are null, so the result is false.
        isReady = false;
        if (interVideoAd != null) {
            isReady = interVideoAd.isReady(getSubKey());
        }
        if (request == null) {
            isReady = false;
        }
        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        // With no valid activity the load stops silently, reporting neither a start nor a failure.
        Activity context = getValidActivity();
        if (context == null) {
            return;
        }

        if (!ZySigMobAgent.getInstance().isHasInit()) {
            // getAppKey() is passed as the agent's JSON appInfo, so it must hold "appId" and
            // "appKey".
            ZySigMobAgent.getInstance().init(context,getAppKey());
        }

        if (request == null) {
            request = new WindFullScreenAdRequest(getSubKey(),
                    AppUtils.getDeviceId(context), null);
        }
        if (interVideoAd == null) {
            interVideoAd = WindFullScreenVideoAd.sharedInstance();
            interVideoAd.setWindFullScreenVideoAdListener(listener);
        }

        try {
            // The start event comes before the SDK call, so an exception thrown synchronously by
            // loadAd is reported as a load failure with code -1.
            onAdStartLoad();
            interVideoAd.loadAd(request);
        } catch (Exception e) {
            onAdLoadFail(-1, "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        Activity context = getValidActivity();
        // Not ready, or no activity, gives code -1. An IllegalArgumentException from show gives
        // -3. Other exceptions are not caught here.
        if (isReady() && context != null) {
            try{
                interVideoAd.show(context, request);
            }catch (IllegalArgumentException e){
                onAdShowFail(-3, "error:" + e.getMessage());
            }
        } else {
            onAdShowFail(-1, "un ready||context null");
        }
    }
}
