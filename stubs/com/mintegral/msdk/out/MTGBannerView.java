/** Stand-in for the Mintegral SDK's MTGBannerView: the banner is this plain coloured FrameLayout; it logs an impression when attached. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class MTGBannerView extends FrameLayout {
    private static final int BANNER_COLOR = Color.rgb(0xFF, 0x6F, 0x00);
    private static final String MSG_NOT_INIT = "sdk not initialised";
    private static final String MSG_UNIT_EMPTY = "unit id empty";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerSize bannerSize;
    private String unitId;
    private int refreshTime;
    private boolean allowShowCloseBtn;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean released;

    public MTGBannerView(Context context) {
        super(context);
        setBackgroundColor(BANNER_COLOR);
    }

    public void setAllowShowCloseBtn(boolean allowShowCloseBtn) {
        this.allowShowCloseBtn = allowShowCloseBtn;
    }

    public void init(BannerSize bannerSize, String unitId) {
        this.bannerSize = bannerSize;
        this.unitId = unitId;
    }

    /**
     * Stored but never read here, so the banner does not rotate as the real SDK's refresh would.
     */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is requested: load succeeds whenever the SDK was initialised with an app id and the
     * unit id is not empty, unlike the real SDK, which can fail for lack of an ad.
     */
    public void load() {
        if (released) {
            return;
        }
        handler.post(() -> {
            String error = !MIntegralSDKFactory.isInitialised() ? MSG_NOT_INIT
                    : TextUtils.isEmpty(unitId) ? MSG_UNIT_EMPTY : null;
            loaded = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onLoadFailed(error);
            } else {
                listener.onLoadSuccessed();
            }
        });
    }

    public void release() {
        released = true;
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !released) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onLogImpression();
                }
            });
        }
    }
}
