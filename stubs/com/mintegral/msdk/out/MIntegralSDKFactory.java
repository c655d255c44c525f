/** Stand-in for the Mintegral SDK's MIntegralSDKFactory: hands out the one MIntegralSDK, which records the app id and key. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDKFactory {
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";

    private static final SharedSdk SDK = new SharedSdk();

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    /** Stand-in helper (not vendor API) for the ad classes: init was called with a non-empty app id. */
    public static boolean isInitialised() {
        return SDK.initialised && !TextUtils.isEmpty(SDK.appId);
    }

    private static final class SharedSdk implements MIntegralSDK {
        private boolean initialised;
        private String appId;
        private String appKey;

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>(2);
            map.put(KEY_APP_ID, appId);
            map.put(KEY_APP_KEY, appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> configuration, Context context) {
            if (configuration == null || context == null) {
                throw new IllegalArgumentException("configuration or context is null");
            }
            appId = configuration.get(KEY_APP_ID);
            appKey = configuration.get(KEY_APP_KEY);
            initialised = true;
        }
    }
}
