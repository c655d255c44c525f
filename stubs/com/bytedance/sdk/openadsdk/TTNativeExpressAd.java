/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTNativeExpressAd: renders a plain coloured view (banner or interstitial). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 3;
    private static final int ERROR_NOT_RENDERED = 4005;
    private static final int ERROR_SHOWN = 4006;

    private final View expressView;
    private final int width;
    private final int height;
    private ExpressAdInteractionListener listener;
    private boolean rendered;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        expressView = new View(context);
        expressView.setBackgroundColor(Color.rgb(255, 112, 40));
        int heightPx = height > 0
                ? Math.round(height * context.getResources().getDisplayMetrics().density)
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        expressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        expressView.setOnClickListener(v -> notifyListener(l -> l.onAdClicked(v, INTERACTION_TYPE)));
        // Banner impression: every time the view reaches a window.
        expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                notifyListener(l -> l.onAdShow(v, INTERACTION_TYPE));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * No ad is fetched: render always reports onRenderSuccess on the next main-thread turn unless
     * the ad was destroyed first, whereas the real SDK can end in onRenderFail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            rendered = true;
            if (listener != null) {
                listener.onRenderSuccess(expressView, width, height);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The stand-in does not rotate ads, so the interval is not used. */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    /** The stand-in has no dislike menu, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void showInteractionExpressAd(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is required");
        }
        if (!rendered || shown) {
            final int code = shown ? ERROR_SHOWN : ERROR_NOT_RENDERED;
            final String msg = shown ? "ad already shown" : "ad not rendered";
            notifyListener(l -> l.onRenderFail(expressView, msg, code));
            return;
        }
        // The real SDK puts the interstitial on screen and calls onAdDismiss only when the user
        // closes it; this stub shows nothing and sends onAdShow and then onAdDismiss straight
        // away.
        shown = true;
        notifyListener(l -> l.onAdShow(expressView, INTERACTION_TYPE));
        notifyListener(l -> {
            if (l instanceof AdInteractionListener) {
                ((AdInteractionListener) l).onAdDismiss();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** Posts to the main thread; dropped if the ad is destroyed or has no listener by then. */
    private void notifyListener(final Consumer<ExpressAdInteractionListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                call.accept(listener);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
