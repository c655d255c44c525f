/*
 * Splash base class: it caches the loading activity and the container the ad view goes into, both
 * as weak references, and reads its config and ZyAdListener from the splash entry of ZyInitInfo. A
 * subclass gets a container through cacheContainer or showAd, can read it back through
 * getContainer and drops it with clearContainer.
 */
package com.zy.advert.basics.models;

import android.app.Activity;
import android.view.ViewGroup;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.extra.ZySplashInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.listener.ZyAdListener;

import java.lang.ref.WeakReference;

/**
 * 开屏广告
 */
public abstract class ADSplashModels extends ADBaseModel {
    /**
     * 在进行 showAd 时需要向该 container 中添加广告 view
     */
    protected WeakReference<ViewGroup> container;
    /**
     * 开屏类广告回调 监听
     */
    protected OnZyAdCallBack adListener;

    /**
     * 加载广告时缓存传入的 activity
     */
    @Override
    public void loadAd(Activity activity) {
        if (this.activityRef != null) {
            // The old reference is cleared before it is replaced, so only the newest activity is
            // held.
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 缓存 Splash|Open Ad container
     *
     * @param container 外界获取 广告视图容器
     */
    public void cacheContainer(ViewGroup container) {
        if (this.container != null) {
            this.container.clear();
            this.container = null;
        }
        this.container = new WeakReference<>(container);
    }

    /**
     * @return 开屏配置信息
     */
    public ZySplashInfoBean getInfo() {
        return ZyInitInfo.getInstance().getSplashInfo();
    }

    /**
     * @return 开屏配置中的回调监听
     */
    public ZyAdListener getCallBackListener() {
        // Null when no splash config has been cached; otherwise whatever the config's getListener
        // returns, with getInfo read once for the check and once for the value.
        return getInfo() != null ? getInfo().getListener() : null;
    }

    @Override
    public void setAdListener(OnZyAdCallBack adListener) {
        super.setAdListener(adListener);
        this.adListener = adListener;
    }

    /**
     * 如果有，可以获取 Splash|Open Ad container
     *
     * @return Splash|Open Ad container
     */
    public ViewGroup getContainer() {
        // Null if no container was cached, if clearContainer ran, or if the view was garbage
        // collected.
        return container != null ? container.get() : null;
    }

    /**
     * 清除 container
     */
    public void clearContainer() {
        if (this.container != null) {
            this.container.clear();
            this.container = null;
        }
    }

    /**
     * 展示广告
     */
    public abstract void showAd(ViewGroup container);
}
