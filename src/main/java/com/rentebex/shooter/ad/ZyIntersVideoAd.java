/*
 * Builds the interstitial-video configuration for the ad SDK and shows that ad on demand. The bean
 * asks for a 1080x1920 portrait image with level 0, an empty page and the auto-play policy, and it
 * attaches a listener that only logs lifecycle events. showIntersVideo checks that an ad is ready
 * first and otherwise only logs, so callers get no signal that nothing was shown.
 */
package com.rentebex.shooter.ad;

import android.content.res.Configuration;

import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

public class ZyIntersVideoAd {

    private static final String TAG = "zy_inters_video_";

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


    public static ZyIntersVideoInfoBean initIntersVideoConfigInfo() {
        ZyIntersVideoInfoBean extraBean = new ZyIntersVideoInfoBean();
        //设置数据
        extraBean.setImageW(1080);
        extraBean.setImageH(1920);
        extraBean.setLevel(0);
        extraBean.setPage("");
        extraBean.setGdtPlayPolicy(Constant.AUTO_PLAY_VIDEO);
        extraBean.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        extraBean.setAdListener(adListener);
        return extraBean;
    }

    /**
     * Can be called whether or not an ad has loaded; a missing ad produces a debug log rather than
     * an error or a retry.
     */
    public static void showIntersVideo() {
        if (SDKAgent.hasIntersVideo()) {
            LogUtils.d(" zy_ZyTrackAgent start show");
            SDKAgent.showIntersVideo();
        } else {
            LogUtils.d("zy_inters_video_"+" zy_ZyTrackAgent no intersVideo ready to show!");
        }
    }
}
