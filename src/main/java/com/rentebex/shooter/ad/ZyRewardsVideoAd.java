/*
 * Configures and shows the rewarded video ad and passes rewards back to the Unity game. The config
 * bean describes a portrait 1080x1920 video with sound off, a fixed user id and a reward of 1 gold
 * coin. Its listener logs lifecycle events and, on onRewards, calls RewardPlayed on the shared
 * UnityPlayerActivity. showVideo plays a loaded video or shows a toast when none is ready.
 */
package com.rentebex.shooter.ad;

import android.content.res.Configuration;

import com.zy.advert.basics.extra.ZyVideoInfoBean;
import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.wrapper.SDKAgent;
import com.rentebex.shooter.UnityPlayerActivity;

public class ZyRewardsVideoAd {

    private static final String TAG = "zy_video_";

    private static ZyAdListener adListener = new ZyAdListener() {
        @Override
        public void onLoadSuccess() {
            LogUtils.d(TAG+"onLoadSuccess");
        }

        @Override
        public void onShow() {
            LogUtils.d(TAG+"onShow");
        }

        @Override
        public void onClick() {
            LogUtils.d(TAG+"onClick");
        }

        @Override
        public void onClose() {
            LogUtils.d(TAG+"onClose");
        }

        @Override
        public void onRewards() {
            UnityPlayerActivity.SharedInstance().RewardPlayed();
        }

    };

    public static ZyVideoInfoBean initVideoConfigInfo() {
        ZyVideoInfoBean infoBean = new ZyVideoInfoBean();
        //设置数据
        infoBean.setImageW(1080);
        infoBean.setImageH(1920);
        infoBean.setLevel(0);
        infoBean.setPage("");
        infoBean.setUserId("user123");
        infoBean.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        infoBean.setMediaExtra("media_extra");
        infoBean.setRewardsName("金币");
        infoBean.setRewardAmount(1);
        infoBean.setVolumeOn(false);
        infoBean.setAdListener(adListener);
        return infoBean;
    }

    public static void showVideo(){
        if(SDKAgent.hasRewardsVideo()){
            SDKAgent.showRewardsVideo();
        }else{
            AppUtils.showToast("no video");
        }
    }
}
