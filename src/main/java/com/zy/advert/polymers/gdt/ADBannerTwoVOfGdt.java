/*
 * Wraps the SDK's unified banner view as an ADBannerModels ad, reporting each SDK event through
 * the base class callbacks. loadAd builds the view once, sizes it to fill the width at the bottom,
 * and requests an ad; the listener marks it ready. showAd moves the view into the caller's
 * container. After the first ad is received, later receives come from the SDK's own refresh, so
 * isAutoRefresh makes those neither report a load nor fail the load when empty.
 */
package com.zy.advert.polymers.gdt;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

public class ADBannerTwoVOfGdt extends ADBannerModels {

    private final String TAG = "zy_ADBannerTwoVOfGdt_";
    /**
     * Built once by loadAd and reused by later loads; set back to null only when a requested load
     * gets no ad.
     */
    private UnifiedBannerView banner;
    /**
     * False during a load the caller asked for, and true once that load's first ad arrives; the
     * listener uses it to tell refreshes from requested loads.
     */
    private boolean isAutoRefresh;
    /**
     * Set by showAd so that the exposure right after it is not reported twice, because showAd
     * already calls onAdShow.
     */
    private boolean isShowFirst;

    /**
     * Clears a ready flag left over after the view was destroyed, so a stale flag cannot let
     * showAd add a null view.
     */
    @Override
    public boolean isReady() {
        if (isReady && banner == null) {
            isReady = false;
        }

        return isReady;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);

        if (activity == null) {
            return;
        }

        // Each call counts as a new requested load, so its result reaches onAdLoad or onAdLoadFail
        // even when the view already exists.
        isAutoRefresh = false;
        if (banner == null) {
            // Refresh interval used when there is no banner config; a config value replaces it and
            // is passed to setRefresh unchanged.
            int refresh = 30;

            ZyBannerInfoBean configInfo = getConfigInfo();
            if (configInfo != null) {
                refresh = configInfo.getRefreshTime();
            }

            LogUtils.d(TAG + "start load,refresh:" + refresh);
            banner = new UnifiedBannerView(activity, getAppKey(), getSubKey(), bannerADListener);
            // A new view has no layout params until it is given some.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            banner.setLayoutParams(layoutParams);


            banner.setRefresh(refresh);
        }

        try {
            onAdStartLoad();
            banner.loadAD();

        } catch (Exception e) {
            // A thrown exception is reported as a load failure with code -1 and the exception
            // message.
            onAdLoadFail(-1, "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        if (!isReady() || container == null) {
            onAdShowFail(-1, "unReady||container null");
            return;
        }

        try {
            isShowFirst = true;
            // Consumed here, so a second showAd fails until the next ad is received.
            isReady = false;
            // Detaches the view from any earlier parent first, because a view that still has a
            // parent cannot be added to another one.
            AppUtils.removeParentView(banner);
            container.removeAllViews();
            container.addView(banner);

            onAdShow();

        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    private UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError adError) {
            // Falls back to the TAG text and code -1 when the SDK gives no error object.
            String errMsg = TAG;
            int errCode = -1;
            if (adError != null) {
                errMsg = adError.getErrorMsg();
                errCode = adError.getErrorCode();
            }
            // An auto refresh that brings no ad keeps the banner on screen; only a requested load
            // fails.
            if (isAutoRefresh) {
                return;
            }

            if (banner != null) {
                // Only a failed requested load destroys the view, so the next loadAd builds a new
                // one.
                banner.destroy();
                banner = null;
            }

            isReady = false;
            onAdLoadFail(errCode, errMsg);
        }

        @Override
        public void onADReceive() {

            isReady = true;
            isShowFirst = false;
            // Records whether this ad came from a refresh (true) or from a requested load (false),
            // before the flag below is changed.
            getTrackInfo().setBannerAutoRefresh(isAutoRefresh);

            // Only the first receive after loadAd reports onAdLoad; later receives only make the
            // banner ready again.
            if (!isAutoRefresh) {
                isAutoRefresh = true;
                onAdLoad();
            }
        }

        @Override
        public void onADExposure() {
            /* 暂不统计首次展示 */
            if (isShowFirst) {
                isShowFirst = false;

            } else {
                onAdShow();
            }
        }

        @Override
        public void onADClosed() {
            onAdClosed();
        }

        @Override
        public void onADClicked() {
            onAdClicked();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    };
}
