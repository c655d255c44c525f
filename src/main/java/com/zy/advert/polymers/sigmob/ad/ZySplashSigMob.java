/*
 * Shows a SigMob splash ad, where loading and displaying are one step driven by showAd. showAd
 * stores the container, makes sure the SDK is started, builds a new request and constructs a
 * WindSplashAD on the activity and container. Results arrive only through the listener, which
 * turns a successful presentation into both a load and a show event.
 */
package com.zy.advert.polymers.sigmob.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.polymers.sigmob.ZySigMobAgent;

public class ZySplashSigMob extends ADSplashModels {
    private final String TAG = "zy_ZySplashSigMob_";
    private WindSplashADListener listener = new WindSplashADListener() {
        @Override
        public void onSplashAdSuccessPresentScreen() {
            // The SDK reports only a single success once the splash is on screen, so the load and
            // show events fire together, load first.
            onAdLoad();
            onAdShow();
        }

        @Override
        public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
            int code = 0;
            String msg = "";
            if (windAdError != null) {
                code = windAdError.getErrorCode();
                msg = windAdError.getMessage();
            }
            // A failure to present is reported as a show failure, never as a load failure.
            onAdShowFail(code, msg);
        }

        @Override
        public void onSplashAdClicked() {
            onAdClicked();
        }

        @Override
        public void onSplashClosed() {
            onAdClosed();
        }
    };

    public ZySplashSigMob() {
    }

    /**
     * No SDK request is made here. The splash is fetched only when showAd runs.
     */
    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
    }

    /**
     * Always true, so callers go straight to showAd without waiting for a load.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void showAd(ViewGroup container) {
        cacheContainer(container);
        Activity context = getValidActivity();
        ViewGroup cachedContainer = getContainer();
        // If either the activity or the container is missing, nothing happens and no event is
        // emitted.
        if(context != null && cachedContainer != null){
            if (!ZySigMobAgent.getInstance().isHasInit()) {
                ZySigMobAgent.getInstance().init(context,getAppKey());
            }

            // A new request is built for every show, unlike the video classes, which reuse one
            // request.
            WindSplashAdRequest request = new WindSplashAdRequest(getSubKey(),
                    AppUtils.getDeviceId(context),
                    null);
            request.setFetchDelay(5);
            try {
                onAdStartLoad();
                // The splash object is not stored. Its outcome is known only from the listener
                // callbacks.
                new WindSplashAD(context, cachedContainer, request, listener);
            } catch (Exception e) {
                onAdLoadFail(-1, "load fail:" + e.getMessage());
            }
        }
    }
}
