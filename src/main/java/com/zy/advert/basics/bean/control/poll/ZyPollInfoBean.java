/*
 * Holds per-format lists of poll entries for three formats: interstitial, fullscreen video and
 * rewarded video. Each entry pairs a platform name with a show count.
 */
package com.zy.advert.basics.bean.control.poll;

import java.util.ArrayList;

public class ZyPollInfoBean {

    /**
     * Each list stays null until its setter is called, so callers must check for null before
     * iterating.
     */
    private ArrayList<ZyPollItemBean> interstitial;
    private ArrayList<ZyPollItemBean> fullscreen_video;
    private ArrayList<ZyPollItemBean> rewarded_video;

    public ArrayList<ZyPollItemBean> getInterstitial() {
        return interstitial;
    }

    public void setInterstitial(ArrayList<ZyPollItemBean> interstitial) {
        this.interstitial = interstitial;
    }

    public ArrayList<ZyPollItemBean> getFullscreen_video() {
        return fullscreen_video;
    }

    public void setFullscreen_video(ArrayList<ZyPollItemBean> fullscreen_video) {
        this.fullscreen_video = fullscreen_video;
    }

    public ArrayList<ZyPollItemBean> getRewarded_video() {
        return rewarded_video;
    }

    public void setRewarded_video(ArrayList<ZyPollItemBean> rewarded_video) {
        this.rewarded_video = rewarded_video;
    }
}
