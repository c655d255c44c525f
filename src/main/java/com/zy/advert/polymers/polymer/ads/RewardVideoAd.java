/*
 * Runs the rewarded video flow as one shared instance. loadAd starts preloading the next pending
 * AdPools model under the shared callback. The callback forwards each event to TrackAgent and to
 * the listener from ZyInitInfo's video info, and calls loadAd again after a load succeeds, fails
 * or the ad closes. Preloading stops at two ready ads, while a load is under 5 seconds old, or
 * when the pool yields nothing new. hasAd picks the model that show later plays, so show without a
 * successful hasAd does nothing.
 */
package com.zy.advert.polymers.polymer.ads;

import android.app.Activity;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.track.TrackAgent;

public class RewardVideoAd {

    /**
     * Count of preloaded, unshown ads: raised in onAdLoad, lowered in doShow, and zeroed by hasAd
     * when the pool has none. loadAd keeps it between 0 and the stop value 2.
     */
    private int readyCount;
    private final String logTag = "zy_ZyVideoAd_";
    private long loadStartTime;
    /**
     * In-flight flag with its start time in loadStartTime; loadAd keeps waiting for 5 seconds,
     * then treats the load as stuck.
     */
    private boolean loading;
    private final static RewardVideoAd instance = new RewardVideoAd();
    /**
     * Model held for show by hasAd; loadAd never starts a load on it, and onAdClosed releases it.
     */
    private AdRewardVideoModels cachedModel;

    private Runnable timeoutRunnable;

    private RewardVideoAd() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadAd();
            }
        };
    }

    private OnZyAdCallBack callBack = new OnZyAdCallBack() {

        @Override
        public void onAdStartLoad(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 1);

        }

        @Override
        public void onAdLoad(TrackInfoBean infoBean) {
            readyCount++;
            // Cleared before loadAd so the chained preload is not stopped by its own in-flight
            // check.
            loading = false;
            onTrackEvent(infoBean);

            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 3);
            loadAd();
        }

        @Override
        public void onAdLoadFail(TrackInfoBean infoBean) {
            loading = false;
            onTrackEvent(infoBean);

            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 2);
            loadAd();
        }


        @Override
        public void onAdShow(TrackInfoBean infoBean) {
            // Each show also raises a toast with the platform name.
            AppUtils.showToast(infoBean.getAdPlatform() + " show");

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

            // Resetting the index makes the next hasAd search from the pool's start; dropping
            // cachedModel lets the played model be preloaded again.
            AdPools.getInstance().resetRewardVideoIndex();
            cachedModel = null;
            loadAd();
        }

        @Override
        public void onAdCompleted(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 8);
        }

    };

    public static RewardVideoAd getInstance() {
        return instance;
    }


    public boolean hasAd() {
        // The index is rewound only when no load is running, so a running load's place in the pool
        // is kept.
        if (!loading) {
            AdPools.getInstance().resetRewardVideoIndex();
        }
        cachedModel = AdPools.getInstance().nextRewardVideo();
        if (cachedModel != null) {
            return true;
        }

        // Zeroing the count removes the cap of 2 as a reason for loadAd to skip.
        readyCount = 0;
        loadAd();
        return false;
    }


    public void loadAd() {

        final Activity activity = BaseAgent.getCurrentActivity();
        // No activity: loadAd comes back through retryLoad 3 seconds later and repeats that until
        // an activity exists.
        if (activity == null) {
            retryLoad();
            return;
        }

        LogUtils.d(logTag + "start load,isLoadIng:" + loading + " readyCount:" + readyCount);
        if (loading) {
            // Elapsed time is cut to whole seconds: 4.9 s becomes 4 and the call returns; 5.0 s
            // becomes 5, loading is dropped and a fresh load begins.
            int time = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);
            LogUtils.d(logTag + "has loadTime:" + time);
            if (time < 5) {
                LogUtils.d(logTag + "isLoadIng");
                return;
            } else {
                loading = false;
            }
        }

        if (readyCount >= 2) {
            LogUtils.d(logTag + "ready ad>=2");
            return;
        }

        if (readyCount < 0) {
            readyCount = 0;
        }

        AdRewardVideoModels model = AdPools.getInstance().pendingRewardVideo();
        if (model == null) {
            LogUtils.d(logTag + "video null 1");
            return;
        }
        // The pool is asked a second time when it returns the model held for show; a repeat of
        // that model ends the call.
        if (model == cachedModel) {
            model = AdPools.getInstance().pendingRewardVideo();
            if (model == null) {
                LogUtils.d(logTag + "video null 2");
                return;
            }
        }

        if (model == cachedModel) {
            LogUtils.d(logTag + "video showIng");
            return;
        }

        // A model that is already loading is skipped by recursing; loading is still false at this
        // point, so the recursive call asks the pool for the next pending model.
        if (model.isLoading()) {
            LogUtils.d(logTag + "video is loadIng:" + model.getPlatformName() + " loadTime:" + model.getHasLoadTime());
            loadAd();
            return;
        }

        // The listener is set only when none is present, so a model keeps one listener across
        // reloads.
        if (model.getAdListener() == null) {
            model.setAdListener(callBack);
        }

        // Set before model.loadAd so a result delivered during that call can clear it.
        loading = true;
        loadStartTime = System.currentTimeMillis();
        LogUtils.d(Constant.AD_PROCESS_INIT + model.getPlatformName() + "_rewarded_video_onAdReadyLoad");
        onModelLoad(model);
        model.loadAd(activity);
    }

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

        // Shown directly on the main thread; from any other thread the show is posted to
        // BaseAgent.HANDLER.
        if (AppUtils.isMainThread()) {
            doShow();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doShow();
            }
        };

        BaseAgent.HANDLER.post(runnable);
    }


    private void doShow() {
        // The count may go negative; loadAd brings it back to 0.
        readyCount--;
        LogUtils.d("zy_ZyVideoAd_show " + cachedModel.getPlatformName());
        cachedModel.showAd();
    }

    /**
     * Returns null when no video info is set; AdTracker receives that null unchanged.
     */
    private ZyAdListener getListener() {
        ZyVideoInfoBean videoInfo = ZyInitInfo.getInstance().getVideoInfo();
        if (videoInfo != null) {
            return videoInfo.getAdListener();
        }
        return null;
    }


    private void onTrackEvent(TrackInfoBean trackBean) {
    }

    private void onModelLoad(ADBaseModel model) {
    }
}
