/*
 * Holds reward video ad models in cache order and serves either the first loaded one under its
 * show limit or the next one still loading. Show limits come from ZyTrackAgent per platform name
 * and ad type. A limited model in the last slot has its count reset and the lookup retried. A null
 * list requests config through VideoConfigManager, and clear() rewinds both cursors.
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.models.AdRewardVideoModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.VideoConfigManager;
import com.zy.advert.polymers.polymer.control.ZyTrackAgent;

import java.util.ArrayList;

/*
管理激励视频缓存
 */
public class RewardVideoPool {

    private final String logTag = "zy_ZyVideoPool_";
    private static final RewardVideoPool INSTANCE = new RewardVideoPool();
    /**
     * Unlike the other pools this list is an instance field, but the single instance means there
     * is still one shared list.
     */
    private ArrayList<AdRewardVideoModels> videos;
    private int pendingIndex = -1;
    private int readyIndex = -1;

    private RewardVideoPool() {
    }

    public static RewardVideoPool getInstance() {
        return INSTANCE;
    }

    void cache(AdRewardVideoModels adModel, int size) {
        if (videos == null) {
            videos = new ArrayList<>(size);
        }
        videos.add(adModel);
    }

    AdRewardVideoModels nextReady() {
        if (videos == null) {
            VideoConfigManager.getInstance().load(BaseAgent.getApp());
            // Rechecked because the load may have cached videos during the call; otherwise null is
            // returned.
            if (videos == null) {
                return null;
            }
        }
        readyIndex++;
        int size = videos.size();
        if (readyIndex >= size) {
            readyIndex = 0;
        }
        for (int i = readyIndex; i < size; i++) {
            AdRewardVideoModels adModel = videos.get(i);
            if (adModel != null && adModel.isReady()) {
                if (ZyTrackAgent.getInstance().isLimitReached(adModel.getPlatformName(),adModel.getAdType())) {
                    // Example with A, B and C all loaded: if only C is limited, A is returned at
                    // i=0; if all three are limited, A and B are skipped and C, being last, has
                    // its count reset before the search restarts.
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


    AdRewardVideoModels nextPending() {
        if (videos == null) {
            VideoConfigManager.getInstance().load(BaseAgent.getApp());
            return null;
        }
        // Persisting cursor: each call starts one slot further on, and past the end the loop is
        // skipped and null is returned.
        pendingIndex++;
        int size = videos.size();
        for (int i = pendingIndex; i < size; i++) {
            AdRewardVideoModels adModel = videos.get(i);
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
        // The list object is kept, so later lookups see it empty and do not request config again.
        if (videos != null) {
            videos.clear();
        }
    }
}
