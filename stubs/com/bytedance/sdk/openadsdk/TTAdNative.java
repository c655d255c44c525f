/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTAdNative: loads answer later on the main thread. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int OK = 0;
    private static final int ERROR_NOT_INIT = 4001;
    private static final int ERROR_NO_CODE_ID = 4002;
    private static final int ERROR_NO_APP_ID = 4003;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        final int error = check(slot);
        post(() -> {
            if (error != OK) {
                listener.onError(error, message(error));
                return;
            }
            // Queued first so it follows the load callback even if that callback posts work itself.
            post(listener::onRewardVideoCached);
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardAmount, slot.rewardName));
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        final int error = check(slot);
        post(() -> {
            if (error != OK) {
                listener.onError(error, message(error));
                return;
            }
            post(listener::onFullScreenVideoCached);
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** The timeout is not used: the stand-in always answers on the next main-loop turn. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        final int error = check(slot);
        // onTimeout is never called here, whereas the real SDK calls it when loading runs past the
        // given timeout.
        post(() -> {
            if (error != OK) {
                listener.onError(error, message(error));
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        final int error = check(slot);
        post(() -> {
            if (error != OK) {
                listener.onError(error, message(error));
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** Evaluated when the load is called, so the answer reflects the SDK state at that moment. */
    private static int check(AdSlot slot) {
        String appId = TTAdSdk.appId();
        if (appId == null) {
            return ERROR_NOT_INIT;
        }
        if (appId.isEmpty()) {
            return ERROR_NO_APP_ID;
        }
        if (slot == null || TextUtils.isEmpty(slot.codeId)) {
            return ERROR_NO_CODE_ID;
        }
        return OK;
    }

    private static String message(int error) {
        switch (error) {
            case ERROR_NOT_INIT:
                return "not initialised";
            case ERROR_NO_APP_ID:
                return "app id empty";
            default:
                return "code id empty";
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
