/*
 * Loads a TT express banner, renders it, and inserts the rendered view into a container when
 * showAd is called. loadAd sends the SDK a request sized by matchAdSize. The load listener keeps
 * only the first ad, destroys the previous one, starts rendering and sets the carousel interval.
 * onRenderSuccess then stores the view in adView and sets isReady. isAutoRefresh makes sure
 * onAdLoad fires once per loadAd even when the ad renders again later. A dislike selection removes
 * the view, and onDestroy releases the current ad.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.ttad.config.TTAdManagerHolder;

import java.util.List;

public class AdBannerOneVOfTT extends ADBannerModels {
    /**
     * Default express view size sent in the request. It is overwritten by matchAdSize whenever
     * banner config is present.
     */
    private int width = 600;
    private int height = 100;
    private TTNativeExpressAd ttAd;
    /**
     * The rendered view from onRenderSuccess. showAd inserts it, and isReady() requires it to be
     * non-null.
     */
    private View adView;
    private final String TAG = "zy_tt_banner_";
    /**
     * False from loadAd until the first render success, which uses it to call onAdLoad only once
     * per load.
     */
    private boolean isAutoRefresh;

    @Override
    public boolean isReady() {
        // A ready flag without a rendered view is treated as not ready, and the flag is reset.
        if (isReady && adView == null) {
            isReady = false;
        }
        return isReady;
    }


    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Application application = BaseAgent.getApplication();
        if (application == null) {
            LogUtils.d(TAG + "activity is null");
            return;
        }
        String error = null;
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.getInstance(application, getAppKey());
            if (ttAdManager != null) {
                TTAdNative mTTAdNative = ttAdManager.createAdNative(application);
                if (mTTAdNative != null) {
                    onAdStartLoad();
                    // Reset for each new load so that the coming first render success reports
                    // onAdLoad again.
                    isAutoRefresh = false;
                    mTTAdNative.loadBannerExpressAd(getAdSlot(), getExpressListener());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
        }
        onAdLoadFail(-1, "load fail:" + error);
    }


    @Override
    public void showAd(ViewGroup viewGroup) {
        if (viewGroup == null || !isReady()) {
            onAdShowFail(-1, "context null||un ready:" + isReady);
            return;
        }
        try {
            isReady = false;
            // The view is detached from any earlier parent first, because Android refuses to add a
            // view that already has a parent.
            AppUtils.removeParentView(adView);
            cacheContainer(viewGroup);
            viewGroup.removeAllViews();
            // Clipping is turned off so that content drawn outside the container's bounds or
            // padding stays visible.
            viewGroup.setClipChildren(false);
            viewGroup.setClipToPadding(false);
            viewGroup.addView(adView);
        } catch (Exception e) {
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }


    /** 广告请求参数 */
    private AdSlot getAdSlot() {
        //加载banner广告
        ZyBannerInfoBean infoBean = getConfigInfo();
        if (infoBean != null) {
            matchAdSize(infoBean);
        }
        LogUtils.d(TAG + "request banner size:" + width + ";" + height);
        return new AdSlot.Builder()
                .setCodeId(getSubKey())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * 尺寸匹配：宽高取配置值（未配置时按banner尺寸取默认值），高度取其 60%
     */
    private void matchAdSize(ZyBannerInfoBean infoBean) {
        this.width = infoBean.getWidth();
        this.height = infoBean.getHeight();
        // A width and height both above -1 (zero included) are taken from config, with height cut
        // by 40 percent using integer math, e.g. 600x100 gives 600x60, and a height of 55 gives 55
        // - 22 = 33.
        if (this.width > -1 && this.height > -1) {
            this.height = this.height - this.height * 40 / 100;
            return;
        }
        // Otherwise width is fixed at 600 and height comes from the banner size: BANNER_320_100
        // gives 150 then 90 after the cut, any other size gives 100 then 60.
        this.width = 600;
        ZyBannerSize bannerSize = infoBean.getBannerSize();
        if (ZyBannerSize.BANNER_320_100.equals(bannerSize)) {
            this.height = 150;
        } else {
            this.height = 100;
        }
        this.height = this.height - this.height * 40 / 100;
    }

    private TTAdNative.NativeExpressAdListener getExpressListener() {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                isReady = false;
                onAdLoadFail(i, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is a failed load.
                if (list == null || list.size() == 0) {
                    onAdLoadFail(-1, "no ad");
                    return;
                }
                LogUtils.d(TAG + "onNativeExpressAdLoad");
                // The default interval of 30 seconds is used unless config gives a positive value.
                // It is converted to milliseconds for setSlideIntervalTime, e.g. 30 becomes 30000.
                int refreshTime = 30;//s
                ZyBannerInfoBean infoBean = getConfigInfo();
                if (infoBean != null && infoBean.getRefreshTime() > 0) {
                    refreshTime = infoBean.getRefreshTime();
                }
                // Only the first ad is used, matching setAdCount(1). Readiness waits for
                // onRenderSuccess, not for this callback. The ad it replaces is released.
                if (ttAd != null) {
                    ttAd.destroy();
                }
                ttAd = list.get(0);
                ttAd.render();
                ttAd.setSlideIntervalTime(refreshTime * 1000);
                ttAd.setExpressInteractionListener(getInteractionListener());
                Activity activity = BaseAgent.getCurrentActivity();
                // The dislike callback is only attached when there is a current activity.
                if (activity != null) {
                    ttAd.setDislikeCallback(activity, getDisLikeListener());
                }
            }
        };
    }

    private TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener() {
        return new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                AdBannerOneVOfTT.this.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int i) {
                // Once shown, the view cannot be offered again until the next render marks it
                // ready.
                isReady = false;
                AdBannerOneVOfTT.this.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A render failure is reported as a show failure with the SDK's code and message.
                onAdShowFail(i, s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                isReady = true;
                adView = view;
                LogUtils.d(TAG + "onRenderSuccess");
                // Later render successes for the same load only replace adView and set the ready
                // flag, so onAdLoad is not sent again.
                if (!isAutoRefresh) {
                    isAutoRefresh = true;
                    onAdLoad();
                }
            }
        };
    }

    private TTAdDislike.DislikeInteractionCallback getDisLikeListener() {
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                // The view is removed from the container cached by showAd, and the ad is then
                // reported as closed.
                final ViewGroup container = getContainer();
                if (container != null) {
                    container.removeView(adView);
                }
                onAdClosed();
            }

            @Override
            public void onCancel() {
                LogUtils.d(TAG + "onCancel");
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ttAd != null) {
            ttAd.destroy();
        }
    }
}
