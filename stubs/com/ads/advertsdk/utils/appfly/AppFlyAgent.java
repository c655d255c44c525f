package com.ads.advertsdk.utils.appfly;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer module: it keeps the dev key and customer id it is started with and
 * records each event it gets in the log (tag "AppsFlyer") instead of sending them.
 */
public class AppFlyAgent {

    private static final String TAG = "AppsFlyer";
    private static final AppFlyAgent instance = new AppFlyAgent();
    private String customerId;

    public static AppFlyAgent getInstance() {
        return instance;
    }

    private AppFlyAgent() {
    }

    public void init(Application application, String devKey, String customerId, boolean debug) {
        this.customerId = customerId;
        Log.i(TAG, "init " + devKey + " " + customerId);
    }

    public void onCreate(Application application) {
        Log.i(TAG, "onCreate " + customerId);
    }

    public void customAppsFlyEvent(Context context, String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public void customAppsFlyEvent(Context context, String platform, String adType, String eventType) {
        Log.i(TAG, "ad " + platform + " " + adType + " " + eventType);
    }
}
