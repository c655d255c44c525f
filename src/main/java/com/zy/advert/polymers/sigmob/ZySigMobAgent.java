/*
 * Holds the SigMob credentials and the shared "SDK started" flag for every SigMob ad class in this
 * package. The ad classes call init before each load, and init starts the SDK only while the flag
 * is false. The appId and appKey are parsed from a JSON string once. setHasInit(false) lets a
 * later init start the SDK again.
 */
package com.zy.advert.polymers.sigmob;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZySigMobAgent {
    private final String TAG = "zy_ZySigMobAgent_";
    private String appId;
    private String appKey;
    /**
     * Becomes true only after startWithOptions returns without throwing. The rewarded video class
     * clears it to force a new start.
     */
    private boolean hasInit;

    private static final ZySigMobAgent ourInstance = new ZySigMobAgent();

    public static ZySigMobAgent getInstance() {
        return ourInstance;
    }

    private ZySigMobAgent() {
    }

    /**
     * The context is only null-checked here. The SDK itself is started with BaseAgent.getApp().
     */
    public void init(Context context, String appInfo) {
        if (context == null) {
            return;
        }
        if (hasInit) {
            return;
        }

        parseAppInfo(appInfo);
        LogUtils.d(TAG + "start init:" + appId + " " + this.appKey);
        // When either credential is empty, no start is attempted and the flag stays false. The
        // next init then retries parsing.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(this.appKey)){
            hasInit = false;
            return;
        }

        try {
            WindAds ads = WindAds.sharedAds();
            ads.setDebugEnable(LogUtils.state());
            // 初始化SDK
            ads.startWithOptions(BaseAgent.getApp(),
                    new WindAdOptions(appId, this.appKey));
            setHasInit(true);
            LogUtils.d(TAG + "init success!");
        } catch (Exception e) {
            e.printStackTrace();
            setHasInit(false);
            LogUtils.d(TAG + "init fail:" + e.getMessage());
        }
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
    }

    /**
     * 获得AppId，AppKey
     *
     * @param appInfo JSON with appId and appKey
     */
    private void parseAppInfo(String appInfo) {
        // Once both values are non-empty they are kept, and later appInfo strings are ignored. A
        // JSON without "appKey" leaves appKey as "", because optString returns "" for missing
        // keys. Invalid JSON is caught and leaves the fields unchanged.
        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)){
            return;
        }
        try {
            JSONObject json = new JSONObject(appInfo);
            appId = json.optString("appId");
            appKey = json.optString("appKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
