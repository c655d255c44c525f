/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTAdSdk: init records the app id; one TTAdManager per process. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    /** Null until init; afterwards the app id from the config ("" when it had none). */
    private static String appId;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        appId = config.appId == null ? "" : config.appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static String appId() {
        return appId;
    }
}
