/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTFullScreenVideoAd: one show, then spent. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean spent;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is required");
        }
        // The listener has no error callback, so a second show is refused by throwing.
        if (spent) {
            throw new IllegalStateException("ad already shown");
        }
        // No video or activity is opened here; only the callbacks are posted, whereas the real SDK
        // plays the ad in a full-screen activity.
        spent = true;
        notifyListener(FullScreenVideoAdInteractionListener::onAdShow);
        notifyListener(FullScreenVideoAdInteractionListener::onVideoComplete);
        notifyListener(FullScreenVideoAdInteractionListener::onAdClose);
    }

    private void notifyListener(final Consumer<FullScreenVideoAdInteractionListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
