/*
 * Builds the parameter maps sent with init, device-report and ad requests from a single eagerly
 * created instance. Each public getter returns a new map that starts from a lazily built common
 * map (appKey, source, channel, sdkv) and then adds its own fields plus a "sign". The sign is a
 * HashUtils digest of channel + one middle value + appKey. The model string, the common map and
 * every sign are computed on first use and kept in fields, so later changes to ZyInitInfo or the
 * device id are not reflected in them. getRequestParams also writes the device id into the global
 * Constant.USER_ID, which getDeviceSign reads.
 */
package com.zy.advert.polymers.polymer.wrapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.PkgConfig;
import com.zy.advert.polymers.polymer.network.DeviceInfo;
import com.zy.advert.polymers.polymer.network.HashUtils;
import com.zy.advert.polymers.polymer.network.MacUtils;
import com.zy.advert.polymers.polymer.network.NetworkUtils;

import java.util.HashMap;

/**
 * 请求参数构建类
 */
public class RequestParams {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final RequestParams INSTANCE = new RequestParams();

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    private String model;
    //公共参数
    private HashMap<String, Object> commonParams;
    private String deviceSign;
    private String modelSign;
    private String bannerSign;
    private String interstitialSign;
    private String rewardedVideoSign;
    private String fullscreenVideoSign;

    private RequestParams() {
    }

    /**
     * Copies the common entries into a new map, so callers can add to or change the result without
     * touching the cached commonParams. The result holds six keys: the four common ones plus model
     * and sign.
     */
    public HashMap<String, Object> getInitParams() {
        HashMap<String, Object> params = new HashMap<>(6);
        params.putAll(getCommonParams());
        params.put("model", getModel());
        params.put("sign", getModelSign());
        return params;
    }


    public HashMap<String, Object> getRequestParams(Context context, String ipAddress) {
        HashMap<String, Object> params = new HashMap<>(11);
        params.putAll(getCommonParams());
        params.put("ipAddress", ipAddress);
        params.put("network", NetworkUtils.isNetworkAvailable(context) ? 0 : 1);//默认有网络时为0，当前无网络时为1
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        // Constant.USER_ID must be set before getDeviceSign runs below, because the device sign
        // digests channel + USER_ID + appKey.
        Constant.USER_ID = AppUtils.getDeviceId(context);
        params.put("imei", Constant.USER_ID);
        params.put("model", getModel());
        params.put("mac", MacUtils.getMacAddress(context));
        params.put("sign", getDeviceSign());
        return params;
    }


    public HashMap<String, Object> getAdParams(String adType) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.putAll(getCommonParams());
        params.put("adType", adType);
        // The sign depends only on adType, for example digest(channel + "banner" + appKey).
        params.put("sign", getAdSign(adType));
        return params;
    }


    //公共参数
    private HashMap<String, Object> getCommonParams() {
        // Built once, on the first call. Later calls return the same map instance, so appKey or
        // channel values set in ZyInitInfo after that point are never picked up.
        if (commonParams != null) {
            return commonParams;
        }
        commonParams = new HashMap<>(4);
        commonParams.put("appKey", ZyInitInfo.getInstance().getAppKey());
        // The source value is fixed at 1 for every request.
        commonParams.put("source", 1);
        commonParams.put("channel",ZyInitInfo.getInstance().getChannel());
        commonParams.put("sdkv", PkgConfig.SDK_VERSION);
        return commonParams;
    }

    public String getModel() {
        // A null or empty result from DeviceInfo is not cached, so the lookup repeats on each call
        // until a non-empty model is returned.
        if (TextUtils.isEmpty(model)) {
            model = DeviceInfo.getDeviceModel();
        }
        return model;
    }

    private String getDeviceSign() {
        // Cached after the first non-empty digest. Because USER_ID is read only at that moment, a
        // device id that changes later does not change the sign.
        if (TextUtils.isEmpty(deviceSign)) {
            deviceSign = HashUtils.digest(ZyInitInfo.getInstance().getChannel() + Constant.USER_ID + ZyInitInfo.getInstance().getAppKey());
        }
        return deviceSign;
    }


    private String getModelSign() {
        if (TextUtils.isEmpty(modelSign)) {
            modelSign = HashUtils.digest(ZyInitInfo.getInstance().getChannel() + getModel() + ZyInitInfo.getInstance().getAppKey());
        }
        return modelSign;
    }

    private String getAdSign(String adType) {
        String cachedSign = getCachedAdSign(adType);
        // Only the four known ad types have a field to hold their sign. Any other type, such as
        // "native", gets null from the lookup, so its digest is recomputed on every call and never
        // stored.
        if (TextUtils.isEmpty(cachedSign)) {
            cachedSign = HashUtils.digest(ZyInitInfo.getInstance().getChannel() + adType + ZyInitInfo.getInstance().getAppKey());
            cacheAdSign(adType, cachedSign);
        }
        return cachedSign;
    }

    private String getCachedAdSign(String adType) {
        // Switching on a null String throws NullPointerException, so a null adType fails here
        // before any hashing.
        switch (adType) {
            case "banner":
                return bannerSign;
            case "interstitial":
                return interstitialSign;
            case "rewarded_video":
                return rewardedVideoSign;
            case "fullscreen_video":
                return fullscreenVideoSign;
            default:
                return null;
        }
    }
    /**
     * Unknown types fall through to default, and their sign is dropped without being stored.
     */
    private void cacheAdSign(String adType, String sign) {
        switch (adType) {
            case "banner":
                bannerSign = sign;
                break;
            case "interstitial":
                interstitialSign = sign;
                break;
            case "rewarded_video":
                rewardedVideoSign = sign;
                break;
            case "fullscreen_video":
                fullscreenVideoSign = sign;
                break;
            default:
        }
    }

}
