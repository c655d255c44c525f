package com.zy.advert.polymers.polymer.callback;

/**
 * @Description: 初始化广告回调
 */
public interface InitCallBack {
    /**
     * 初始化成功
     */
    void onInitSuccess(String msg);
    /**
     * 初始化失败
     */
    void onInitFail(String msg);
    /**
     * 显示开屏页时间
     */
    void onShowSplashTime(String msg);
    /**
     * 关闭开屏页
     */
    void onClosePage(String msg);
}
