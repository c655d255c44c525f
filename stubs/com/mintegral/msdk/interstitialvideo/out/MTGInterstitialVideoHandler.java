/** Stand-in for the Mintegral SDK's MTGInterstitialVideoHandler: one (interstitial or rewarded) video for a unit id, loaded then shown once. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.out.MIntegralSDKFactory;

public class MTGInterstitialVideoHandler {
    private static final String MSG_NOT_INIT = "sdk not initialised";
    private static final String MSG_UNIT_EMPTY = "unit id empty";
    private static final String MSG_NOT_READY = "ad not ready";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private InterstitialVideoListener listener;
    private int muteMode;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void playVideoMute(int muteMode) {
        // The mute mode is only stored, as nothing plays here; the real SDK plays the video muted
        // or not according to it.
        this.muteMode = muteMode;
    }

    public void load() {
        handler.post(() -> {
            String error = !MIntegralSDKFactory.isInitialised() ? MSG_NOT_INIT
                    : TextUtils.isEmpty(unitId) ? MSG_UNIT_EMPTY : null;
            InterstitialVideoListener l = listener;
            if (error != null) {
                ready = false;
                if (l != null) {
                    l.onVideoLoadFail(error);
                }
                return;
            }
            // onLoadSuccess: the ad is known; the video counts as ready from onVideoLoadSuccess on.
            if (l != null) {
                l.onLoadSuccess(unitId);
            }
            ready = true;
            if (l != null) {
                l.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        // The ad is spent as soon as show is called.
        final boolean wasReady = ready;
        ready = false;
        handler.post(() -> {
            InterstitialVideoListener l = listener;
            if (l == null) {
                return;
            }
            if (!wasReady) {
                l.onShowFail(MSG_NOT_READY);
                return;
            }
            // No video screen opens here; the real SDK plays the ad in a full-screen activity
            // before these callbacks.
            l.onAdShow();
            l.onVideoComplete(unitId);
            l.onEndcardShow(unitId);
            // The stand-in always plays to the end, so the close reports the video as completed.
            l.onAdClose(true);
        });
    }
}
