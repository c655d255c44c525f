/** Stand-in for the Sigmob SDK's WindRewardedVideoAd: one shared instance, one listener, ready state per placement id. */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd SHARED = new WindRewardedVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindRewardAdRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        final String placementId = request.getPlacementId();
        post(() -> {
            WindAdError error = !WindAds.sharedAds().isInitialised() ? WindAdError.ERROR_SIGMOB_NOT_INIT
                    : TextUtils.isEmpty(placementId) ? WindAdError.ERROR_SIGMOB_PLACEMENT_EMPTY : null;
            WindRewardedVideoAdListener l = listener;
            if (error != null) {
                if (l != null) {
                    l.onVideoAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (l != null) {
                l.onVideoAdPreLoadSuccess(placementId);
                l.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        if (activity == null || request == null) {
            throw new IllegalArgumentException("activity or request is null");
        }
        final String placementId = request.getPlacementId();
        // The ad is spent as soon as show is called.
        final boolean ready = readyPlacements.remove(placementId);
        post(() -> {
            WindRewardedVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onVideoAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
                return;
            }
            l.onVideoAdPlayStart(placementId);
            l.onVideoAdPlayEnd(placementId);
            // Always reports a completed play with no video shown; the real SDK's reward info
            // reflects whether the user watched to the end.
            l.onVideoAdClosed(new WindRewardInfo(true), placementId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
