/*
 * Shared state and event plumbing for every ad type: a subclass stores its identity (app key, sub
 * key, platform, type, media, page), loads through a platform SDK and calls the on* methods as
 * that SDK reports events. Each on* method logs, updates the loading or readiness state, stamps an
 * event type on one reused TrackInfoBean and forwards it to the OnZyAdCallBack if one is set. A
 * load starts at onAdStartLoad and ends at onAdLoad, at onAdLoadFail or at a 30 second timeout
 * that is checked lazily in isLoading.
 */
package com.zy.advert.basics.models;

import android.app.Activity;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.listener.OnZyAdCallBack;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 所有广告类型的基类
 */
public abstract class ADBaseModel {
    /**
     * 所属广告媒体ID
     */
    private String appKey;
    /**
     * 所属广告子 Key：广告位 ID 或者 plc_id 或者 zone_id等(任何你想称呼的)
     */
    private String subKey;
    /**
     * 所属渠道
     */
    private String platformName;
    /**
     * 当前广告所属  广告类型：splash banner rewardVideo interstitial ...
     */
    private String adType;
    /**
     * 广告媒体
     */
    private String adMedia;
    /**
     * 广告是否就绪
     */
    public boolean isReady;
    /**
     * 广告 log 标签
     */
    private final String logTag = Constant.AD_PROCESS_AD;
    /**
     * 广告监听
     */
    private OnZyAdCallBack adListener;
    /**
     * 广告优先级
     */
    private double priority;
    /**
     * 当前广告所在页面
     */
    private String page;
    /**
     * 当前广告加载后花费时长
     */
    private int hasLoadTime;
    /**
     * 广告是否在加载
     */
    private boolean loading;
    /**
     * 广告开始加载时间戳
     */
    private long loadStartTime;
    /**
     * 广告主动传递的 activity
     */
    WeakReference<Activity> activityRef;
    /**
     * 广告包含的信息
     */
    private TrackInfoBean trackInfo;


    /**
     * 判断广告是否加载中
     */
    public boolean isLoading() {
        // hasLoadTime is only refreshed here, when isLoading is called during a load; after the
        // load ends it keeps the last value computed.
        if (loading) {
            // Integer division truncates to whole seconds: a load started 29,999 ms ago gives 29
            // and still counts as loading, while one started 30,000 ms ago gives 30 and is timed
            // out below.
            final int hasLoadTime = (int) ((System.currentTimeMillis() - loadStartTime) / 1000);
            setHasLoadTime(hasLoadTime);
            //如果加载时长超过了 30 秒设置 loading 为 false
            if (hasLoadTime >= 30) {
                // The timeout only clears the flag; no onAdLoadFail event or listener call is made
                // here.
                loading = false;
            }
        }
        return loading;
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 返回广告媒体ID
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置广告媒体ID
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 所属广告子Key：广告位 ID 或者 plc_id 或者 zone_id等
     */
    public String getSubKey() {
        return subKey;
    }

    /**
     * 设置所属广告子Key：广告位 ID 或者 plc_id 或者 zone_id等
     */
    public void setSubKey(String subKey) {
        this.subKey = subKey;
    }

    /**
     * 返回当前广告所属渠道
     */
    public String getPlatformName() {
        return platformName;
    }

    /**
     * 设置当前广告所属渠道
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    /**
     * 获取广告媒体
     */
    public String getAdMedia() {
        return adMedia;
    }

    /**
     * 设置广告媒体
     */
    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }


