/*
 * Shows an SDK splash ad as an ADSplashModels ad, where fetching and showing happen in one step
 * inside showAd. loadAd adds nothing beyond the base class, and isReady always answers true. The
 * listener reports a present as both a load and a show, and maps dismissal, clicks and no-ad
 * errors to the base class callbacks.
 */
package com.zy.advert.polymers.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.LogUtils;

public class ADSplashModelOfGdt extends ADSplashModels {

    private final String TAG = "zy_ADSplashModelOfGdt_";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
    }

    @Override
    public void showAd(ViewGroup container) {
        LogUtils.d(TAG + "start show gdt splash");
        // The container is stored first and then read back from the base class, which decides what
        // getContainer returns.
        cacheContainer(container);
        
        Activity activity = getValidActivity();
        ViewGroup cachedContainer = getContainer();

        if (activity == null || cachedContainer == null) {
            LogUtils.d(TAG + "activity or container is null");
            // Returns without calling any failure callback, so the caller gets no event in this
            // case.
            return;
        }

        try {
            SplashAD splashAD = new SplashAD(activity, getAppKey(), getSubKey(), listener, 0);
            onAdStartLoad();
            // Fetches the ad and shows it in the container in one call; the outcome arrives
            // through the listener.
            splashAD.fetchAndShowIn(cachedContainer);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        // Always true, because the splash is only fetched when it is shown and nothing is loaded
        // in advance.
        return true;
    }

    private SplashADListener listener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            onAdClosed();
        }

        @Override
        public void onNoAD(AdError adError) {
            // Code 0 and the text onNoAD are used when the SDK gives no error object.
            int code = 0;
            String msg = "onNoAD";
            if (adError != null) {
                code = adError.getErrorCode();
                msg = adError.getErrorMsg();
            }

            onAdLoadFail(code, msg);
        }

        @Override
        public void onADPresent() {
            // A splash has no separate load step, so its appearance counts as both loaded and
            // shown.
            onAdLoad();
            onAdShow();
        }

        @Override
        public void onADClicked() {
            onAdClicked();
        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADLoaded(long l) {

        }
    };
}
