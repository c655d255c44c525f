/** Stand-in for the Sigmob SDK's WindSplashAD: constructing it fetches and presents a plain coloured splash view in the container. */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindSplashAD {
    private static final int SPLASH_COLOR = Color.rgb(0x3F, 0x51, 0xB5);

    private final Handler handler = new Handler(Looper.getMainLooper());

    public WindSplashAD(final Activity activity, final ViewGroup container, WindSplashAdRequest request,
                        final WindSplashADListener listener) {
        if (activity == null || container == null || request == null) {
            throw new IllegalArgumentException("activity, container or request is null");
        }
        final String placementId = request.getPlacementId();
        handler.post(() -> {
            WindAdError error = !WindAds.sharedAds().isInitialised() ? WindAdError.ERROR_SIGMOB_NOT_INIT
                    : TextUtils.isEmpty(placementId) ? WindAdError.ERROR_SIGMOB_PLACEMENT_EMPTY : null;
            if (error != null) {
                if (listener != null) {
                    listener.onSplashAdFailToPresent(error, placementId);
                }
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(SPLASH_COLOR);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            handler.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onSplashAdSuccessPresentScreen();
                // Closes right after presenting, with no countdown or user input; the SDK keeps
                // the splash on screen for its display time.
                handler.post(listener::onSplashClosed);
            });
        });
    }
}
