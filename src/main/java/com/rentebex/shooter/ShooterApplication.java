/*
 * Fills one ZyInitInfoBean with the fixed keys, channel, server type and debug flag from
 * ZyConstant, plus the per-type configs built by the four ad classes, then hands it to
 * SDKAgent.initOnApplication. Application.onCreate runs before any activity is created, so the SDK
 * has these settings before SplashActivity calls into it.
 */
package com.rentebex.shooter;

import android.app.Application;

import com.rentebex.shooter.ad.ZyBannerAd;
import com.rentebex.shooter.ad.ZyConstant;
import com.rentebex.shooter.ad.ZyIntersVideoAd;
import com.rentebex.shooter.ad.ZyInterstitialAd;
import com.rentebex.shooter.ad.ZyRewardsVideoAd;
import com.zy.advert.basics.extra.ZyInitInfoBean;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;

/**
 * Starts the ad SDK with the game's keys and its settings for each ad type.
 */
public class ShooterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZyInitInfoBean info = new ZyInitInfoBean();
        info.setAppKey(ZyConstant.APP_KEY);
        info.setChannel(ZyConstant.CHANNEL);
        info.setUmAppKey(ZyConstant.UM_APP_KEY);
        info.setUmPushKey(ZyConstant.UM_MSG_KEY);
        info.setServerType(ZyConstant.SERVER_TYPE);
        info.setOpenDebug(ZyConstant.DEBUG);
        info.setBannerInfo(ZyBannerAd.initBannerConfigInfo());
        info.setIntersInfo(ZyInterstitialAd.initIntersConfigInfo());
        info.setVideoInfo(ZyRewardsVideoAd.initVideoConfigInfo());
        info.setIntersVideoInfo(ZyIntersVideoAd.initIntersVideoConfigInfo());
        SDKAgent.initOnApplication(this, info);
    }
}
