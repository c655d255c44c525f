package com.zy.advert.basics.listener;

import com.zy.advert.basics.configs.TrackInfoBean;

/**
 * 广告回调接口
 */
public interface OnAdListener {
    /**
     * 广告 SDK 加载成功
     *
     * @param bean 包含广告类型信息
     */
    void onAdLoad(TrackInfoBean bean);

    /**
     * 广告 SDK 加载失败
     *
     * @param bean 包含广告类型、error_code、error_msg：errorCode, errorMsg
     */
    void onAdLoadFail(TrackInfoBean bean);

    /**
     * 广告播放失败
     *
     * @param bean 包含广告类型、error_code、error_msg：errorCode, errorMsg
     */
    void onAdShowFail(TrackInfoBean bean);

    /**
     * 广告播放成功
     *
     * @param bean 包含广告相关信息
     */
    void onAdShow(TrackInfoBean bean);

    /**
     * 广告点击
     *
     * @param bean 包含广告相关信息
     */
    void onAdClicked(TrackInfoBean bean);

    /**
     * 广告关闭
     *
     * @param bean 包含广告相关信息
     */
    void onAdClosed(TrackInfoBean bean);

    /**
     * 广告完成
     *
     * @param bean 包含广告相关信息
     */
    void onAdCompleted(TrackInfoBean bean);

    /**
     * 广告出错
     *
     * @param bean 包含广告相关信息
     */
    void onAdError(TrackInfoBean bean);

    /**
     * 开幕广告唤醒
     *
     * @param bean 包含开幕广告相关信息
     */
    void onAdShouldLaunch(TrackInfoBean bean);

    /**
     * 广告倒计时
     *
     * @param bean 包含广告相关信息
     */
    void onTick(TrackInfoBean bean);

    /**
     * 广告开始加载
     * @param bean 包含广告相关信息
     */
    void onAdStartLoad(TrackInfoBean bean);

}
