/*
 * Holds the banner settings the game fills in before handing them to the SDK; it only stores the
 * values and checks none of them.
 */
package com.zy.advert.basics.extra;

import android.widget.FrameLayout;

import com.zy.advert.basics.configs.ZyBannerSize;
import com.zy.advert.basics.listener.ZyAdListener;

/**
 * Banner settings the game hands in. gravity, positionX and positionY stay -1 until set,
 * which ZyBannerUtil reads as unset; container is the game's own banner layout, if any.
 */
public class ZyBannerInfoBean {

    private String page;
    /**
     * Left at 0 unless set.
     */
    private int refreshTime;
    private int gravity = -1;
    /**
     * width and height default to 0 when not set.
     */
    private int width;
    private int height;
    /**
     * Null unless set, since an enum field has no default value.
     */
    private ZyBannerSize bannerSize;
    /**
     * Null until setAdListener is called.
     */
    private ZyAdListener adListener;
    private FrameLayout container;
    private int positionX = -1;
    private int positionY = -1;

    /**
     * page can only be written in this class.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ZyBannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(ZyBannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public ZyAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(ZyAdListener adListener) {
        this.adListener = adListener;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }
}
