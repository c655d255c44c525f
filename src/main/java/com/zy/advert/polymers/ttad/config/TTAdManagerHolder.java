/*
 * Initialises the TT SDK once per process and hands out its ad manager to loaders such as the
 * interstitial, falling back to the base agent's app when no context is given. It also maps
 * configured orientation values to the SDK's codes, treating a null activity as portrait.
 */
package com.zy.advert.polymers.ttad.config;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

/**
 * Describe:管理
 */
public class TTAdManagerHolder {

    /**
     * Set once the first doInit call has returned, and never reset.
     */
    private static boolean sInit;


    public static TTAdManager getInstance(Context context, String appKey) {
        Context mContext = context;
        // A null context falls back to the app from BaseAgent; the caller gets null only when both
        // are null.
        if (mContext == null) {
            mContext = BaseAgent.getApp();
            if (mContext == null) {
                return null;
            }
        }
        // The manager is fetched before the first initialisation runs.
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        // The double-checked lock makes concurrent first calls run doInit once. sInit is set even
        // when doInit caught and logged a failure, so initialisation is never retried.
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    doInit(mContext, appKey);
                    sInit = true;
                }
            }
        }
        return mTTAdManager;
    }

    private static void doInit(Context context, String appKey) {
        //穿山甲SDK初始化
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appKey)
                .useTextureView(false)
                .appName("APP测试媒体")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(LogUtils.isOpenDebug())
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
        try {
            // The SDK is given the application context rather than the passed context, which may
            // be an activity.
            TTAdSdk.init(context.getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("zy_init tt fail:" + e.getMessage());
        }
    }


    public static int getOrientation(Activity context, int configOrientation) {
        // Unlike the mapping in ZyTTAgent, a null activity yields portrait (1) for every config
        // value, including -1.
        if (context == null) {
            return 1;
        }

        if (configOrientation == -1) {
            if (AppUtils.isLandScapeScreen(context)) {
                return 2;
            } else {
                return 1;
            }
        } else if (configOrientation == 0) {
            return 2;

        } else {
            return 1;
        }
    }

}
