/*
 * Shows one splash ad from AdPools in a full-screen FrameLayout added to the current activity, and
 * reports the end through onClose on the listener the model supplies. prepare opens a session: it
 * clears click, closed and fail state, schedules a 3-second timeout and picks a model. show then
 * displays that model on the main thread. A load or show failure moves on to the next pool model
 * up to two times before closing, and the timeout closes when nothing has started showing. close
 * is withheld while an ad has been clicked and the page is not paused, or while a permission
 * prompt is pending; pause and resume toggle that paused state.
 */
package com.zy.advert.polymers.polymer.ads;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigBean;
import com.zy.advert.basics.configs.adconfigbean.ZyConfigDataBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.ZyBannerUtil;
import com.zy.advert.polymers.polymer.config.ConfigManager;
import com.zy.advert.polymers.polymer.config.PermissionManager;
import com.zy.advert.polymers.polymer.pool.AdPools;
import com.zy.advert.polymers.polymer.track.TrackAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SplashAd {
    private final String logTag = "zy_ZySplashAd_";
    /**
     * Set by onAdShow and cleared by a show failure, a close or a new show; while true the timeout
     * does nothing.
     */
    private boolean isShowing;
    /**
     * Set on click and reset by prepare; together with stopped it decides whether close may
     * proceed.
     */
    private boolean clicked;
    /**
     * Set by pause and pauseAll, cleared by resume.
     */
    private boolean stopped;
    /**
     * Set once the listener has heard onClose; a failure reported after that shows nothing more.
     */
    private boolean closed;
    /**
     * Failures since prepare: retry shows the next model after the first and second, and closes on
     * the third.
     */
    private int failCount;
    private Runnable timeoutRunnable;
    /**
     * Weak reference to the current container, so getContainer returns null once the layout is
     * collected and removeContainer then leaves it alone.
     */
    private WeakReference<FrameLayout> layoutRef;
    private final static SplashAd instance = new SplashAd();
    /**
     * Model for the current attempt; failures and close set it to null so the next lookup draws a
     * new model from the pool.
     */
    private ADSplashModels splashModel;

    private SplashAd() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Once an ad is showing the timeout has nothing to do; onAdShow also removes it
                // from the handler.
                if (isShowing) {
                    return;
                }
                if (splashModel != null) {
                    LogUtils.d(logTag + "check out time");
                    // Timeout with a model but nothing showing: its container is cleared and the
                    // splash closed.
                    splashModel.clearContainer();
                    close("开屏加载展示超时");
                }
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
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 3);
        }

        @Override
        public void onAdLoadFail(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 2);
            // Dropping the failed model makes show draw the next one from the pool.
            splashModel = null;
            retry("开屏加载失败");
        }


        @Override
        public void onAdShow(TrackInfoBean infoBean) {
            isShowing = true;
            LogUtils.d(logTag + "show");
            BaseAgent.HANDLER.removeCallbacks(timeoutRunnable);
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 5);
        }

        @Override
        public void onAdShowFail(TrackInfoBean infoBean) {
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 6);
            splashModel = null;
            isShowing = false;
            retry("开屏展示失败");
        }

        @Override
        public void onAdClicked(TrackInfoBean infoBean) {
            clicked = true;
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 7);
        }

        @Override
        public void onAdClosed(TrackInfoBean infoBean) {
            isShowing = false;
            TrackAgent.getInstance().trackAd(infoBean);
            AdTracker.getInstance().notifyListener(getListener(), 9);
            // The message carries isSplashShowing, which is already false at this point.
            close("开屏回调关闭:" + isSplashShowing());
        }
    };

    public static SplashAd getInstance() {
        return instance;
    }

    /**
     * Resets the click, closed and fail state and restarts the 3-second timeout. The remove-then-post
     * order keeps only one timeout pending. Returns true when a model is available; without an
     * application or config, it returns whether a permission prompt is pending.
     */
    public boolean prepare() {
        clicked = false;
        closed = false;
        failCount = 0;
        BaseAgent.HANDLER.removeCallbacks(timeoutRunnable);
        BaseAgent.HANDLER.postDelayed(timeoutRunnable, 3 * 1000L);
        AdPools.getInstance().resetSplashIndex();
        // A model kept from an earlier attempt is reused.
        if (ensureModel()) {
            return true;
        }
        Application application = BaseAgent.getApplication();
        // Without an application or a config, the result reflects only whether a permission prompt
        // is pending.
        if (application == null) {
            return PermissionManager.getInstance().isPending();
        }
        if (ConfigManager.getInstance().getConfig(application) == null) {
            return PermissionManager.getInstance().isPending();

        }

        splashModel = AdPools.getInstance().nextSplash();
        if (splashModel != null) {
            return true;
        }
        return false;
    }

    public boolean ensureModel() {
        if (splashModel != null) {
            return true;
        }
        splashModel = AdPools.getInstance().nextSplash();
        return splashModel != null;
    }


    public boolean isSplashShowing() {
        return isShowing;
    }

    public void show() {

        final Activity activity = BaseAgent.getCurrentActivity();
        // A missing or finishing activity returns without closing; the pending timeout can still
        // close the splash.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (splashModel == null) {
            splashModel = AdPools.getInstance().nextSplash();
            if (splashModel == null) {
                close("没有开屏广告");
                return;
            }
        }

        // While a permission prompt is pending nothing is shown, and the model is kept for a later
        // show.
        if (PermissionManager.getInstance().isPending()) {
            LogUtils.d(logTag + "showIng permission");
            return;
        }
        // Cleared before the attempt so the timeout can act until onAdShow sets it.
        isShowing = false;
        LogUtils.d(logTag + "start load splash!");

        if (splashModel != null) {
            showSplash(activity);
        }
    }

    private void showSplash(final Activity activity) {
        if (AppUtils.isMainThread()) {
            doShowSplash(activity);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doShowSplash(activity);
            }
        };
        BaseAgent.HANDLER.post(runnable);
    }

    private void doShowSplash(final Activity activity) {
        // The model is checked again because a posted run can find it cleared between post and
        // run.
        if (splashModel == null) {
            splashModel = AdPools.getInstance().nextSplash();
        }
        if (splashModel != null) {
            LogUtils.d(" zy_ZyTrackAgent show:" + splashModel.getPlatformName());
            // The shared callback is set on every show, replacing any listener the model had.
            splashModel.setAdListener(callBack);
            splashModel.showAd(createContainer(activity));
        } else {
            close("show splash null");
        }
    }


    private void retry(String message) {
        // After the listener has been closed, further failures are ignored.
        if (closed) {
            return;
        }
        failCount++;

        // Example: failures one and two call show for another model; the third reaches close with
        // the failure message.
        if (failCount <= 2) {
            LogUtils.d(logTag + message + ",加载展示下一条");
            show();
        } else {
            close(message);
        }
    }


    private void close(final String message) {
        LogUtils.d(logTag + "开始关闭开屏页：" + message);

        // Example: clicked with stopped false returns here; after pause sets stopped, the same
        // close goes through.
        if (clicked && !stopped) {
            LogUtils.d(logTag + "停止关闭开屏页，当前开屏广告已经被点击，并且页面已经跳转");
            return;
        }

        if (PermissionManager.getInstance().isPending()) {
            LogUtils.d(logTag + "停止关闭开屏页，当前正在展示权限框");
            return;
        }
        ZyAdListener listener = getListener();
        // Without a listener nothing is notified and closed stays false, so later failures can
        // still retry.
        if (listener == null) {
            LogUtils.d(logTag + "关闭开屏页回调失败，listener null");
            return;
        }
        // closed is set right after notifyClose, even when the notification is only posted, so a
        // failure reported in between does not retry.
        notifyClose(listener);
        closed = true;
        // The config refresh and model release happen only after a close that reached the
        // listener.
        ConfigManager.getInstance().updateConfig("关闭开屏页的时候更新配置信息");
        splashModel = null;
    }


    /**
     * The container is removed before onClose, and both run on the main thread, either directly or
     * via BaseAgent.HANDLER.
     */
    private void notifyClose(final ZyAdListener listener) {
        if (AppUtils.isMainThread()) {
            removeContainer();
            listener.onClose();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                removeContainer();
                listener.onClose();
            }
        };
        BaseAgent.HANDLER.post(runnable);
    }

    private void removeContainer() {
        Activity activity = BaseAgent.getCurrentActivity();
        FrameLayout container = getContainer();
        // Removal needs both a current activity and a container that is still referenced.
        if (activity != null && container != null) {
            ZyBannerUtil.getInstance().remove(activity, container);
            if (layoutRef != null) {
                layoutRef.clear();
                layoutRef=null;
            }
        }
    }


    /**
     * The new layout replaces the weak reference first, so getContainer returns it for
     * addContentView at full size. If adding throws, the stack trace is printed and the layout is
     * still returned for the model to fill.
     */
    private FrameLayout createContainer(Activity activity) {
        final FrameLayout layout = new FrameLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        try {
            if (layoutRef != null) {
                layoutRef.clear();
                layoutRef = null;
            }
            layoutRef = new WeakReference<>(layout);
            activity.addContentView(getContainer(), lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    private FrameLayout getContainer() {
        if (layoutRef != null) {
            return layoutRef.get();
        }
        return null;
    }


    /**
     * With no model held, the pool index is reset and a model is drawn only to reach its listener,
     * which also sets splashModel. Example: after a third load failure has set it to null, close
     * still finds a listener this way, then clears the model again.
     */
    private ZyAdListener getListener() {
        if (splashModel != null) {
            return splashModel.getCallBackListener();
        }
        AdPools.getInstance().resetSplashIndex();
        splashModel = AdPools.getInstance().nextSplash();
        if (splashModel != null) {
            return splashModel.getCallBackListener();
        }
        return null;
    }


    /**
     * Returns null when the config or its data is null, otherwise the data's splash list as given.
     */
    public ArrayList<ZyAdBean> getSplashConfigs(final ZyConfigBean configBean) {
        if (configBean == null) {
            return null;
        }
        final ZyConfigDataBean data = configBean.getData();
        if (data == null) {
            LogUtils.d(logTag + "init splash config data null");
            return null;
        }

        return data.getSplash();
    }

    /**
     * pause and pauseAll both only set stopped; resume clears it again.
     */
    public void pause() {
        stopped = true;
    }

    public void pauseAll() {
        stopped = true;
    }

    public void resume() {
        stopped = false;
    }
}
