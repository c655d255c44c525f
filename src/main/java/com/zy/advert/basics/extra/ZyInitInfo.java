/*
 * Holds the one initialization config for the process in an eagerly created singleton.
 * cacheInitInfo stores a ZyInitInfoBean, and every getter reads through it, returning an empty
 * string, null or DOMESTIC until a bean is cached. The ad model base classes fetch their per-type
 * config through these getters, so they see nothing until cacheInitInfo has run.
 */
package com.zy.advert.basics.extra;

public class ZyInitInfo {
    private static final ZyInitInfo ourInstance = new ZyInitInfo();
    private ZyInitInfoBean initInfo;

    public static ZyInitInfo getInstance() {
        return ourInstance;
    }

    private ZyInitInfo() {
    }

    public void cacheInitInfo(ZyInitInfoBean info) {
        this.initInfo = info;
    }

    public String getAppKey() {
        return initInfo != null ? initInfo.getAppKey() : "";
    }

    public String getChannel() {
        // The int channel is turned into text, so a bean whose channel was never set gives "0",
        // while no bean at all gives "".
        return initInfo != null ? initInfo.getChannel() + "" : "";
    }

    public ServerType getServerType() {
        return initInfo != null ? initInfo.getServerType() : ServerType.DOMESTIC;
    }

    public ZyInitInfoBean getInitInfo() {
        return initInfo;
    }

    public ZyVideoInfoBean getVideoInfo() {
        return initInfo != null ? initInfo.getVideoInfo() : null;
    }

    public ZyBannerInfoBean getBannerInfo() {
        return initInfo != null ? initInfo.getBannerInfo() : null;
    }

    public ZyIntersInfoBean getIntersInfo() {
        return initInfo != null ? initInfo.getIntersInfo() : null;
    }

    public ZySplashInfoBean getSplashInfo() {
        return initInfo != null ? initInfo.getSplashInfoBean() : null;
    }

    public ZyIntersVideoInfoBean getIntersVideoInfo() {
        return initInfo != null ? initInfo.getIntersVideoInfo() : null;
    }
}
