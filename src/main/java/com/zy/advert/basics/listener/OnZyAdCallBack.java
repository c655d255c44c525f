/*
 * No-op OnAdListener that ad models hold as their listener; override only the events of interest.
 */
package com.zy.advert.basics.listener;

import com.zy.advert.basics.configs.TrackInfoBean;

public class OnZyAdCallBack implements OnAdListener {


    /**
     * ADBaseModel passes the same TrackInfoBean instance to every event of one model and rewrites
     * its event type and error fields each time, so copy any value that must outlive the callback.
     */
    @Override
    public void onAdLoad(TrackInfoBean bean) {

    }

    @Override
    public void onAdLoadFail(TrackInfoBean bean) {

    }

    @Override
    public void onAdShowFail(TrackInfoBean bean) {

    }

    @Override
    public void onAdShow(TrackInfoBean bean) {

    }

    @Override
    public void onAdClicked(TrackInfoBean bean) {

    }

    @Override
    public void onAdClosed(TrackInfoBean bean) {

    }

    @Override
    public void onAdCompleted(TrackInfoBean bean) {

    }

    @Override
    public void onAdError(TrackInfoBean bean) {

    }

    @Override
    public void onAdShouldLaunch(TrackInfoBean bean) {

    }

    @Override
    public void onTick(TrackInfoBean bean) {

    }

    @Override
    public void onAdStartLoad(TrackInfoBean bean) {

    }

}
