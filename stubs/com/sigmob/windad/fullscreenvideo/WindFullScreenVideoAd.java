/** Stand-in for the Sigmob SDK's WindFullScreenVideoAd: one shared instance, one listener, ready state per placement id. */
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd SHARED = new WindFullScreenVideoAd();

    private final Set<String> readyPlacements = new HashSet<>();
    private WindFullScreenVideoAdListener listener;

    private WindFullScreenVideoAd() {
    }

    public static WindFullScreenVideoAd sharedInstance() {
        return SHARED;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindFullScreenAdRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        final String placementId = request.getPlacementId();
        post(() -> {
            WindAdError error = !WindAds.sharedAds().isInitialised() ? WindAdError.ERROR_SIGMOB_NOT_INIT
                    : TextUtils.isEmpty(placementId) ? WindAdError.ERROR_SIGMOB_PLACEMENT_EMPTY : null;
            WindFullScreenVideoAdListener l = listener;
            if (error != null) {
                if (l != null) {
                    l.onFullScreenVideoAdLoadError(error, placementId);
                }
                return;
            }
            readyPlacements.add(placementId);
            if (l != null) {
                l.onFullScreenVideoAdPreLoadSuccess(placementId);
                l.onFullScreenVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        if (activity == null || request == null) {
            throw new IllegalArgumentException("activity or request is null");
        }
        final String placementId = request.getPlacementId();
        // The ad is spent as soon as show is called.
        final boolean ready = readyPlacements.remove(placementId);
        post(() -> {
            WindFullScreenVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            if (!ready) {
                l.onFullScreenVideoAdPlayError(WindAdError.ERROR_SIGMOB_NOT_READY, placementId);
                return;
            }
            l.onFullScreenVideoAdPlayStart(placementId);
            l.onFullScreenVideoAdPlayEnd(placementId);
            // Start, end and close arrive together with nothing played; the real SDK sends close
            // only when the user leaves the ad.
            l.onFullScreenVideoAdClosed(placementId);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
