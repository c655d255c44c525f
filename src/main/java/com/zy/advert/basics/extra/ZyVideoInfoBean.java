/*
 * Rewarded video settings; everything can be read back except level and page. ZyVideoOfMintegral
 * reads volumeOn from it to choose muted or unmuted play.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.listener.ZyAdListener;

/**
 * Rewarded video settings the game hands in.
 */
public class ZyVideoInfoBean {

    private int imageW;
    private int imageH;
    private int level;
    private String page;
    /**
     * userId, mediaExtra, rewardsName and rewardAmount are null or 0 until set, and this class
     * does not check them.
     */
    private String userId;
    private int orientation;
    private String mediaExtra;
    private String rewardsName;
    private int rewardAmount;
    /**
     * Defaults to false, so a bean whose volume was never set makes ZyVideoOfMintegral play muted,
     * while having no bean at all plays with sound.
     */
    private boolean volumeOn;
    private ZyAdListener adListener;

    public int getImageW() {
        return imageW;
    }

    public void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public int getImageH() {
        return imageH;
    }

    public void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    public ZyAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ZyAdListener adListener) {
        this.adListener = adListener;
    }
}
