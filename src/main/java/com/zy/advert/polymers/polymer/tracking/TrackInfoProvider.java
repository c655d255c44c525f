/*
 * Turns ad type and event names into numeric string codes for reports, and hands out a single
 * TrackInfo shared by every report. The first getTrackInfo call builds that object. Each later
 * call updates the token, date, time, IP and network type, and it fills in any device or app field
 * that is still empty until a pass finds none empty. The codes here must match the reverse tables
 * in AdTrackAgent, or debug logs will show the wrong names.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.GoogleAdIdManager;
import com.zy.advert.polymers.polymer.config.UserAgentManager;
import com.zy.advert.polymers.polymer.network.DateFormatter;
import com.zy.advert.polymers.polymer.network.DeviceInfo;
import com.zy.advert.polymers.polymer.network.MacUtils;
import com.zy.advert.polymers.polymer.network.NetworkUtils;

class TrackInfoProvider {
    /**
     * Created on the first getTrackInfo call and reused afterwards, so every report changes this
     * same object.
     */
    private static TrackInfo info;
    /**
     * Becomes true only on a call that found no empty field; after that, the fill-in checks are
     * skipped for good.
     */
    private static boolean initialized = false;

    /**
     * Matching is exact and case-sensitive, so "splash" gives "6" but "Splash" gives "0". Empty
     * names also give "0".
     */
    static String adTypeCode(String type) {
        if (TextUtils.isEmpty(type)) {
            return "0";
        }
        switch (type) {
            case "banner":
                return "1";
            case "interstitial":
                return "2";
            case "native":
                return "3";
            case "rewarded_video":
                return "4";
            case "fullscreen_video":
                return "5";
            case "splash":
                return "6";
            default:
                return "0";
        }
    }

    /**
     * Same rule as adTypeCode: only an exact match gives a code, so "show_1" gives "4" and
     * anything else gives "0".
     */
    static String eventTypeCode(String name) {
        if (TextUtils.isEmpty(name)) {
            return "0";
        }
        switch (name) {
            case "load_1":
                return "1";
            case "fetch_1":
                return "2";
            case "fail_1":
                return "3";
            case "show_1":
                return "4";
            case "click_1":
                return "5";
            case "close_1":
                return "6";
            case "complete_1":
                return "7";
            default:
                return "0";
        }
    }

    /**
     * The first call returns the new instance at once, so the check for empty fields first runs on
     * the second call.
     */
    static TrackInfo getTrackInfo(Context context, String token) {
        if (info == null) {
            info = new TrackInfo(context, token);
            return info;
        }
        info.setToken(token);
        info.setEventDate(DateFormatter.getCurrentDate());
        info.setEventTime(System.currentTimeMillis() / 1000);
        // The IP comes from Constant.ip here, while the constructor reads it from IpFetcher.
        info.setNetIp(Constant.ip);
        info.setNetType(NetworkUtils.isConnected(context) ? NetworkUtils.getNetworkType(context) : 0);
        // Example: if the ad id is empty on the second call, it is fetched again and initialized
        // stays false. If nothing is empty on the third call, initialized becomes true, and from
        // the fourth call on only the lines above run. A source that keeps returning empty keeps
        // initialized false, so its fill-in repeats on every call.
        if (initialized) {
            LogUtils.d("zy_track completeInit");
            return info;
        }
        // stays true only if no field below had to be filled in again
        initialized = true;
        if (TextUtils.isEmpty(info.getImei())) {
            initialized = false;
            info.setImei(AppUtils.getDeviceId(context));
        }
        if (TextUtils.isEmpty(info.getAndroidId())) {
            initialized = false;
            info.setAndroidId(AppUtils.getAndroidId(context));
        }
        if (TextUtils.isEmpty(info.getAppKey())) {
            initialized = false;
            info.setAppKey(ZyInitInfo.getInstance().getAppKey());
        }
        if (TextUtils.isEmpty(info.getChannel())) {
            initialized = false;
            info.setChannel(ZyInitInfo.getInstance().getChannel());
        }
        if (TextUtils.isEmpty(info.getAppVersion())) {
            initialized = false;
            info.setAppVersion(MacUtils.getAppVersion(context));
        }
        if (TextUtils.isEmpty(info.getAppName())) {
            initialized = false;
            info.setAppName(AppUtils.getAppName(context));
        }
        if (TextUtils.isEmpty(info.getAppPackage())) {
            initialized = false;
            info.setAppPackage(AppUtils.getPackageName(context));
        }
        if (TextUtils.isEmpty(info.getOperator())) {
            initialized = false;
            info.setOperator(DeviceInfo.getSimOperator(context));
        }
        if (TextUtils.isEmpty(info.getPCode())) {
            initialized = false;
            info.setPCode(Constant.pCode);
        }
        if (TextUtils.isEmpty(info.getTCode())) {
            initialized = false;
            info.setTCode(DeviceInfo.getCountryIso(context));
        }
        if (TextUtils.isEmpty(info.getTimeZone())) {
            initialized = false;
            info.setTimeZone(MacUtils.getTimeZone());
        }
        if (TextUtils.isEmpty(info.getLanguage())) {
            initialized = false;
            info.setLanguage(DeviceInfo.getLocale());
        }
        if (TextUtils.isEmpty(info.getResolution())) {
            initialized = false;
            info.setResolution(DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context));
        }
        if (TextUtils.isEmpty(info.getModel())) {
            initialized = false;
            info.setModel(DeviceInfo.getDeviceModel());
        }
        if (TextUtils.isEmpty(info.getUserAgent())) {
            initialized = false;
            info.setUserAgent(UserAgentManager.getInstance().getUserAgent(context));
        }
        if (TextUtils.isEmpty(info.getGid())) {
            initialized = false;
            // Here the ad id is read from GoogleAdIdManager, while the constructor reads it from
            // AdvertisingIdHelper.
            info.setGid(GoogleAdIdManager.getInstance().getGoogleAdId(context));
        }
        return info;
    }
}
