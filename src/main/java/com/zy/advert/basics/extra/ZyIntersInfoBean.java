/*
 * Interstitial settings: image size, orientation and listener can be read back, while level and
 * page are only stored.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.listener.ZyAdListener;

/**
 * Interstitial settings the game hands in.
 */
public class ZyIntersInfoBean {

    private int imageW;
    private int imageH;
    private int level;
    private String page;
    /**
     * An int that stays 0 unless set.
     */
    private int orientation;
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

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public ZyAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ZyAdListener adListener) {
        this.adListener = adListener;
    }
}
