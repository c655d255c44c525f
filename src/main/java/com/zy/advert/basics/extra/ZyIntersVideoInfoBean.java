/*
 * Full-screen video settings: image size, gdtPlayPolicy, orientation, volume and listener can be
 * read back, while level and page are only stored.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.listener.ZyAdListener;

/**
 * Full-screen video settings the game hands in. volumeOn stays false unless set.
 */
public class ZyIntersVideoInfoBean {

    private int imageW;
    private int imageH;
    private int level;
    private String page;
    /**
     * Stays 0 unless set; this class passes it on without checking it.
     */
    private int gdtPlayPolicy;
    private int orientation;
    private boolean volumeOn;
    /**
     * Null until setAdListener is called.
     */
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

    public int getGdtPlayPolicy() {
        return gdtPlayPolicy;
    }

    public void setGdtPlayPolicy(int gdtPlayPolicy) {
        this.gdtPlayPolicy = gdtPlayPolicy;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isVolumeOn() {
        return volumeOn;
    }

    public ZyAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ZyAdListener adListener) {
        this.adListener = adListener;
    }
}
