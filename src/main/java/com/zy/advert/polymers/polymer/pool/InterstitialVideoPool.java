/*
 * Holds full-screen video ads, stored as interstitial models, and serves either the first loaded
 * one under its ZyTrackAgent show limit or the next one still loading. A null list requests config
 * through IntersVideoConfigManager. A limited model in the last slot resets its platform and type
 * count, and the lookup then runs again. Both cursors rewind on clear().
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.IntersVideoConfigManager;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;

import java.util.ArrayList;

public class InterstitialVideoPool {


    private final String logTag = "zy_ZyIntersVideoPool_";
    private static final InterstitialVideoPool INSTANCE = new InterstitialVideoPool();
    private static ArrayList<ADInterstitialModels> videos;
    private int pendingIndex = -1;
    private int readyIndex = -1;
    private InterstitialVideoPool() {}

    public static InterstitialVideoPool getInstance() {
        return INSTANCE;
    }

    /**
     * 管理全屏视频缓存
     */

    void cache(ADInterstitialModels adModel, int size) {
        // Only the first call builds the list, sized by the argument; later calls append,
        // preserving cache order for both lookups.
        if (videos == null) {
            videos = new ArrayList<>(size);
        }
        videos.add(adModel);
    }

    ADInterstitialModels nextReady() {
        if (videos == null) {
            IntersVideoConfigManager.getInstance().loadConfig(BaseAgent.getApp());
            // Unlike InterstitialPool, null is returned straight after requesting the load,
            // without rechecking whether loading cached anything.
            return null;
        }
        readyIndex++;
        int size = videos.size();
        // On an empty list the cursor becomes 0 and the loop is skipped, giving null.
        if (readyIndex >= size) {
            readyIndex = 0;
        }
        for (int i = readyIndex; i < size; i++) {
            ADInterstitialModels adModel = videos.get(i);
            if (adModel != null && adModel.isReady()) {
                if (ZyTrackAgent.getInstance().isLimitReached(adModel.getPlatformName(),adModel.getAdType())) {
                    LogUtils.d("zy_ZyTrackAgent_开始重置全屏视频展示限制：" + i+" readyIndex:"+readyIndex);
                    // Example with three loaded videos where the first two are limited: both are
                    // skipped, the third is last, so its count is reset and the search restarts
                    // from entry 0.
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
        if (videos == null) {
            IntersVideoConfigManager.getInstance().loadConfig(BaseAgent.getApp());
            return null;
        }
        // The cursor survives between calls, so successive calls start one slot later until
        // resetPendingIndex.
        pendingIndex++;
        int size = videos.size();
        for (int i = pendingIndex; i < size; i++) {
            ADInterstitialModels adModel = videos.get(i);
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
        readyIndex = -1;
        pendingIndex = -1;
        // The emptied list stays non-null, so later lookups return null without reloading config.
        if (videos != null) {
            videos.clear();
        }
    }
}
