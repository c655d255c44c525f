/*
 * Argument-free ad lifecycle events, from load through show, reward, completion, close and click;
 * ZyAdListener implements each one as a no-op.
 */
package com.zy.advert.basics.listener;

public interface OnAdBaseCallBack {
    /**
     * 开始广告加载
     *
     */
    void onLoadStart();
    /**
     * 广告 SDK 加载成功
     *
     */
    void onLoadSuccess();
    /**
     * 广告 SDK 加载失败
     *
     */
    void onLoadFail();

    void onShow();

    void onShowFail();

    void onRewards();

    void onComplete();

    void onClose();

    void onClick();
}
