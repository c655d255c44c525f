/*
 * Interstitial base class: it caches the activity passed to loadAd for getValidActivity and reads
 * both the interstitial and the interstitial video configs from ZyInitInfo.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyIntersInfoBean;
import com.zy.advert.basics.extra.ZyIntersVideoInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;

import java.lang.ref.WeakReference;

/**
 * 插屏广告
 */
public abstract class ADInterstitialModels extends ADBaseModel {
    protected OnZyAdCallBack adListener;

    /**
     * 加载广告时缓存传入的 activity
     */
    @Override
    public void loadAd(Activity activity) {
        // Each call replaces the cached reference, so getValidActivity uses the activity of the
        // latest load.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setAdListener(OnZyAdCallBack adListener) {
        super.setAdListener(adListener);
        // Keeps a copy that subclasses can see, after super stores the one used by the event
        // methods.
        this.adListener = adListener;
    }

    /**
     * @return 插屏配置信息
     */
    public ZyIntersInfoBean getIntersConfigInfo() {
        return ZyInitInfo.getInstance().getIntersInfo();
    }

    /**
     * @return 插屏视频配置信息
     */
    public ZyIntersVideoInfoBean getIntersVideoConfigInfo() {
        return ZyInitInfo.getInstance().getIntersVideoInfo();
    }

}
