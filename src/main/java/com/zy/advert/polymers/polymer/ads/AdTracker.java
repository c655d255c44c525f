/*
 * Translates numeric ad event codes, sent by the banner and interstitial agents, into calls on a
 * ZyAdListener through one shared instance.
 */
package com.zy.advert.polymers.polymer.ads;

import com.zy.advert.basics.listener.ZyAdListener;
import com.zy.advert.basics.utils.LogUtils;

public class AdTracker {
    private static final AdTracker instance = new AdTracker();
    private final String logTag = "zy_ZyAdManager_";
    public static AdTracker getInstance() {
        return instance;
    }

    private AdTracker() {
    }

    // Forwards an ad event code to the matching listener callback.
    void notifyListener(ZyAdListener listener, int what) {
        // A missing listener is only logged, and the event is dropped.
        if (listener == null) {
            LogUtils.d(logTag + "listener null");
            return;
        }
        // For example, code 3 calls onLoadSuccess and code 9 calls onClose. Codes with no case
        // here, such as 4 or anything above 10, are ignored.
        switch (what) {
            case 1:
                listener.onLoadStart();
                break;
            case 2:
                listener.onLoadFail();
                break;
            case 3:
                listener.onLoadSuccess();
                break;
            case 5:
                listener.onShow();
                break;
            case 6:
                listener.onShowFail();
                break;
            case 7:
                listener.onClick();
                break;
            case 8:
                listener.onRewards();
                break;
            case 9:
                listener.onClose();
                break;
            case 10:
                listener.onComplete();
                break;
            default:
                break;
        }
    }
}
