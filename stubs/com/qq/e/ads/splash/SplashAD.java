/** Stand-in for the GDT (Tencent) SDK's SplashAD: puts a solid-coloured view into the container, presents it, then dismisses. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class SplashAD {
    private static final int ERROR_NO_POS_ID = 4002;
    private static final int ERROR_NO_APP_ID = 4003;
    private static final int ERROR_NO_CONTAINER = 4005;
    /** How long a fetched splash stays valid; reported through onADLoaded as an expiry time. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;

    /** The stand-in answers on the next main-loop turn, so fetchDelay is not used. */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = container == null ? new AdError(ERROR_NO_CONTAINER, "container is null") : checkIds();
        notifyListener(l -> {
            if (error != null) {
                l.onNoAD(error);
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(Color.rgb(30, 136, 229));
            view.setOnClickListener(v -> notifyListener(SplashADListener::onADClicked));
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            l.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
            notifyListener(SplashADListener::onADPresent);
            notifyListener(SplashADListener::onADExposure);
            // The splash is dismissed within a few main-loop turns with no countdown, so onADTick
            // is never called here; the real SDK ticks down the display time before onADDismissed.
            notifyListener(SplashADListener::onADDismissed);
        });
    }

    private AdError checkIds() {
        if (TextUtils.isEmpty(posId)) {
            return new AdError(ERROR_NO_POS_ID, "placement id empty");
        }
        if (TextUtils.isEmpty(appId)) {
            return new AdError(ERROR_NO_APP_ID, "app id empty");
        }
        return null;
    }

    private void notifyListener(final Consumer<SplashADListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
