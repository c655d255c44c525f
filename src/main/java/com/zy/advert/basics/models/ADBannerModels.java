package com.zy.advert.basics.models;

import android.view.ViewGroup;

import com.zy.advert.basics.extra.ZyBannerInfoBean;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.listener.OnZyAdCallBack;

import java.lang.ref.WeakReference;

/**
 * 横幅类型广告基类
 */
public abstract class ADBannerModels extends ADBaseModel {
    /**
     * Banner容器
     */
    private WeakReference<ViewGroup> container;
    /**
     * 是否处于前台
     */
    private boolean foreground;
    /**
     * 回调监听
     */
    protected OnZyAdCallBack adListener;

    /**
     * The superclass still needs its own copy, because ADBaseModel sends every event through its
     * own listener field.
     */
    @Override
    public void setAdListener(OnZyAdCallBack adListener) {
        super.setAdListener(adListener);
        this.adListener = adListener;
    }

    /**
     * 缓存 banner 广告容器
     *
     * @param container banner 广告容器
     */
    public void cacheContainer(ViewGroup container) {
        // Held weakly so the model does not keep the view alive. getContainer may then return null
        // after the view is collected.
        this.container = new WeakReference<>(container);
    }

    /**
     * @return 当前是否处于前台
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * @return banner 配置信息
     */
    public ZyBannerInfoBean getConfigInfo() {
        // Returns null until ZyInitInfo has cached init info.
        return ZyInitInfo.getInstance().getBannerInfo();
    }

    /**
     * @return banner 广告容器
     */
    public ViewGroup getContainer() {
        return container != null ? container.get() : null;
    }

    /**
     * 在 onResume 方法中调用
     */
    @Override
    public void onResume() {
        this.foreground = true;
    }

    /**
     * 在 onPause 方法中调用
     */
    @Override
    public void onPause() {
        this.foreground = false;
    }

    /**
     * 当 banner 组件 onCreate 时调用
     */
    public void onCreate() {
        // Counts as foreground before any onResume. Until onCreate or onResume runs, isForeground
        // returns false.
        this.foreground = true;
    }

    /**
     * 展示广告
     *
     * @param container 放置广告视图的容器
     */
    public abstract void showAd(ViewGroup container);
}
