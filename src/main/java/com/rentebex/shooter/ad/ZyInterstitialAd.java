/*
 * Configures and shows the plain interstitial ad. The config bean asks for a 600x600 portrait
 * image at level 0 with an empty page and a listener that only logs. showInterstitial displays a
 * loaded ad or, if none is ready, tells the user with a toast.
 */
package com.rentebex.shooter.ad;

import android.content.res.Configuration;

import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

public class ZyInterstitialAd {

    private static String TAG = "zy_inters_";

    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG+"onLoadSuccess");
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

    public static ZyIntersInfoBean initIntersConfigInfo() {
        ZyIntersInfoBean intersInfoBean = new ZyIntersInfoBean();
        intersInfoBean.setImageW(600);
        intersInfoBean.setImageH(600);
        intersInfoBean.setLevel(0);
        intersInfoBean.setPage("");
        intersInfoBean.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        intersInfoBean.setAdListener(adListener);
        return intersInfoBean;
    }

    /**
     * Unlike the video interstitial, a missing ad here is shown to the user as a toast instead of
     * only a log line.
     */
    public static void showInterstitial() {
        if (SDKAgent.hasInters()) {
            SDKAgent.showInters();
        } else {
            AppUtils.showToast("no interstitial");
        }
    }
}
