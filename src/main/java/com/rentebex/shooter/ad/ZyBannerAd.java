/*
 * Configures the banner ad for the ad SDK and shows or hides it through SDKAgent.
 * initBannerConfigInfo hands the SDK a bean that carries the shared listener, and showBanner
 * displays a banner only if one is already loaded. The static showScene flag lets a caller ask for
 * a deferred display: when it is true, the next load success shows the banner and clears the flag.
 */
package com.rentebex.shooter.ad;

import android.view.Gravity;

import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

public class ZyBannerAd {

    private static final String TAG = "zy_banner_";

    /**
     * Pending display request, false by default; it is set through setShowScene and consumed by
     * the listener or by showBanner.
     */
    private static boolean showScene ;

    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG+"onLoadSuccess:"+isShowScene());
            if(isShowScene()){
                // Cleared before showing so that one request yields one display, not one per later
                // load.
                setShowScene(false);
                SDKAgent.showBanner();
            }
        }

        @Override
        public void onShow() {
            LogUtils.d(TAG+"onShow");
        }

        @Override
        public void onClick() {
            LogUtils.d(TAG+"onClick");
        }

        @Override
        public void onClose() {
            LogUtils.d(TAG+"onClose");
        }
    };

    public static ZyBannerInfoBean initBannerConfigInfo() {
        ZyBannerInfoBean infoBean = new ZyBannerInfoBean();
        infoBean.setPage("");
        infoBean.setRefreshTime(30);
        infoBean.setGravity(Gravity.BOTTOM);
        infoBean.setWidth(600);
        infoBean.setHeight(100);
        infoBean.setBannerSize(ZyBannerSize.BANNER_320_50);
        infoBean.setAdListener(adListener);
        return infoBean;
    }

    /**
     * 显示banner
     */
    public static void showBanner() {
        if (SDKAgent.hasBanner()) {
            setShowScene(false);
            SDKAgent.showBanner();
        } else {
            LogUtils.d(TAG + "no ready banner");
        }
    }

    /**
     * 关闭banner
     */
    public static void hiddenBanner() {
        SDKAgent.hiddenBanner();
    }

    private static boolean isShowScene() {
        return showScene;
    }

    public static void setShowScene(boolean showScene) {
        ZyBannerAd.showScene = showScene;
    }
}
