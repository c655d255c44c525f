package com.zy.utils.um;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics module: it keeps the keys it is started with and records each
 * page and event it gets in the log (tag "UM") instead of sending them.
 */
public class UmAgent {

    private static final String TAG = "UM";
    private static final UmAgent instance = new UmAgent();
    private String appKey;

    public static UmAgent getInstance() {
        return instance;
    }

    private UmAgent() {
    }

    public void init(Application application, String appKey, String pushKey, String channel, boolean openPush, boolean debug) {
        this.appKey = appKey;
        Log.i(TAG, "init " + appKey + " channel:" + channel + " push:" + openPush);
    }

    public void onCreate(Application application) {
        Log.i(TAG, "onCreate " + appKey);
    }

    public void onResume(Context context, String page) {
        Log.i(TAG, "onResume " + page);
    }

    public void onPause(Context context, String page) {
        Log.i(TAG, "onPause " + page);
    }

    public void trackEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public void trackEvent(Context context, String eventId, Map<String, Object> values) {
        Log.i(TAG, "event " + eventId + " " + values);
    }

    public void trackEvent(Context context, String platform, String adType, String eventType, String adMedia) {
        Log.i(TAG, "ad " + platform + " " + adType + " " + eventType + " " + adMedia);
    }
}
