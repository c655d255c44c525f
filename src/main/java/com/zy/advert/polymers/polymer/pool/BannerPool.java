/*
 * Holds banner ad models in cache order and returns one of two kinds on request: the first model
 * whose isReady() is true, for showing, or the next model not yet ready, for loading. The list is
 * built by the first cache call and is static in a singleton, so it is shared process-wide. While
 * it is still null, both lookups ask BannerConfigManager to load config from the app context.
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.models.ADBannerModels;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.config.BannerConfigManager;

import java.util.ArrayList;

public class BannerPool {

    private final String logTag = "zy_ZyBannerPool_";
    private static final BannerPool INSTANCE = new BannerPool();
    private static ArrayList<ADBannerModels> banners;
    /**
     * Cursor for nextPending; it persists between calls so each call starts one slot further on,
     * until resetPendingIndex or clear sets it back to -1.
     */
    private int pendingIndex = -1;
    /**
     * Every return from nextReady sets this back to -1, so each call raises it to 0 and scans from
     * the first entry.
     */
    private int readyIndex = -1;
    private BannerPool() {}

    public static BannerPool getInstance() {
        return INSTANCE;
    }

    /**
     * Counts cache calls for the debug log; clear() does not reset it.
     */
    private int cacheCount = 0;

    void cache(ADBannerModels adModel, int size) {
        if (banners == null) {
            banners = new ArrayList<>(size);
        }
        cacheCount++;
        LogUtils.d(logTag+"cache " +"banner:"+cacheCount);
        banners.add(adModel);
    }


    ADBannerModels nextReady() {
        if (banners == null) {
            BannerConfigManager.getInstance().load(BaseAgent.getApp());
            // Rechecked because the load may have cached banners during the call; if not, this
            // call yields null.
            if (banners == null) {
                return null;
            }
        }
        readyIndex++;
        int size = banners.size();
        // With an empty list size is 0, so the cursor becomes 0, the loop does not run and null is
        // returned.
        if (readyIndex >= size) {
            readyIndex = 0;
        }
        for (int i = readyIndex; i < size; i++) {
            ADBannerModels adModel = banners.get(i);
            if (adModel != null && adModel.isReady()) {
                readyIndex = -1;
                return adModel;
            }
        }
        readyIndex = -1;
        return null;
    }



    ADBannerModels nextPending() {
        if (banners == null) {
            BannerConfigManager.getInstance().load(BaseAgent.getApp());
            // Unlike nextReady, there is no recheck after loading, so this call returns null
            // whenever nothing was cached beforehand.
            return null;
        }
        pendingIndex++;
        int size = banners.size();
        LogUtils.d("zy_ZyTrackAgent_load:" + pendingIndex+" size:"+banners.size());
        if (pendingIndex >= size) {
            return null;
        }
        // Example with A loaded and B, C not loaded: the first call scans from 0 and returns B,
        // the second from 1 returns B again, the third returns C, the fourth returns null.
        for (int i = pendingIndex; i < size; i++) {
            ADBannerModels adModel = banners.get(i);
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
        pendingIndex = -1;
        readyIndex = -1;
        // The list object is kept, so later lookups see it empty and return null rather than
        // requesting a config load.
        if (banners != null) {
            banners.clear();
        }
    }
}
