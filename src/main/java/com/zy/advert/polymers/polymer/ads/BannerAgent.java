/*
 * Keeps one banner ad on screen by preloading models from AdPools and showing the chosen one in a
 * container added to the current activity. hasAd picks the model to display, and loadAd takes
 * another pending model from the pool and loads it with the shared callback. That callback chains
 * further loads after success, failure and close. The loading flag, its start time and readyCount
 * limit loading to one at a time, with no new load once 2 are ready. showBanner, hideBanner and
 * exposeBanner change the view on the main thread, and lifecycle calls are forwarded to the
 * displayed model.
 */
package com.zy.advert.polymers.polymer.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.models.ADBaseModel;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.ZyBannerUtil;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.track.TrackAgent;

import java.lang.ref.WeakReference;

public class BannerAgent {

    private final String logTag = "zy_ZyBannerAd_";

    /**
     * Set by the lifecycle calls; within this class it is only written to the log.
     */
    private boolean foreground;
    private boolean loading;
    private long loadStartTime;
    /**
     * Loads that succeeded since the last reset. loadAd stops preloading at 2 and clamps negative
     * values to 0.
     */
    private int readyCount;

    /**
     * hidden is true after hideBanner and false after exposeBanner. isShowing becomes true on the
     * show callback or in exposeBanner, and false on hide.
     */
    private boolean hidden;
    private boolean isShowing;

    private Runnable checkRunnable;
    private OnZyAdCallBack callBack;

    /**
     * Weak, so this singleton does not keep the view alive; once the view is collected,
     * getContainer returns null.
     */
    private WeakReference<FrameLayout> containerRef;
    /**
     * Model chosen for display by hasAd or showBanner. loadAd skips it so it is not loaded again,
     * and closing the ad clears it.
     */
    private ADBannerModels bannerModel;

    private static final BannerAgent instance = new BannerAgent();

    public static BannerAgent getInstance() {
        return instance;
    }

    private BannerAgent() {
        callBack = new OnZyAdCallBack() {
            @Override
            public void onAdStartLoad(TrackInfoBean bean) {
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 1);
            }

            @Override
            public void onAdLoad(TrackInfoBean bean) {
                loading = false;
                onTrackEvent(bean);
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 3);
                // Each success raises readyCount and immediately tries to preload the next model,
                // until loadAd sees 2 ready.
                readyCount++;
                loadAd("onAdLoad()");
            }