    /**
     * 获取广告优先级
     */
    private double getPriority() {
        // Private, and read only by the log line in onAdLoad when no listener is set.
        return priority;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Subclasses define readiness themselves; the public isReady field, set by onAdLoad and
     * cleared by onAdShow, is separate state they may consult.
     */
    public abstract boolean isReady();

    /**
     * 设置广告监听
     */
    public void setAdListener(OnZyAdCallBack adListener) {
        // Subclasses override this to keep their own copy of the listener and call super first, so
        // that this field, which the on* methods use, and theirs hold the same object.
        this.adListener = adListener;
    }

    /**
     * 获取广告监听
     */
    public OnZyAdCallBack getAdListener() {
        return adListener;
    }

    /**
     * 获取广告加载所花时间
     */
    public int getHasLoadTime() {
        return hasLoadTime;
    }

    /**
     * 设置广告加载所花时间
     */
    private void setHasLoadTime(int hasLoadTime) {
        this.hasLoadTime = hasLoadTime;
    }
    /**
     * 缓存的 activity 无效时从 {@link BaseAgent} 获取当前 activity
     */
    public Activity getValidActivity() {
        // Falls back to BaseAgent.getCurrentActivity when loadAd cached no activity, when garbage
        // collection cleared the weak reference, or when the cached activity is finishing.
        Activity act = activityRef != null ? activityRef.get() : null;
        return (act == null || act.isFinishing()) ? BaseAgent.getCurrentActivity() : act;
    }

    /**
     * 加载广告
     */
    public void loadAd(Activity activity) {
    }

    /**
     * 显示广告
     */
    public void showAd() {
    }

    /**
     * 在相应的 window 事件中调用
     */
    public void onResume() {
    }

    /**
     * 在相应的 window 事件中调用
     */
    public void onPause() {
    }

    /**
     * 在相应的 window 事件中调用
     */
    public void onDestroy() {
    }

    /**
     * 开始广告加载
     */
    public void onAdStartLoad() {
        setLoading(true);
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdStartLoad");
        // isLoading measures elapsed time from this stamp, so calling onAdStartLoad again restarts
        // the 30 second window.
        loadStartTime = System.currentTimeMillis();
        if (adListener != null) {
            // Each on* method below reuses the bean from getTrackInfo, which clears the error
            // fields, then sets its own event type, here load_1.
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("load_1");
            adListener.onAdStartLoad(trackInfo);
        }
    }



    /**
     * 广告 SDK 加载成功
     */
    public void onAdLoad() {
        setLoading(false);
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdLoad");
        // Marks the ad ready in the public isReady field; onAdShow clears it again, so each load
        // covers one show.
        isReady = true;
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("fetch_1");
            adListener.onAdLoad(trackInfo);
        } else {
            // Without a listener the load still marks the ad ready; only this debug line records
            // it.
            LogUtils.d("zy_onAdLoad adListener is null:" + (getPriority()));
        }
    }




    /**
     * 广告 SDK 加载失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    public void onAdLoadFail(int errorCode, String errorMsg) {
        setLoading(false);
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdLoadFail_" + errorCode + " msg:" + errorMsg);
        if (adListener != null) {
            trackInfo = getTrackInfo();
            // Error fields are set after getTrackInfo, which resets them to empty and 0; reversing
            // the order would send a blank error.
            trackInfo.setAdEventType("fail_1");
            trackInfo.setErrorCode(errorCode);
            trackInfo.setErrorMsg(errorMsg);
            adListener.onAdLoadFail(trackInfo);
        }
    }

    /**
     * 广告播放成功
     */
    public void onAdShow() {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdShow");
        // A shown ad stays not ready until the next onAdLoad.
        isReady = false;
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("show_1");
            adListener.onAdShow(trackInfo);
        }
    }

    /**
     * 广告播放失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误消息
     */
    public void onAdShowFail(int errorCode, String errorMsg) {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdShowFail:" + errorCode + " msg:" + errorMsg);
        if (adListener != null) {
            trackInfo = getTrackInfo();
            // Unlike a load failure, a show failure leaves isReady as it was.
            trackInfo.setAdEventType("showFail_1");
            trackInfo.setErrorCode(errorCode);
            trackInfo.setErrorMsg(errorMsg);
            adListener.onAdShowFail(trackInfo);
        }
    }



    /**
     * 广告点击
     */
    public void onAdClicked() {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdClicked");
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("click_1");
            adListener.onAdClicked(trackInfo);
        }
    }

    /**
     * 广告关闭
     */
    public void onAdClosed() {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdClosed");
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("close_1");
            adListener.onAdClosed(trackInfo);
        }
    }


    /**
     * 广告完成
     */
    public void onAdCompleted() {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdCompleted");
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("complete_1");
            adListener.onAdCompleted(trackInfo);
        }
    }

    /**
     * Sent on each countdown tick with no log line, and with the event type tick rather than a
     * name ending in _1.
     */
    public void onTick(long millisUntilFinished) {
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("tick");
            adListener.onTick(trackInfo);
        }
    }

    /**
     * 开幕广告唤醒
     */
    public void onAdShouldLaunch() {
        LogUtils.d(logTag + (platformName) + "_" + adType + "_onAdShouldLaunch");
        if (adListener != null) {
            trackInfo = getTrackInfo();
            trackInfo.setAdEventType("launch_1");
            adListener.onAdShouldLaunch(trackInfo);
        }
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPage() {
        return page;
    }

    /**
     * 返回 trackInfo
     */
    public TrackInfoBean getTrackInfo() {
        // The bean is built once from the identity fields as they are at first use; later calls to
        // setAppKey, setSubKey, setAdType, setPage, setPlatformName or setAdMedia do not change
        // it.
        if (trackInfo == null) {
            trackInfo = new TrackInfoBean();
            trackInfo.setAdAppKey(appKey);
            trackInfo.setAdMedia(adMedia);
            trackInfo.setAdPlacementId(subKey);
            trackInfo.setAdType(adType);
            trackInfo.setPage(page);
            trackInfo.setAdPlatform(platformName);
        }
        // Clearing the error on every call keeps a previous failure's code and message off later
        // success events that share this bean.
        trackInfo.setErrorMsg("");
        trackInfo.setErrorCode(0);
        return trackInfo;
    }
}
