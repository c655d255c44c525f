/*
 * Adapts Mintegral banners to the ad framework. loadAd posts work to BaseAgent.HANDLER, which
 * initializes the shared SDK agent if needed and retries. It then builds an MTGBannerView sized
 * from the config and starts loading. The SDK listener maps load, impression, click and close
 * events onto the base-model callbacks and keeps isReady in step, and showAd moves the loaded view
 * into the given container. The loaded flag lets only the first success after each load call
 * report onAdLoad, while later successes, such as timed refreshes, only mark it ready.
 */
package com.zy.mintegral;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.basics.utils.ZyBannerUtil;

public class ZyBannerOfMIntegral extends ADBannerModels {

    /**
     * Null until loadBanner builds it. Released and set back to null when the SDK reports the
     * environment failure.
     */
    MTGBannerView bannerView;
    /**
     * Ad size passed to BannerSize, separate from the layout size of the view.
     */
    int width, height;

    @Override
    public boolean isReady() {
        // A missing view forces not-ready even if a listener set the flag.
        if (bannerView == null){
            isReady=false;
        }
        return isReady;
    }

    private final String tag = "zy_ZyBannerOfMIntegral_";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        Activity validActivity = getValidActivity();
        if (validActivity == null) {
            LogUtils.d(tag + "activity null");
            return;
        }

        // Loading is posted to BaseAgent.HANDLER, so the view is built later on that handler's
        // thread, not in the caller's.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadBanner(ZyBannerOfMIntegral.this, validActivity);
            }
        };
        BaseAgent.HANDLER.post(runnable);
    }

    /**
     * True once onAdLoad was reported for the current load. Reset just before each
     * bannerView.load().
     */
    boolean loaded;

    private static void loadBanner(final ZyBannerOfMIntegral banner, final Activity activity) {
        // If the SDK is not started, init is called and this method runs again from its callback
        // on success. A failed init is reported as load failure code 0.
        if (!ZyMintAgent.getInstance().initialized) {
            ZyMintAgent.getInstance().init(BaseAgent.getApp(), banner.getAppKey(), new CallBack() {
                @Override
                public void callback(String msg, int result) {
                    if (Constant.INIT_OK == result) {
                        loadBanner(banner, activity);
                    } else {
                        banner.onAdLoadFail(0, banner.tag + "un init");
                    }
                }
            });
            return;
        }
        ZyBannerInfoBean configInfo = banner.getConfigInfo();
        int refreshTime = configInfo.getRefreshTime();
        int configWidth = configInfo.getWidth();
        int configHeight = configInfo.getHeight();
        // Configured dimensions win only when both are positive. Otherwise the size is 600x150 for
        // BANNER_320_100 and 600x100 for any other size.
        if (configWidth > 0 && configHeight > 0) {
            banner.width = configWidth;
            banner.height = configHeight;
        } else {
            ZyBannerSize zyBannerSize = configInfo.getBannerSize();
            boolean is100 = ZyBannerSize.BANNER_320_100.equals(zyBannerSize);
            banner.width = 600;
            banner.height = is100 ? 150 : 100;
        }
        // The on-screen layout size comes from ZyBannerUtil and is kept apart from the ad size
        // above.
        int[] size = ZyBannerUtil.getInstance().defaultBannerSize(activity, configInfo);
        int layoutWidth= size[0];
        int layoutHeight = size[1];
        LogUtils.d(banner.tag + " width2:" + layoutWidth+" height:"+layoutHeight);

        try {
            banner.bannerView = new MTGBannerView(BaseAgent.getApp());
            LogUtils.d(banner.tag + " width:" + banner.width+" height:"+layoutHeight);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.gravity = Gravity.BOTTOM;
            banner.bannerView.setLayoutParams(layoutParams);
            BannerSize bannerSize = new BannerSize(5, banner.width, banner.height);
            banner.bannerView.setAllowShowCloseBtn(true);
            banner.bannerView.init(bannerSize, banner.getSubKey());
            //设置自动刷新间隔
            banner.bannerView.setRefreshTime(refreshTime);
            //设置监听
            banner.bannerView.setBannerAdListener(banner.bannerAdListener);
            //发起广告请求
            banner.onAdStartLoad();
            // Cleared before load so the first success of this request reports onAdLoad.
            banner.loaded = false;
            banner.bannerView.load();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or loading the view is reported as load failure -1.
            banner.onAdLoadFail(-1, banner.tag + "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        // Fails with -1 when the banner is not ready or there is no container.
        if (!isReady() || container == null) {
            onAdShowFail(-1, "isReady:" + isReady + " || container null");
            return;
        }
        try {
            // Ready is cleared first, so the same view isn't shown again until the SDK reports a
            // new success.
            isReady=false;
            // The view is detached from any earlier parent first, since a view can have only one
            // parent.
            AppUtils.removeParentView(bannerView);
            //把容器里面的视图移除掉然后再添加进去，保证命中率
            container.removeAllViews();
            container.addView(bannerView);
        } catch (Exception e) {
            e.printStackTrace();
            onAdShowFail(-3, "error:" + e.getMessage());
        }
    }

    BannerAdListener bannerAdListener = new BannerAdListener() {


        @Override
        public void onLoadFailed(String s) {
            isReady = false;
            // For this exact SDK message the view is released and a fresh load starts, and the
            // failure is still reported.
            if ("banner load failed because env is exception".equals(s)) {
                if (bannerView != null) {
                    bannerView.release();
                    bannerView = null;
                }
                loadAd(getValidActivity());
            }
            onAdLoadFail(0, s);
        }

        @Override
        public void onLoadSuccessed() {

            isReady = true;
            // Repeat successes from the same load only set isReady and don't call onAdLoad again.
            if (!loaded) {
                loaded = true;
                onAdLoad();
            }
        }

        @Override
        public void onLogImpression() {

            // An impression uses up the current ad, so ready is cleared.
            isReady = false;
            onAdShow();
        }

        @Override
        public void onClick() {

            onAdClicked();
        }

        @Override
        public void onLeaveApp() {
            LogUtils.d(tag + "onLeaveApp");
        }

        @Override
        public void showFullScreen() {

        }

        @Override
        public void closeFullScreen() {

        }

        @Override
        public void onCloseBanner() {

            onAdClosed();
        }
    };
}
