/*
 * Rewarded video base class: it caches the activity from loadAd for getValidActivity and reads the
 * video config from ZyInitInfo, which stays null until init info is cached.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告，继承自 {@link ADBaseModel}
 */
public abstract class AdRewardVideoModels extends ADBaseModel {
    protected OnZyAdCallBack adListener;



    @Override
    public void loadAd(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }



    @Override
    public void setAdListener(OnZyAdCallBack adListener) {
        super.setAdListener(adListener);
        // Both this copy and the base field must hold the listener, since the base event methods
        // read only their own.
        this.adListener = adListener;
    }
    /**
     * @return 激励视频配置信息
     */
    public ZyVideoInfoBean getConfigInfo() {
        return ZyInitInfo.getInstance().getVideoInfo();
    }


}
