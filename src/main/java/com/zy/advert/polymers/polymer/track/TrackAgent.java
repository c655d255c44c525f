/*
 * Routes analytics calls to the optional UmAgent and AppFlyAgent trackers, and ad events to
 * AdTrackAgent. init must run first: it asks IntegrationChecker which SDKs are present and sets
 * umEnabled and appFlyEnabled. Every later lifecycle or event method forwards only to trackers
 * whose flag is set. trackAd also always reaches AdTrackAgent once it has an application and a
 * non-null event, whatever the flags.
 */
package com.zy.advert.polymers.polymer.track;

import android.app.Application;
import android.content.Context;

import com.ads.advertsdk.utils.appfly.AppFlyAgent;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.extra.ZyInitInfoBean;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.polymer.tracking.AdTrackAgent;
import com.zy.utils.um.UmAgent;

import java.util.Map;

public class TrackAgent {

    private final String logTag = "zy_ZyTrackAgent_";
    private static final TrackAgent instance = new TrackAgent();
    private boolean umEnabled;
    private boolean appFlyEnabled;

    public static TrackAgent getInstance() {
        return instance;
    }

    private TrackAgent() {
    }

    public void init(Application application, ZyInitInfoBean bean) {
        if (IntegrationChecker.isUtilSdk("um")) {
            umEnabled = true;
            // Push is checked separately, so um analytics can run with push off.
            boolean openPush = IntegrationChecker.isAdSdk("umPush");
            LogUtils.d(logTag + "start init um");
            // The channel is turned into a string by concatenation, so a null channel becomes
            // "null".
            UmAgent.getInstance().init(application, bean.getUmAppKey(), bean.getUmPushKey(), bean.getChannel() + "", openPush, bean.isOpenDebug());
        }
        if (IntegrationChecker.isUtilSdk("appFly")) {
            appFlyEnabled = true;
            LogUtils.d(logTag + "start init appFly");
            // The device's Android ID is passed along with the key.
            AppFlyAgent.getInstance().init(application, bean.getAppFlyKey(), AppUtils.getAndroidId(application), bean.isOpenDebug());
        }
    }

    /**
     * Before init both flags are false, so nothing is forwarded.
     */
    public void onCreate(Application application) {
        if (umEnabled)
            UmAgent.getInstance().onCreate(application);
        if (appFlyEnabled)
            AppFlyAgent.getInstance().onCreate(application);
    }

    public void onResume(Context context, String page) {
        if (umEnabled)
            UmAgent.getInstance().onResume(context, page);
    }

    public void onPause(Context context, String page) {
        if (umEnabled)
            UmAgent.getInstance().onPause(context, page);
    }

    public void trackEvent(Context context, String eventId) {
        if (umEnabled)
            UmAgent.getInstance().trackEvent(context, eventId);
    }

    public void trackEventWithParams(Context context, String eventId, Map<String, Object> map) {
        if (umEnabled)
            UmAgent.getInstance().trackEvent(context, eventId, map);
    }

    public void trackAppsFlyEvent(Context context, String eventName) {
        if (appFlyEnabled)
            AppFlyAgent.getInstance().customAppsFlyEvent(context, eventName);
    }

    /**
     * Logs an ad event and forwards it to the enabled trackers and the ad track agent.
     */
    public void trackAd(TrackInfoBean trackInfo) {
        // Falls back to BaseAgent.getApp(); the event is dropped only if both return null.
        Application application = BaseAgent.getApplication();
        if (application == null)
            application = BaseAgent.getApp();

        // The reason is logged only when logging is on; the call returns either way.
        if (application == null || trackInfo == null) {
            if (LogUtils.state()) {
                if (application == null)
                    LogUtils.d(logTag + "fail context null");
                if (trackInfo == null)
                    LogUtils.d(logTag + "fail trackInfo null");
            }
            return;
        }
        //ad param
        String adAppKey = trackInfo.getAdAppKey();
        String adType = trackInfo.getAdType();
        String adEventType = trackInfo.getAdEventType();
        String adPlacementId = trackInfo.getAdPlacementId();
        String adPageName = trackInfo.getPage();
        String adPlatform = trackInfo.getAdPlatform();
        String adMedia = trackInfo.getAdMedia();
        //log
        if (LogUtils.state()) {
            String extraLog = "";
            // Only these failure types carry an error code and message, e.g. "fail_1" appends
            // "error:code:<code> msg:<msg>".
            if ("error_1".equals(adEventType) || "showFail_1".equals(adEventType) || "fail_1".equals(adEventType))
                extraLog = "error:code:" + trackInfo.getErrorCode() + " msg:" + trackInfo.getErrorMsg();
            LogUtils.d(logTag + adPlatform + " " + adType + " " + adEventType + " " + extraLog);
        }
        if (umEnabled)
            UmAgent.getInstance().trackEvent(application, adPlatform, adType, adEventType, adMedia);
        if (appFlyEnabled)
            AppFlyAgent.getInstance().customAppsFlyEvent(application, adPlatform, adType, adEventType);

        // Sent regardless of umEnabled and appFlyEnabled.
        AdTrackAgent.getInstance().trackAdInfo(application, adType, adEventType, adAppKey, adPlacementId, adPageName, adPlatform, adMedia);
    }

    public void initCache(Application application) {
        // Records an app launch through AdTrackAgent; it does not depend on init or the tracker
        // flags.
        AdTrackAgent.getInstance().trackAppLaunch(application);
    }

}
