/*
 * Rewarded video adapter: loadAd posts loadVideo to BaseAgent.HANDLER. loadVideo makes sure
 * ZyMintAgent is initialised, builds a new handler for the sub key, sets the sound from the config
 * and starts the load. The listener's callbacks set the shared isReady flag and report load, show,
 * click, close and completion to the base model. showAd clears isReady before showing, so each
 * load allows one show.
 */
package com.zy.mintegral;

import android.app.Activity;
import android.app.Application;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

/**
 * Mintegral rewarded video adapter on the video handler. A finished video is the reward, so
 * onVideoComplete reports onAdCompleted.
 */
public class ZyVideoOfMintegral extends AdRewardVideoModels {

    @Override
    public boolean isReady() {
        // Only re-asks the handler while the flag is set; once false, it stays false until the
        // next onVideoLoadSuccess, even if the handler becomes ready.
        if (isReady) {
            isReady = handler == null ? false : handler.isReady();
        }
        return isReady;
    }

    /**
     * Replaced on every load, so showAd always uses the handler from the latest load.
     */
    MTGInterstitialVideoHandler handler;
    private final String tag = "zy_ZyVideoOfMintegral_";

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        final Application context = BaseAgent.getApp();
        if (context == null) {
            LogUtils.d(tag + "context null");
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadVideo(ZyVideoOfMintegral.this, context);
            }
        };
        // Posting runs the load on BaseAgent.HANDLER's thread rather than the caller's.
        BaseAgent.HANDLER.post(runnable);
    }

    /**
     * Static with the adapter passed in, so the init callback can call it again for the same
     * adapter.
     */
    private static void loadVideo(final ZyVideoOfMintegral video, final Application context) {
        // Inits first when needed and loads again on result 1.
        if (!ZyMintAgent.getInstance().initialized) {
            ZyMintAgent.getInstance().init(context, video.getAppKey(), new CallBack() {
                @Override
                public void callback(String msg, int result) {
                    // After a successful init, the same load is tried again; any other result
                    // reports a load failure with code 0.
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
            video.handler = new MTGInterstitialVideoHandler(context, video.getSubKey());
            // The listener field is built with the adapter, so it already exists when the handler
            // receives it.
            video.handler.setRewardVideoListener(video.listener);
            ZyVideoInfoBean configInfo = video.getConfigInfo();
            // A missing config plays with sound, while a config left at its default volumeOn of
            // false plays muted.
            boolean volumeOn = configInfo != null ? configInfo.isVolumeOn() : true;
            // 1 静音，2 不静音
            video.handler.playVideoMute(volumeOn ? 2 : 1);
            // Reported before load, so the base model hears that the load started before any
            // result of this load.
            video.onAdStartLoad();
            video.handler.load();
        } catch (Exception e) {
            e.printStackTrace();
            // Any throw while building or loading reports a load failure with code -1 and the
            // exception message.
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
            // Cleared before show, so a second showAd before the next load fails with code -1
            // instead of showing twice.
            isReady = false;
            handler.show();
        } catch (Exception e) {
            // A throw from show reports code -3, and isReady stays false.
            onAdShowFail(-3, tag + "error:" + e.getMessage());
        }
    }

    InterstitialVideoListener listener = new InterstitialVideoListener() {

        @Override
        public void onLoadSuccess(String s) {
            // The first success only logs; readiness waits for onVideoLoadSuccess, when the video
            // itself has loaded.
            LogUtils.d(tag + "onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(String s) {
            isReady = true;
            onAdLoad();
        }

        @Override
        public void onVideoLoadFail(String s) {
            onAdLoadFail(0, tag + s);
        }

        @Override
        public void onAdShow() {
            // Qualified with the outer class, because inside the listener a bare onAdShow() would
            // call this method itself.
            ZyVideoOfMintegral.this.onAdShow();
        }

        @Override
        public void onAdClose(boolean b) {
            // The boolean passed in is ignored; a close is reported the same way either way.
            onAdClosed();
        }

        @Override
        public void onShowFail(String s) {
            onAdShowFail(0, tag + s);
        }

        @Override
        public void onVideoAdClicked(String s) {
            onAdClicked();
        }

        @Override
        public void onVideoComplete(String s) {
            onAdCompleted();
        }

        @Override
        public void onEndcardShow(String s) {
        }
    };
}
