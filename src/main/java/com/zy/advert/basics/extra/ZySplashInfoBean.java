/*
 * Splash settings with a settable listener. Timeout, image size and orientation have only getters,
 * so they read 0 unless something else fills them in.
 */
package com.zy.advert.basics.extra;

import com.zy.advert.basics.listener.ZyAdListener;

/**
 * Splash settings the game hands in; its listener hears onClose when the splash page may close.
 */
public class ZySplashInfoBean {

    private ZyAdListener listener;
    private int timeOut;
    private int imageWidth;
    private int imageHeight;
    private int orientation;

    public ZyAdListener getListener() {
        return listener;
    }

    public void setListener(ZyAdListener listener) {
        this.listener = listener;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getOrientation() {
        return orientation;
    }
}
