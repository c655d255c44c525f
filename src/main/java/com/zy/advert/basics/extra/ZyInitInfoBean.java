/*
 * Plain mutable holder of the startup settings: keys, channel, server type, debug flag, start time
 * and one config bean per ad type. Nothing here checks input; ZyInitInfo keeps one instance, and
 * the ad models read the per-type beans through it.
 */
package com.zy.advert.basics.extra;

public class ZyInitInfoBean {
    private String appKey;//开发者申请的key
    /**
     * Stored as an int, so it is 0 when never set; ZyInitInfo.getChannel converts it to text.
     */
    private int channel;//渠道号
    private String umAppKey;//友盟key
    private String umPushKey;//友盟推送key
    private String appFlyKey;//appfly key
    /**
     * Leaving this null makes ZyInitInfo.getServerType return null rather than its DOMESTIC
     * default.
     */
    private ServerType serverType;//本次数据来源服务器类型  是开发？ 海外？ 国内？
    private boolean openDebug;
    private long startAppTime;//开始游戏时间 时间戳
    /**
     * Read by ZyInitInfo.getVideoInfo and, through it, by AdRewardVideoModels.getConfigInfo; if
     * left null, both return null.
     */
    private ZyVideoInfoBean videoInfo;
    /**
     * Returned by ADBannerModels.getConfigInfo through ZyInitInfo.getBannerInfo.
     */
    private ZyBannerInfoBean bannerInfo;
    /**
     * Together with intersVideoInfo, read by ADInterstitialModels through ZyInitInfo; either can
     * be null on its own.
     */
    private ZyIntersInfoBean intersInfo;
    private ZyIntersVideoInfoBean intersVideoInfo;
    /**
     * Field and accessors use the SplashInfoBean name, unlike the other ad beans;
     * ZyInitInfo.getSplashInfo reads it for ADSplashModels, including that model's callback
     * listener.
     */
    private ZySplashInfoBean splashInfoBean;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    public String getUmPushKey() {
        return umPushKey;
    }

    public void setUmPushKey(String umPushKey) {
        this.umPushKey = umPushKey;
    }

    public String getAppFlyKey() {
        return appFlyKey;
    }

    public void setAppFlyKey(String appFlyKey) {
        this.appFlyKey = appFlyKey;
    }

    public ServerType getServerType() {
        return serverType;
    }

    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public boolean isOpenDebug() {
        return openDebug;
    }

    public void setOpenDebug(boolean openDebug) {
        this.openDebug = openDebug;
    }

    public long getStartAppTime() {
        return startAppTime;
    }

    public void setStartAppTime(long startAppTime) {
        this.startAppTime = startAppTime;
    }

    public ZyVideoInfoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(ZyVideoInfoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public ZyBannerInfoBean getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ZyBannerInfoBean bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public ZyIntersInfoBean getIntersInfo() {
        return intersInfo;
    }

    public void setIntersInfo(ZyIntersInfoBean intersInfo) {
        this.intersInfo = intersInfo;
    }

    public ZyIntersVideoInfoBean getIntersVideoInfo() {
        return intersVideoInfo;
    }

    public void setIntersVideoInfo(ZyIntersVideoInfoBean intersVideoInfo) {
        this.intersVideoInfo = intersVideoInfo;
    }

    public ZySplashInfoBean getSplashInfoBean() {
        return splashInfoBean;
    }

    public void setSplashInfoBean(ZySplashInfoBean splashInfoBean) {
        this.splashInfoBean = splashInfoBean;
    }
}
