/*
 * Carries the fields that describe one ad event for reporting: which ad and placement it concerns,
 * which event occurred, and error details when there are any. Every member is a plain getter or
 * setter with no validation.
 */
package com.zy.advert.basics.configs;

public class TrackInfoBean {

    private String adType;//广告格式
    private String adPlatform;// 广告平台
    private String page;
    /**
     * Exposed as isBannerAutoRefresh/setBannerAutoRefresh rather than by the field name, and false
     * until set.
     */
    private boolean isBannerAutoRefresh;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    private String adAppKey;

    private String adPlacementId;

    private String adMedia;

    private String adEventType;// 上报事件
    /**
     * Defaults to 0 when no error was set, so an unset code cannot be told apart from an explicit
     * 0.
     */
    private int errorCode;// 广告错误码
    /**
     * Null unless a setter supplies a message.
     */
    private String errorMsg;// 广告错误信息

    public String getAdAppKey() {
        return adAppKey;
    }

    public void setAdAppKey(String adAppKey) {
        this.adAppKey = adAppKey;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public String getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }



    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdEventType() {
        return adEventType;
    }

    public void setAdEventType(String adEventType) {
        this.adEventType = adEventType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isBannerAutoRefresh() {
        return isBannerAutoRefresh;
    }

    /**
     * Assigns the field directly, because the parameter name differs from the field name.
     */
    public void setBannerAutoRefresh(boolean bannerAutoRefresh) {
        isBannerAutoRefresh = bannerAutoRefresh;
    }
}
