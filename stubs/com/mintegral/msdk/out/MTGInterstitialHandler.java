/** Stand-in for the Mintegral SDK's MTGInterstitialHandler: one interstitial for the "unit_id" in its map, preloaded then shown once. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public class MTGInterstitialHandler {
    private static final String KEY_UNIT_ID = "unit_id";
    private static final String MSG_NOT_INIT = "sdk not initialised";
    private static final String MSG_UNIT_EMPTY = "unit id empty";
    private static final String MSG_NOT_READY = "ad not ready";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialListener listener;
    private boolean ready;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        Object unit = properties == null ? null : properties.get(KEY_UNIT_ID);
        unitId = unit == null ? null : String.valueOf(unit);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        handler.post(() -> {
            String error = !MIntegralSDKFactory.isInitialised() ? MSG_NOT_INIT
                    : TextUtils.isEmpty(unitId) ? MSG_UNIT_EMPTY : null;
            ready = error == null;
            InterstitialListener l = listener;
            if (l == null) {
                return;
            }
            if (error != null) {
                l.onInterstitialLoadFail(error);
            } else {
                l.onInterstitialLoadSuccess();
            }
        });
    }

    public void show() {
        // The ad is spent as soon as show is called.
        final boolean wasReady = ready;
        ready = false;
        handler.post(() -> {
            InterstitialListener l = listener;
            if (l == null) {
                return;
            }
            if (!wasReady) {
                l.onInterstitialShowFail(MSG_NOT_READY);
                return;
            }
            // No interstitial screen opens here; the real SDK shows the ad full-screen and calls
            // onInterstitialClosed only when the user closes it.
            l.onInterstitialShowSuccess();
            l.onInterstitialClosed();
        });
    }
}
