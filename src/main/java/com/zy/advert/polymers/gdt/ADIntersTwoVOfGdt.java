/*
 * Wraps the SDK's unified interstitial as an ADInterstitialModels ad. Each loadAd releases any
 * earlier ad and creates a new one with the current valid activity. The listener sets the
 * inherited ready flag and forwards events to the base class callbacks. showAd consumes the flag
 * before showing, and closing the ad releases it, so one loaded ad is shown at most once.
 */
package com.zy.advert.polymers.gdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;

public class ADIntersTwoVOfGdt extends ADInterstitialModels {


    private final String TAG = "zy_ADIntersTwoVOfGdt_";
    private UnifiedInterstitialAD inters;

    /**
     * Clears a ready flag that outlived the ad object, which clearRes sets to null on close.
     */
    @Override
    public boolean isReady() {
        if (isReady && inters == null) {
            isReady = false;
        }

        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        // The base class supplies the activity here; with none, the load stops without reporting a
        // failure.
        Activity validActivity = getValidActivity();
        if (validActivity == null) {
            return;
        }

        try {
            clearRes();
            inters = new UnifiedInterstitialAD(validActivity, getAppKey(), getSubKey(), listener);
            onAdStartLoad();
            inters.loadAD();
        } catch (Exception e) {
            // A thrown exception is reported as a load failure with code 3.
            onAdLoadFail(3, "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        Activity activity = getValidActivity();
        if (isReady() && activity != null) {

            try {
                // Cleared before show, so a second call fails with -1 instead of showing the same
                // ad again.
                isReady = false;
                LogUtils.d(TAG + "show gdt interstitial");
                // Calls getValidActivity again instead of passing the activity that was checked
                // above.
                inters.show(getValidActivity());
            } catch (Exception e) {
                e.printStackTrace();
                onAdShowFail(-3, "error:" + e.getMessage());
            }

        } else {
            LogUtils.d(TAG + "un ready||context null");
            onAdShowFail(-1, "un ready");
        }
    }

    private UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            isReady = true;
            onAdLoad();
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            isReady = false;

            // Defaults to code 0 and the TAG text when the SDK gives no error object.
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
            // Releases the ad before reporting the close, so isReady() is false when the base
            // class handles onAdClosed.
            clearRes();
            onAdClosed();
        }
    };

    /**
     * Closes, destroys and drops the current ad, if there is one; it can be called repeatedly, and
     * later calls do nothing.
     */
    private void clearRes() {
        if (inters != null) {
            inters.close();
            inters.destroy();
            inters = null;
        }
    }
}