            @Override
            public void onAdLoadFail(TrackInfoBean bean) {
                loading = false;
                onTrackEvent(bean);
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 2);
                LogUtils.d("zy_ZyTrackAgent_banner load next!");
                // After a failure it tries the next model, and it also shows a banner that is
                // already ready, if there is one.
                loadAd("onAdLoadFail()");
                showBanner();
            }

            @Override
            public void onAdShow(TrackInfoBean bean) {
                isShowing = true;
                TrackAgent.getInstance().trackAd(bean);
                AdTracker.getInstance().notifyListener(getListener(), 5);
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
                // Dropping the model and resetting the pool index makes the next hasAd or
                // showBanner search the pool from the start, and a new load begins.
                bannerModel = null;
                AdPools.getInstance().resetBannerIndex();
                loadAd("close");
            }
        };

        checkRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadAd("check");
            }
        };
    }

    /**
     * Resets readyCount and picks the model to show. While the banner is hidden it answers true
     * without touching the pool. When no load is running, the pool index is reset first so the
     * search starts over. If a model is found, a preload also starts; otherwise a load is started
     * and false is returned.
     */
    public boolean hasAd() {
        readyCount = 0;
        if (hidden) return true;
        if (!loading) AdPools.getInstance().resetBannerIndex();
        bannerModel = AdPools.getInstance().nextBanner();
        if (bannerModel != null) {
            loadAd("check");
            return true;
        } else {
            readyCount = 0;
            loadAd("has()");
            return false;
        }
    }

    public void loadAd(String from) {
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            // Nothing can load without an activity, so the load is retried in 3 seconds.
            scheduleActivityCheck();
            return;
        }
        // A load older than 10 seconds is treated as stalled.
        if (loading) {
            // Counts whole seconds since the load began. After 9.9 s the interval is 9 and the
            // call is skipped; after 10.2 s it is 10, so the flag is cleared and a new load may
            // start.
            long interval = (System.currentTimeMillis() - loadStartTime) / 1000;
            if (interval < 10) {
                LogUtils.d(logTag + "isLoadIng:" + from);
                return;
            } else {
                loading = false;
            }
        }
        LogUtils.d(logTag + "isForeground:" + foreground + " tag:" + from + " readyCount:" + readyCount);
        if (readyCount >= 2) {
            return;
        }
        if (readyCount < 0) {
            readyCount = 0;
        }
        ADBannerModels model = AdPools.getInstance().pendingBanner();
        if (model == null) {
            LogUtils.d(logTag + "banner null 0");
            return;
        }

        // The displayed model must not be reloaded, so the pool is asked once more; a second match
        // ends the attempt.
        if (model == bannerModel) {
            model = AdPools.getInstance().pendingBanner();
            if (model == null) {
                LogUtils.d(logTag + "banner null 1");
                return;
            }
        }

        if (model == bannerModel) {
            LogUtils.d(logTag + "load banner equal showBanner");
            return;
        }

        // A model that is already loading is skipped by calling loadAd again, which asks the pool
        // for its next pending model.
        if (model.isLoading()) {
            loadAd("loading");
            return;
        }

        // An existing listener on the model is kept.
        if (model.getAdListener() == null)
            model.setAdListener(callBack);

        // The flag and time are set before model.loadAd, so a callback that fires during that call
        // clears them instead of being overwritten.
        loading = true;
        loadStartTime = System.currentTimeMillis();
        onModelLoad(model);
        LogUtils.d(Constant.AD_PROCESS_INIT + model.getPlatformName() + "_banner_onAdReadyLoad");
        LogUtils.d(logTag + "load :" + model.getPlatformName());
        model.loadAd(activity);
    }

    private void scheduleActivityCheck() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadAd("check activity");
            }
        };
        // Each call posts its own runnable to BaseAgent.HANDLER, to run after 3000 ms.
        BaseAgent.HANDLER.postDelayed(runnable, 3000);
    }

    public void showBanner() {
        // A hidden banner is only made visible again; its container and ad stay as they are.
        if (hidden) {
            exposeBanner();
            return;
        }

        final Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The pool is consulted only when no model is held, so a model found by hasAd is reused.
        if (bannerModel == null)
            bannerModel = AdPools.getInstance().nextBanner();

        // Nothing is shown unless the model reports ready. The view work runs on the main thread
        // and is posted there when needed.
        if (bannerModel != null && bannerModel.isReady()) {
            if (AppUtils.isMainThread()) {
                doShowBanner(activity);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        doShowBanner(activity);
                    }
                };
                BaseAgent.HANDLER.post(runnable);
            }
        }
    }

    /**
     * Removes the old container, builds a new one from the banner settings, adds it to the
     * activity with its own layout params and lets the model fill it. Errors from adding or
     * showing are caught and logged. If no banner info is configured, createBanner keeps the
     * previous reference.
     */
    private void doShowBanner(final Activity activity) {
        FrameLayout container = getContainer();
        if (container != null) ZyBannerUtil.getInstance().remove(activity, container);
        createBanner(activity);

        final FrameLayout newContainer = getContainer();
        if (newContainer != null) {
            ViewGroup.LayoutParams params = newContainer.getLayoutParams();
            LogUtils.d(logTag + "show banner");
            try {
                activity.addContentView(newContainer, params);
                bannerModel.showAd(newContainer);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(logTag + "showBanner error:" + e.getMessage());
            }
        }
    }

    public void hideBanner() {
        // Only a banner that is currently showing can be hidden. The flags change together with
        // the visibility, on the main thread; if the container was collected, nothing changes.
        if (!isShowing) {
            return;
        }

        LogUtils.d(logTag + "hidden");
        final FrameLayout container = getContainer();
        if (container != null) {
            if (AppUtils.isMainThread()) {
                isShowing = false;
                hidden = true;
                container.setVisibility(View.GONE);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        isShowing = false;
                        hidden = true;
                        container.setVisibility(View.GONE);
                    }
                };
                BaseAgent.HANDLER.post(runnable);
            }
        }
    }

    private void exposeBanner() {
        // Mirror of hideBanner. A banner already showing is left alone, and the flags flip only
        // while a container still exists.
        if (isShowing) {
            return;
        }

        LogUtils.d(logTag + "expose");
        final FrameLayout container = getContainer();
        if (container != null) {
            if (AppUtils.isMainThread()) {
                isShowing = true;
                hidden = false;
                container.setVisibility(View.VISIBLE);
            } else {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        isShowing = true;
                        hidden = false;
                        container.setVisibility(View.VISIBLE);
                    }
                };
                BaseAgent.HANDLER.post(runnable);
            }
        }
    }

    /**
     * Null when no container has been created yet or the weak reference was cleared.
     */
    private FrameLayout getContainer() {
        if (containerRef != null) return containerRef.get();
        return null;
    }

    // Hook for track events; intentionally does nothing.
    private void onTrackEvent(TrackInfoBean bean) {
    }

    /**
     * Lifecycle calls only update foreground and pass the event to the displayed model, if there
     * is one.
     */
    public void onCreate() {
        foreground = true;
        if (bannerModel != null) bannerModel.onCreate();
    }

    public void onResume() {
        foreground = true;
        if (bannerModel != null)
            bannerModel.onResume();
    }

    public void onPause() {
        foreground = false;
        if (bannerModel != null)
            bannerModel.onPause();
    }

    /**
     * The listener is read from the banner settings on each event; it is null when no banner info
     * is set.
     */
    private ZyAdListener getListener() {
        ZyBannerInfoBean bannerInfo = ZyInitInfo.getInstance().getBannerInfo();
        return bannerInfo != null ? bannerInfo.getAdListener() : null;
    }

    // Hook called before a model starts loading; intentionally does nothing.
    private void onModelLoad(ADBaseModel model) {
    }

    private void createBanner(Activity activity) {
        ZyBannerInfoBean bannerInfo = ZyInitInfo.getInstance().getBannerInfo();
        if (bannerInfo == null) return;
        FrameLayout container = ZyBannerUtil.getInstance().getBannerView(activity, bannerInfo);
        // The old reference is cleared before it is replaced; the view itself is removed by
        // doShowBanner.
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
        containerRef = new WeakReference<>(container);
    }
}
