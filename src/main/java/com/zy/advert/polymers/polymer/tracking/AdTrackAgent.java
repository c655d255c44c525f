/*
 * Sends tracking reports for app launch and ad events to a log endpoint and, when debug logging is
 * on, logs each send and its result. Both public entry points build optional extra fields and pass
 * them to sendReport. sendReport takes the shared TrackInfo from TrackInfoProvider, merges its
 * device and app fields into the map and posts it asynchronously to the URL from LogPath. The
 * callbacks hand the request tag to logReportResult, which turns the numeric codes back into names
 * with tables that mirror TrackInfoProvider's, so the two sets of tables must be kept in step.
 */
package com.zy.advert.polymers.polymer.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.network.LogPath;
import com.zy.advert.polymers.polymer.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明：汇报
 */
public class AdTrackAgent extends BaseAgent {
    private static AdTrackAgent instance;

    /**
     * Creates the one shared agent on the first call; later calls return that same object.
     */
    public static AdTrackAgent getInstance() {
        if (instance == null) {
            instance = new AdTrackAgent();
        }
        return instance;
    }

    public void trackAppLaunch(Context context) {
        logSelf("app_launch");
        // Passes no extra fields, so the report holds only what TrackInfo.fillParams writes, with
        // token "app_launch".
        sendReport(context, "app_launch", null);
    }

    /**
     * adType is turned into the "adtype" code and eventType into the "etype" code. Names that are
     * not known map to "0".
     */
    public void trackAdInfo(Context context, String adType, String eventType, String adAppKey, String placementId, String page, String platform, String adMedia) {
        logSelf("ad_info [" + platform + " " + adType + " " + eventType + "]  [" + adAppKey + "," + placementId + "] [page:" + page + "] [adMedia:" + adMedia + "][" + ZyInitInfo.getInstance().getAppKey());
        // A capacity of 30 fits the six ad fields put here plus the 24 fields fillParams adds.
        // adAppKey only appears in the debug line above and is not put in the report.
        Map<String, Object> map = new HashMap<>(30);
        map.put("adtype", TrackInfoProvider.adTypeCode(adType));
        map.put("etype", TrackInfoProvider.eventTypeCode(eventType));
        map.put("placement_id", placementId);
        map.put("page", page);
        map.put("ad_media", adMedia);
        map.put("platform", platform);
        sendReport(context, "ad_info", map);
    }

    private static void sendReport(Context context, String token, Map<String, Object> extraParams) {
        // A null context or an empty token drops the report quietly, and nothing is logged for it.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TrackInfo info = TrackInfoProvider.getTrackInfo(context, token);
        // When given a map, fillParams writes into that same map, so the ad map becomes the
        // request body. Its keys are written after the extra ones, so an extra key with a shared
        // name such as "token" would be replaced.
        Map<String, Object> params = info.fillParams(extraParams);
        String url = LogPath.getLogPath();
        // The same map is passed as the body and as the tag, which is how logReportResult can read
        // the token, platform and codes back from the tag.
        HttpUtils.requestAsync(url, params, HttpUtils.HttpMethod.POST, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result, Object tag) {
                if (LogUtils.isOpenDebug()) {
                    logReportResult(tag, "ok");
                }
            }

            @Override
            public void onFailure(Object tag) {
                if (LogUtils.isOpenDebug()) {
                    logReportResult(tag, "fail");
                }
            }
        });
    }

    /**
     * Does nothing unless the tag is a Map. It reads the token, and for "ad_info" it also turns
     * the codes back into names, e.g. adtype "4" with etype "5" logs "rewarded_video click_1".
     * Missing keys give empty strings.
     */
    private static void logReportResult(Object tag, String result) {
        if (tag == null) {
            return;
        }
        Map<String, Object> params = null;
        try {
            if (tag instanceof Map) {
                //noinspection unchecked
                params = (Map<String, Object>) tag;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (params == null) {
            return;
        }

        String token = params.containsKey("token") ? (String) params.get("token") : "";
        if ("ad_info".equals(token)) {
            String platform = params.containsKey("platform") ? (String) params.get("platform") : "";
            String adTypeLabel = params.containsKey("adtype") ? adTypeName((String) params.get("adtype")) : "";
            String eventTypeLabel = params.containsKey("etype") ? eventTypeName((String) params.get("etype")) : "";
            logSelf(token + " " + platform + " " + adTypeLabel + " " + eventTypeLabel + " report " + result);
        } else {
            logSelf(token + " report " + result);
        }
    }

    private static void logSelf(String info) {
        if (LogUtils.isOpenDebug()) {
            LogUtils.d("zy_track self " + info);
        }
    }

    /**
     * Reverse of TrackInfoProvider.adTypeCode, so "2" gives "interstitial"; empty or unknown codes
     * give "0".
     */
    private static String adTypeName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "0";
        }
        switch (code) {
            case "1":
                return "banner";
            case "2":
                return "interstitial";
            case "3":
                return "native";
            case "4":
                return "rewarded_video";
            case "5":
                return "fullscreen_video";
            case "6":
                return "splash";
            default:
                return "0";
        }
    }

    /**
     * Reverse of TrackInfoProvider.eventTypeCode, so "3" gives "fail_1"; empty or unknown codes
     * give "0".
     */
    private static String eventTypeName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "0";
        }
        switch (code) {
            case "1":
                return "load_1";
            case "2":
                return "fetch_1";
            case "3":
                return "fail_1";
            case "4":
                return "show_1";
            case "5":
                return "click_1";
            case "6":
                return "close_1";
            case "7":
                return "complete_1";
            default:
                return "0";
        }
    }
}
