/** Stand-in for the Pangle (bytedance openadsdk) SDK's TTRewardVideoAd: one show, then spent; rewards from the AdSlot. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class TTRewardVideoAd {
    private final int rewardAmount;
    private final String rewardName;
    private RewardAdInteractionListener listener;
    private boolean spent;

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is required");
        }
        if (spent) {
            notifyListener(RewardAdInteractionListener::onVideoError);
            return;
        }
        // Nothing plays here and the reward is always verified; the real SDK plays the video in a
        // full-screen activity before these callbacks.
        spent = true;
        notifyListener(RewardAdInteractionListener::onAdShow);
        notifyListener(RewardAdInteractionListener::onVideoComplete);
        notifyListener(l -> l.onRewardVerify(true, rewardAmount, rewardName));
        notifyListener(RewardAdInteractionListener::onAdClose);
    }

    /** Each step is its own main-thread post and goes to the listener set at that time. */
    private void notifyListener(final Consumer<RewardAdInteractionListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onSkippedVideo();
    }
}
