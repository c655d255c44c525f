/** Stand-in for the Sigmob SDK's WindAds: the shared SDK object that records the app id and key on start. */
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

public class WindAds {
    private static final WindAds SHARED = new WindAds();

    private boolean debugEnable;
    private boolean started;
    private String appId;
    private String appKey;

    private WindAds() {
    }

    public static WindAds sharedAds() {
        return SHARED;
    }

    public void setDebugEnable(boolean debugEnable) {
        // Never read here; in the SDK it switches on debug logging.
        this.debugEnable = debugEnable;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        if (context == null || options == null) {
            throw new IllegalArgumentException("context or options is null");
        }
        appId = options.appId;
        appKey = options.appKey;
        started = true;
    }

    /** Stand-in helper (not vendor API) for the ad classes in the sub-packages: started with a non-empty app id. */
    public boolean isInitialised() {
        return started && !TextUtils.isEmpty(appId);
    }
}
