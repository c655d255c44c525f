/** Stand-in for the Mintegral SDK's MIntegralSDK: builds the configuration map and initialises the SDK from it. */
package com.mintegral.msdk;

import android.content.Context;

import java.util.Map;

public interface MIntegralSDK {
    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);
}
