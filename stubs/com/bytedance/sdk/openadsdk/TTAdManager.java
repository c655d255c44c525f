/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTAdManager: hands out ad loaders bound to a context. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        return new TTAdNative(context);
    }
}
