/*
 * Preloads interstitial ads from AdPools and shows one in the current activity. hasAd stores the
 * model to show in cachedModel, and show plays it on the main thread. loadAd loads other pending
 * models with a shared callback, which chains the next load after success, failure and close. A
 * loading flag with a 5 second timeout allows one load at a time, and readyCount stops preloading
 * at 2. Showing an ad lowers the count, so loading can resume.
 */
package com.zy.advert.polymers.polymer.ads;

import android.app.Activity;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.track.TrackAgent;

public class InterstitialAgent {

    private final String logTag = "zy_ZyIntersAd_";
    /**
     * Successful loads minus shows. It can drop below 0 after shows, and loadAd then clamps it to
     * 0.
     */
    private int readyCount;
    private boolean loading;
    private long loadStartTime;

    private Runnable checkRunnable;
    private OnZyAdCallBack callBack;

    /**
     * Set only by hasAd and cleared on close; show does nothing while it is null.
     */
    private ADInterstitialModels cachedModel;

    private static final InterstitialAgent instance = new InterstitialAgent();

    public static InterstitialAgent getInstance() {
        return instance;
    }

    private InterstitialAgent() {
        callBack = new OnZyAdCallBack() {
            @Override
            public void onAdStartLoad(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 1);
            }

            @Override
            public void onAdLoad(TrackInfoBean bean) {
                // A success counts one more ready ad and goes on preloading until 2 are ready.
                ++readyCount;
                loading = false;
                onTrackEvent(bean);
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 3);
                loadAd();
            }

            @Override
            public void onAdLoadFail(TrackInfoBean bean) {
                loading = false;
                onTrackEvent(bean);
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 2);
                loadAd();
            }

            @Override
            public void onAdShow(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 5);
                ZyTrackAgent.getInstance().recordShow(bean);
            }

            @Override
            public void onAdShowFail(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 6);
            }

            @Override
            public void onAdClicked(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 7);
            }

            @Override
            public void onAdClosed(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 9);
                // After a close the pool index starts over and the old model is dropped, so the
                // next hasAd searches afresh; a new load also begins.
                AdPools.getInstance().resetInterstitialIndex();
                cachedModel = null;
                loadAd();
            }

            @Override
            public void onAdCompleted(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 10);
            }
        };

        checkRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadAd();
            }
        };
    }

    /**
     * Unlike the banner, readyCount is kept when a model is found, and no preload starts. Only
     * when no model is found is the count reset and a load begun. The pool index is reset unless a
     * load is running.
     */
    public boolean hasAd() {
        if (!loading) AdPools.getInstance().resetInterstitialIndex();
        cachedModel = AdPools.getInstance().nextInterstitial();
        if (cachedModel != null) {
            return true;
        } else {
            readyCount = 0;
            loadAd();
            return false;
        }
    }

    public void loadAd() {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            retryLoad();
            return;
        }

        // A load older than 5 seconds is treated as stalled.
        if (loading) {
            // Counts whole seconds. A load begun 4.8 s ago gives 4, so the call returns; at 5.1 s
            // it gives 5, so the flag is cleared and loading continues.
            long interval = (System.currentTimeMillis() - loadStartTime) / 1000;
            if (interval < 5) {
                LogUtils.d(logTag + "isLoadIng");
                return;
            } else {
                loading = false;
            }
        }
        LogUtils.d(logTag + "start load,ready count:" + readyCount);
        // For example, after two successful loads readyCount is 2, and nothing more loads until a
        // show lowers it to 1.
        if (readyCount >= 2) {
            return;
        } else if (readyCount < 0) {
            readyCount = 0;
        }

        ADInterstitialModels model = AdPools.getInstance().pendingInterstitial();
        if (model == null) {
            LogUtils.d(logTag + "inters null 1");
            return;
        }

        // cachedModel is the model waiting to be shown and must not be reloaded. The pool is asked
        // once more, and a second match stops the attempt.
        if (model == cachedModel) {
            model = AdPools.getInstance().pendingInterstitial();
            if (model == null) {
                LogUtils.d(logTag + "inters null 2");
                return;
            }
        }

        if (model == cachedModel) {
            LogUtils.d(logTag + "inters same");
            return;
        }

        // Calls itself so the pool can offer its next pending model.
        if (model.isLoading()) {
            LogUtils.d(logTag + "loadIng");
            loadAd();
            return;
        }

        if (model.getAdListener() == null)
            model.setAdListener(callBack);

        // Set before model.loadAd, so a callback fired inside that call clears the flag rather
        // than being overwritten.
        loading = true;
        loadStartTime = System.currentTimeMillis();
        onModelLoad(model);
        LogUtils.d(Constant.AD_PROCESS_INIT + model.getPlatformName() + "_interstitial_onAdReadyLoad:" + readyCount);
        model.loadAd(activity);
    }

    private void retryLoad() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        };
        // Retries after 3000 ms when there is no activity yet.
        BaseAgent.HANDLER.postDelayed(runnable, 3000);
    }

    public void show() {
        final Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Shows only a model found by an earlier hasAd that still reports ready. The call moves to
        // the main thread if needed.
        if (cachedModel != null && cachedModel.isReady()) {
            if (AppUtils.isMainThread()) {
                doShow();
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        doShow();
                    }
                };
                BaseAgent.HANDLER.post(runnable);
            }
        }
    }

    private void doShow() {
        // Frees one preload slot. For example, readyCount 2 becomes 1, so a load can start again
        // when the close callback calls loadAd.
        --readyCount;
        cachedModel.showAd();
    }

    /**
     * Read from the interstitial settings on each event; null when no settings are set.
     */
    private ZyAdListener getListener() {
        ZyIntersInfoBean intersInfo = ZyInitInfo.getInstance().getIntersInfo();
        return intersInfo != null ? intersInfo.getAdListener() : null;
    }

    // Hook for track events; intentionally does nothing.
    private void onTrackEvent(TrackInfoBean bean) {
    }

    // Hook called before a model starts loading; intentionally does nothing.
    private void onModelLoad(ADBaseModel model) {
    }
}
