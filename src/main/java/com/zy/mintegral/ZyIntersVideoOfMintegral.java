/*
 * Adapts Mintegral interstitial video to the ad framework. loadAd posts a load to
 * BaseAgent.HANDLER, which makes sure the shared SDK agent is initialized. It then creates an
 * MTGInterstitialVideoHandler, applies the mute setting and loads. The listener sets isReady on
 * video load success and forwards show, close, click, completion and failures to the base model,
 * and showAd clears isReady before showing. isReady also asks the SDK handler, so an ad the SDK no
 * longer reports ready reads as not ready.
 */
package com.zy.mintegral;

import android.app.Activity;
import android.app.Application;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

public class ZyIntersVideoOfMintegral extends ADInterstitialModels {

    @Override
    public boolean isReady() {
        // Only a true flag is checked again against the handler. A false flag stays false without
        // asking the SDK.
        if (isReady) {
            isReady = handler == null ? false : handler.isReady();
        }
        return isReady;
    }

    MTGInterstitialVideoHandler handler;
    private final String tag = "zy_ZyIntersVideoOfMintegral_";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        final Application context = BaseAgent.getApp();
        // Without an application nothing is loaded and no failure callback is sent.
        if (context == null) {
            LogUtils.d(tag + "context null");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadVideo(ZyIntersVideoOfMintegral.this, context);
            }
        };
        BaseAgent.HANDLER.post(runnable);

    }

    private static void loadVideo(final ZyIntersVideoOfMintegral video, final Application context) {
        // If the SDK is not started, init runs and this method is called again on INIT_OK. Any
        // other result reports load failure 0.
        if (!ZyMintAgent.getInstance().initialized) {
            ZyMintAgent.getInstance().init(context, video.getAppKey(), new CallBack() {
                @Override
                public void callback(String msg, int result) {
                    if (Constant.INIT_OK == result) {
                        loadVideo(video, context);
                    } else {
                        video.onAdLoadFail(0, video.tag + "un init");
                    }
                }
            });
            return;
        }
        try {
            // Each load creates a new handler that replaces the previous one.
            video.handler = new MTGInterstitialVideoHandler(context, video.getSubKey());
            video.handler.setRewardVideoListener(video.listener);

            ZyIntersVideoInfoBean intersVideoConfigInfo = video.getIntersVideoConfigInfo();
            // Sound defaults to on when there is no config.
            boolean volumeOn = intersVideoConfigInfo != null ? intersVideoConfigInfo.isVolumeOn() : true;
            // 1 静音，2 不静音
            if (!volumeOn) {
                video.handler.playVideoMute(1);
            } else {
                video.handler.playVideoMute(2);
            }
            // onAdStartLoad is reported before load, and the outcome comes back through listener.
            video.onAdStartLoad();
            video.handler.load();
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while creating or loading is reported as load failure -1.
            video.onAdLoadFail(-1, video.tag + "load fail:" + e.getMessage());
        }
    }

    @Override
    public void showAd() {
        if (!isReady()) {
            onAdShowFail(-1, tag + "isReady:" + isReady);
            return;
        }
        try {
            // Cleared before show, so a second showAd fails with -1 until the next video load
            // success.
            isReady=false;
            handler.show();
        } catch (Exception e) {
            onAdShowFail(-3, tag + "error:" + e.getMessage());
        }
    }


    InterstitialVideoListener listener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(String s) {
            // This callback only logs. Readiness waits for onVideoLoadSuccess.
            LogUtils.d(tag + "onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(String s) {
            //广告加载成功
            isReady=true;
            onAdLoad();
        }

        @Override
        public void onVideoLoadFail(String s) {
            //广告加载失败
            onAdLoadFail(0, tag + s);
        }

        @Override
        public void onAdShow() {
            //广告展示
            ZyIntersVideoOfMintegral.this.onAdShow();
        }

        @Override
        public void onAdClose(boolean b) {
            //广告关闭
            onAdClosed();
        }

        @Override
        public void onShowFail(String s) {
            //广告展示失败
            onAdShowFail(0, tag + s);
        }

        @Override
        public void onVideoAdClicked(String s) {
            //点击
            onAdClicked();
        }

        @Override
        public void onVideoComplete(String s) {
            //整个视频播放完毕
            onAdCompleted();
        }

        @Override
        public void onEndcardShow(String s) {

        }


    };

}
