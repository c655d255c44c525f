/*
 * Preloads and shows full-screen video ads from AdPools through one shared instance. loadAd takes
 * the next pending pool model, attaches the shared callback and starts its load. The callback
 * reports every event to TrackAgent and the app's listener, and calls loadAd again after each load
 * result or close. Preloading goes on until two ads are counted ready, a load is in flight or the
 * pool yields nothing usable. hasAd must run before show: it selects a model into cachedModel, and
 * show displays only that model once it reports ready.
 */
package com.zy.advert.polymers.polymer.ads;

import android.app.Activity;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.track.TrackAgent;

public class IntersVideoAd {
    /**
     * Ads loaded but not yet shown: onAdLoad adds one, showCached subtracts one, and hasAd sets it
     * to 0 when the pool has nothing. loadAd stops at 2 and lifts negative values back to 0.
     */
    private int readyCount;
    private final String logTag = "zy_ZyIntersVideoAd_";
    private long loadStartTime;

    /**
     * Marks one load in flight, started at loadStartTime; loadAd treats a load older than 5
     * seconds as stale and starts another.
     */
    private boolean loading;
    private final static IntersVideoAd instance = new IntersVideoAd();
    /**
     * Model chosen by hasAd for show; loadAd refuses to load it, and onAdClosed clears it.
     */
    private ADInterstitialModels cachedModel;

    private IntersVideoAd() {
    }


    private OnZyAdCallBack callBack = new OnZyAdCallBack() {

        @Override
        public void onAdStartLoad(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 1);
        }

        @Override
        public void onAdLoad(TrackInfoBean infoBean) {
            // loading is cleared before the chained loadAd call, which would otherwise return at
            // its in-flight check.
            readyCount++;
            loading = false;
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 3);

            loadAd();
        }

        @Override
        public void onAdLoadFail(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 2);
            loading = false;
            loadAd();
        }


        @Override
        public void onAdShow(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 5);
            ZyTrackAgent.getInstance().recordShow(infoBean);

        }

        @Override
        public void onAdShowFail(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 6);
        }

        @Override
        public void onAdClicked(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 7);
        }

        @Override
        public void onAdClosed(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 9);
            // The index reset lets the next hasAd scan the pool from its start, and clearing
            // cachedModel makes the shown model loadable again.
            AdPools.getInstance().resetFullScreenVideoIndex();
            cachedModel = null;
            loadAd();
        }

        @Override
        public void onAdCompleted(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 10);
        }

    };

    public static IntersVideoAd getInstance() {
        return instance;
    }


    public boolean hasAd() {
        // The pool index is reset only while no load is in flight; during a load the scan
        // continues from where it is.
        if (!loading) {
            AdPools.getInstance().resetFullScreenVideoIndex();
        }
        cachedModel = AdPools.getInstance().nextFullScreenVideo();
        if (cachedModel != null) {
            return true;
        }

        // Zeroing the count keeps the cap of 2 in loadAd from blocking a reload when nothing is
        // ready.
        readyCount = 0;
        loadAd();
        return false;
    }


    public void loadAd() {
        LogUtils.d(logTag + "开始加载全屏视频");
        final Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            retryLoad();
            return;
        }

        if (loading) {
            // Whole seconds, truncated: 4999 ms gives 4 and the call returns; 5000 ms gives 5, so
            // loading is cleared and a new load starts.
            long time = (System.currentTimeMillis() - loadStartTime) / 1000;
            if (time < 5) {
                LogUtils.d(logTag + "isLoadIng");
                return;
            } else {
                loading = false;
            }
        }
        if (readyCount >= 2) {
            return;
        }
        if (readyCount < 0) {
            readyCount = 0;
        }
        ADInterstitialModels model = AdPools.getInstance().pendingFullScreenVideo();
        if (model == null) {
            return;
        }
        // When the pool hands back the model held for show, it is asked once more; if the same
        // model comes again, loadAd gives up.
        if (model == cachedModel) {
            model = AdPools.getInstance().pendingFullScreenVideo();
            if (model == null) {
                return;
            }
        }

        if (model == cachedModel) {
            return;
        }

        // A model already loading is passed over by calling loadAd again; loading is still false
        // here, so the recursive call reaches the pool for the next pending model.
        if (model.isLoading()) {
            loadAd();
            return;
        }
        if (model.getAdListener() == null) {
            model.setAdListener(callBack);
        }
        // Set before model.loadAd so a callback arriving during that call can clear it.
        loading = true;
        loadStartTime = System.currentTimeMillis();
        LogUtils.d(Constant.AD_PROCESS_INIT + model.getPlatformName() + "_fullscreen_video_onAdReadyLoad");
        model.loadAd(activity);
    }

    /**
     * Without an activity, loadAd is rerun every 3 seconds on BaseAgent.HANDLER until one exists.
     */
    private void retryLoad() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        };
        BaseAgent.HANDLER.postDelayed(runnable, 3 * 1000L);
    }

    public void show() {
        if (BaseAgent.getCurrentActivity() == null) {
            return;
        }
        if (cachedModel == null || !cachedModel.isReady()) {
            return;
        }
        // Off the main thread the show is posted to BaseAgent.HANDLER instead.
        if (AppUtils.isMainThread()) {
            showCached();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showCached();
            }
        };
        BaseAgent.HANDLER.post(runnable);
    }

    private void showCached() {
        // The count may drop below 0 here; loadAd resets that to 0.
        readyCount--;
        cachedModel.showAd();
    }

    /**
     * Null when no interstitial video info was set; that null is passed on to AdTracker as is.
     */
    private ZyAdListener getListener() {
        ZyIntersVideoInfoBean intersVideoInfo = ZyInitInfo.getInstance().getIntersVideoInfo();
        if (intersVideoInfo != null) {
            return intersVideoInfo.getAdListener();
        }
        return null;
    }
}
