/** Stand-in for the GDT (Tencent) SDK's RewardVideoAD: a rewarded video shown once per load. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public class RewardVideoAD {
    private static final int ERROR_NO_POS_ID = 4002;
    private static final int ERROR_NO_APP_ID = 4003;
    private static final int ERROR_NOT_LOADED = 4004;

    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    /** volumeOn does not matter here: the stand-in plays no sound. */
    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = checkIds();
        notifyListener(l -> {
            if (error != null) {
                loaded = false;
                l.onError(error);
                return;
            }
            loaded = true;
            // Queued first so it follows onADLoad even if that callback posts work itself.
            notifyListener(RewardVideoADListener::onVideoCached);
            l.onADLoad();
        });
    }

    public void showAD() {
        if (!loaded) {
            notifyListener(l -> l.onError(new AdError(ERROR_NOT_LOADED, "ad not loaded or already shown")));
            return;
        }
        loaded = false;
        notifyListener(RewardVideoADListener::onADShow);
        notifyListener(RewardVideoADListener::onADExpose);
        // onReward and onVideoComplete are queued right after exposure with no video played; the
        // real SDK sends them only once playback has gone far enough or ended.
        notifyListener(RewardVideoADListener::onReward);
        notifyListener(RewardVideoADListener::onVideoComplete);
        notifyListener(RewardVideoADListener::onADClose);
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

    private void notifyListener(final Consumer<RewardVideoADListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
