/*
 * Holds interstitial ad models in cache order and serves either the first loaded one still under
 * its show limit, or the next one that has not loaded. Loaded models are checked against
 * ZyTrackAgent by platform name and ad type. When the last entry is loaded but over its limit,
 * that limit is reset and the lookup runs again. A null list triggers a config load via
 * IntersConfigManager.
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.IntersConfigManager;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;

import java.util.ArrayList;

public class InterstitialPool {

    private final String logTag = "zy_ZyIntersPool_";
    private static final InterstitialPool INSTANCE = new InterstitialPool();
    private static ArrayList<ADInterstitialModels> interstitials;
    private String tag;
    private int pendingIndex = -1;
    private int readyIndex = -1;
    private InterstitialPool() {}

    public static InterstitialPool getInstance() {
        return INSTANCE;
    }


    void cache(ADInterstitialModels adModel, int size) {
        if (interstitials == null) {
            interstitials = new ArrayList<>(size);
        }
        interstitials.add(adModel);
    }

    ADInterstitialModels nextReady() {
        if (interstitials == null) {
            IntersConfigManager.getInstance().loadConfig(BaseAgent.getApp());
            // Rechecked because the config load may have cached interstitials during the call;
            // otherwise null is returned.
            if (interstitials == null) {
                return null;
            }
        }
        readyIndex++;
        int size = interstitials.size();
        if (readyIndex >= size) {
            readyIndex = 0;
        }
        for (int i = readyIndex; i < size; i++) {
            ADInterstitialModels adModel = interstitials.get(i);
            if (adModel != null && adModel.isReady()) {
                // A loaded model over its limit is skipped and the scan moves on to later entries.
                if (ZyTrackAgent.getInstance().isLimitReached(adModel.getPlatformName(),adModel.getAdType())) {
                    LogUtils.d("zy_ZyTrackAgent_开始重置插屏展示限制：" + i+" readyIndex:"+readyIndex);
                    // Only a limited model in the last slot triggers a reset, and only for its own
                    // platform and type. Example with A and B both loaded and limited: A is
                    // skipped at i=0, B at i=1 resets B's count and the method starts over from
                    // entry 0. If the last entry is not loaded, the loop ends with null.
                    if(i==size-1){
                        readyIndex=-1;
                        LogUtils.d("zy_ZyTrackAgent_开始重置展示限制");
                        ZyTrackAgent.getInstance().resetCount(adModel.getPlatformName(),adModel.getAdType());
                        return nextReady();
                    }
                } else {
                    readyIndex = -1;
                    return adModel;
                }
            }
        }
        readyIndex = -1;
        return null;
    }



    ADInterstitialModels nextPending() {
        if (interstitials == null) {
            IntersConfigManager.getInstance().loadConfig(BaseAgent.getApp());
            return null;
        }
        // The cursor is not compared with size; past the end the loop body never runs and null is
        // returned.
        pendingIndex++;
        int size = interstitials.size();

        for (int i = pendingIndex; i < size; i++) {
            ADInterstitialModels adModel = interstitials.get(i);
            if (adModel != null && !adModel.isReady()) {
                return adModel;
            }
        }
        return null;
    }


    void resetPendingIndex() {
        pendingIndex = -1;
    }

    void clear() {
        tag = null;
        readyIndex = -1;
        pendingIndex = -1;
        if (interstitials != null) {
            interstitials.clear();
        }
    }
}
