/*
 * Keeps one eagerly created agent that initialises the TT SDK with a config built from the app key
 * and the app's own name. It also hands out the SDK's ad manager and maps configured orientation
 * values to the SDK's codes. init is guarded by two flags, so the SDK setup runs once unless that
 * setup throws, and getAdManager caches the first non-null manager it receives.
 */
package com.zy.advert.polymers.ttad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

public class ZyTTAgent {
    private final String TAG = "zy_ZyTTAgent_";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ZyTTAgent ourInstance = new ZyTTAgent();
    private boolean isInit;
    private boolean initializing;
    private TTAdManager adManager;

    private ZyTTAgent() {
    }

    public static ZyTTAgent getInstance() {
        return ourInstance;
    }

    public boolean isInit() {
        return isInit;
    }

    public void init(Context context, String appKey) {
        if (isInit) {
            LogUtils.d(TAG + "is init");
            return;
        }

        if (initializing) {
            LogUtils.d(TAG + "initIng");
            return;
        }

        // isInit is set before the SDK call so repeated calls return early. It is reset on an
        // exception so a later call can retry, and initializing is cleared either way.
        isInit = true;
        initializing = true;
        try {
            TTAdConfig config = initConfig(context, appKey);
            TTAdSdk.init(context, config);
        } catch (Exception e) {
            isInit = false;
            e.printStackTrace();
        }
        initializing = false;
    }

    public TTAdManager getAdManager() {
        // A null result is not cached, so a later call asks the SDK again.
        if (adManager == null) {
            adManager = TTAdSdk.getAdManager();
        }
        return adManager;
    }


    /**
     * configOrientation -1 follows the current screen, 0 forces landscape (2), and any other
     * value gives portrait (1).
     */
    public int getOrientation(Activity context, int configOrientation) {
        // The activity is only read when configOrientation is -1.
        if (configOrientation == -1) {
            if (AppUtils.isLandScapeScreen(context)) {
                LogUtils.d(TAG + "screen horizontal");
                return 2;
            } else {
                LogUtils.d(TAG + "screen vertical");
                return 1;
            }
        } else if (configOrientation == 0) {
            LogUtils.d(TAG + "screen horizontal");
            return 2;

        } else {
            return 1;
        }

    }

    private TTAdConfig initConfig(Context context, String appKey) {
        // The app name comes from the app itself, whereas TTAdManagerHolder passes a fixed name
        // and a shorter download network list.
        return new TTAdConfig.Builder()
                .appId(appKey)
                .useTextureView(false)
                .appName(AppUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(LogUtils.isOpenDebug())
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .build();
    }
}
