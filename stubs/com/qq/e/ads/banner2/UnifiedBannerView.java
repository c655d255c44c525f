/** Stand-in for the GDT (Tencent) SDK's UnifiedBannerView: the banner itself, a solid-coloured FrameLayout. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private static final int ERROR_NO_POS_ID = 4002;
    private static final int ERROR_NO_APP_ID = 4003;
    private static final int HEIGHT_DP = 50;

    private final String appId;
    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(30, 136, 229));
        int heightPx = Math.round(HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        // Like any new view it has no layout params until the app or a parent gives it some.
        setMinimumHeight(heightPx);
        setOnClickListener(v -> {
            if (loaded && !destroyed && this.listener != null) {
                this.listener.onADClicked();
            }
        });
    }

    /** The stand-in does not rotate ads, so the refresh time is not used. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        final AdError error = checkIds();
        postLive(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            // Already on screen when the ad arrives: that is an exposure too.
            if (isAttachedToWindow()) {
                postLive(() -> listener.onADExposure());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            postLive(() -> listener.onADExposure());
        }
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

    /** Main-thread post that is dropped once the banner is destroyed. */
    private void postLive(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                r.run();
            }
        });
    }
}
