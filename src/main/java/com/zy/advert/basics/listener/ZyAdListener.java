/*
 * No-op OnAdBaseCallBack; ADSplashModels.getCallBackListener returns this type from the splash
 * config, so subclasses override only the events they handle.
 */
package com.zy.advert.basics.listener;

public class ZyAdListener implements OnAdBaseCallBack {

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onShowFail() {

    }

    @Override
    public void onRewards() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onClick() {

    }
}
