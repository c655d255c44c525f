/*
 * Holds one snapshot of device, app and network values that goes into every tracking report. The
 * constructor reads each value once from the helper classes and ZyInitInfo, and fillParams then
 * copies them into a parameter map under the short keys the server receives. TrackInfoProvider
 * keeps one instance. Before each report it uses the setters to update the token, time, IP and
 * network type, and it uses the getters to find empty fields and read them again. sdkVersion,
 * osVersion and osType have no setters, so they keep the values they got at construction.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.os.Build;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.PkgConfig;
import com.zy.advert.polymers.polymer.AdvertisingIdHelper;
import com.zy.advert.polymers.polymer.config.UserAgentManager;
import com.zy.advert.polymers.polymer.network.DateFormatter;
import com.zy.advert.polymers.polymer.network.DeviceInfo;
import com.zy.advert.polymers.polymer.network.IpFetcher;
import com.zy.advert.polymers.polymer.network.MacUtils;
import com.zy.advert.polymers.polymer.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

class TrackInfo {
    /**
     * Name of the event being reported, such as "app_launch" or "ad_info". It is sent under
     * "token", and the debug log reads it back from the request map.
     */
    private String token;
    private long eventTime;
    private String eventDate;
    private String androidId;
    private String imei;
    private String appVersion;
    private String appName;
    private String appPackage;
    private String channel;
    private String appKey;
    private String netIp;
    private String operator;
    private String pCode;
    /**
     * Holds 0 when the device reports no connection; otherwise it holds the value from
     * NetworkUtils.getNetworkType.
     */
    private int netType;
    private String sdkVersion;
    private String timeZone;
    private String language;
    private String resolution;
    private String model;
    private String osVersion;
    private int osType;
    private String userAgent;
    private String gid;
    private String tCode;

    /**
     * Every field is read here in one pass, so a fresh instance carries each value as it is at
     * creation. A helper that returns empty at this moment leaves its field empty until
     * TrackInfoProvider fills it in.
     */
    TrackInfo(Context context, String token) {
        this.token = token;
        netIp = IpFetcher.getInstance().getIp(context);
        // Integer division turns milliseconds into whole seconds and drops the fraction, so 12,345
        // ms becomes 12.
        eventTime = System.currentTimeMillis() / 1000;
        eventDate = DateFormatter.getCurrentDate();
        imei = AppUtils.getDeviceId(context);
        androidId = AppUtils.getAndroidId(context);
        sdkVersion = PkgConfig.SDK_VERSION;
        appVersion = MacUtils.getAppVersion(context);
        appKey = ZyInitInfo.getInstance().getAppKey();
        appName = AppUtils.getAppName(context);
        appPackage = AppUtils.getPackageName(context);
        channel = ZyInitInfo.getInstance().getChannel();
        operator = DeviceInfo.getSimOperator(context);
        tCode = DeviceInfo.getCountryIso(context);
        netType = NetworkUtils.isConnected(context) ? NetworkUtils.getNetworkType(context) : 0;
        timeZone = MacUtils.getTimeZone();
        // No separator goes between the "Android" prefix and the release string.
        osVersion = "Android" + Build.VERSION.RELEASE;
        pCode = Constant.pCode;
        language = DeviceInfo.getLocale();
        // Width and height are joined with "x", so 1080 and 1920 give "1080x1920".
        resolution = DeviceInfo.getScreenWidth(context) + "x" + DeviceInfo.getScreenHeight(context);
        model = DeviceInfo.getDeviceModel();
        // Fixed at 1 for every report, and no setter changes it.
        osType = 1;
        userAgent = UserAgentManager.getInstance().getUserAgent(context);
        gid = AdvertisingIdHelper.getInstance().getAdId(context);
    }

    /**
     * Writes 24 keys into the given map and returns that same map, so a caller's extra map comes
     * back filled in; a null argument gets a new HashMap. These puts come after the caller's
     * entries, so a caller key with one of these names is overwritten. eventTime, netType and
     * osType go in as Long and Integer objects, not strings.
     */
    Map<String, Object> fillParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        String key = "token";
        params.put(key, token);
        key = "event_time";
        params.put(key, eventTime);
        key = "event_date";
        params.put(key, eventDate);
        key = "imei";
        params.put(key, imei);
        key = "android_id";
        params.put(key, androidId);
        key = "sdkv";
        params.put(key, sdkVersion);
        key = "appv";
        params.put(key, appVersion);
        key = "appkey";
        params.put(key, appKey);
        key = "app_name";
        params.put(key, appName);
        key = "app_pkg";
        params.put(key, appPackage);
        key = "channel";
        params.put(key, channel);
        key = "net_ip";
        params.put(key, netIp);
        key = "operator";
        params.put(key, operator);
        key = "pcode";
        params.put(key, pCode);
        key = "tcode";
        params.put(key, tCode);
        key = "net_type";
        params.put(key, netType);
        key = "tzone";
        params.put(key, timeZone);
        key = "osv";
        params.put(key, osVersion);
        key = "lang";
        params.put(key, language);
        key = "resolution";
        params.put(key, resolution);
        key = "model";
        params.put(key, model);
        key = "os_type";
        params.put(key, osType);
        key = "user_agent";
        params.put(key, userAgent);
        key = "gid";
        params.put(key, gid);
        return params;
    }

    /**
     * TrackInfoProvider uses these setters to refresh per-event values and to fill in fields it
     * found empty. None of them checks its argument.
     */
    void setToken(String token) {
        this.token = token;
    }

    void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * The getters return the stored value as it is, possibly null. TrackInfoProvider treats null
     * and "" alike through TextUtils.isEmpty.
     */
    String getImei() {
        return imei;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    String getAndroidId() {
        return androidId;
    }

    void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    String getAppVersion() {
        return appVersion;
    }

    void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * TrackInfoProvider calls it to decide whether appKey has to be read again.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    String getAppName() {
        return appName;
    }

    void setAppName(String appName) {
        this.appName = appName;
    }

    String getAppPackage() {
        return appPackage;
    }

    void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    /**
     * TrackInfoProvider calls it to decide whether channel has to be read again.
     */
    String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    String getOperator() {
        return operator;
    }

    void setOperator(String operator) {
        this.operator = operator;
    }

    String getPCode() {
        return pCode;
    }

    void setPCode(String pCode) {
        this.pCode = pCode;
    }

    void setNetType(int netType) {
        this.netType = netType;
    }

    String getTimeZone() {
        return timeZone;
    }

    void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    String getResolution() {
        return resolution;
    }

    void setResolution(String resolution) {
        this.resolution = resolution;
    }

    String getModel() {
        return model;
    }

    void setModel(String model) {
        this.model = model;
    }

    String getUserAgent() {
        return userAgent;
    }

    void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    String getGid() {
        return gid;
    }

    void setGid(String gid) {
        this.gid = gid;
    }

    String getTCode() {
        return tCode;
    }

    void setTCode(String tCode) {
        this.tCode = tCode;
    }
}
