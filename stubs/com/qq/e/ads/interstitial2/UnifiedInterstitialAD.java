/** Stand-in for the GDT (Tencent) SDK's UnifiedInterstitialAD: plain or full-screen video interstitial, shown once per load. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class UnifiedInterstitialAD {
    private static final int ERROR_NO_POS_ID = 4002;
    private static final int ERROR_NO_APP_ID = 4003;
    private static final int ERROR_NOT_LOADED = 4004;

    private final String appId;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean released;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    /** The stand-in plays no real video, so the policy is not used. */
    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void close() {
        released = true;
    }

    public void destroy() {
        released = true;
        listener = null;
        mediaListener = null;
    }

    private void load(final boolean video) {
        final AdError error = checkIds();
        notifyAd(l -> {
            if (error != null) {
                loaded = false;
                l.onNoAD(error);
                return;
            }
            loaded = true;
            if (video) {
                // Queued first so it follows onADReceive even if that callback posts work itself.
                notifyAd(UnifiedInterstitialADListener::onVideoCached);
            }
            l.onADReceive();
        });
    }

    private void show(Activity activity, boolean video) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is required");
        }
        if (!loaded) {
            notifyAd(l -> l.onNoAD(new AdError(ERROR_NOT_LOADED, "ad not loaded or already shown")));
            return;
        }
        loaded = false;
        notifyAd(UnifiedInterstitialADListener::onADOpened);
        notifyAd(UnifiedInterstitialADListener::onADExposure);
        if (video) {
            notifyMedia(UnifiedInterstitialMediaListener::onVideoStart);
            notifyMedia(UnifiedInterstitialMediaListener::onVideoComplete);
        }
        // All the show callbacks are queued at once, so onADClosed follows exposure within the
        // same few main-loop turns with nothing on screen; the real SDK reports closing only when
        // the user dismisses the interstitial.
        notifyAd(UnifiedInterstitialADListener::onADClosed);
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

    /** Main-thread posts, dropped once the ad is closed or destroyed. */
    private void notifyAd(final Consumer<UnifiedInterstitialADListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!released && listener != null) {
                call.accept(listener);
            }
        });
    }

    private void notifyMedia(final Consumer<UnifiedInterstitialMediaListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!released && mediaListener != null) {
                call.accept(mediaListener);
            }
        });
    }
}
