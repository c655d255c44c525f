/*
 * Keeps splash ad models in cache order and hands them out one by one through a cursor, with no
 * readiness check. A null list triggers no config load. resetIndex or clear rewinds the cursor so
 * the next call returns entry 0 again.
 */
package com.zy.advert.polymers.polymer.pool;

import com.zy.advert.basics.models.ADSplashModels;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;

public class SplashPool {

    private final String logTag = "zy_ZySplashPool_";
    private static final SplashPool INSTANCE = new SplashPool();
    private static ArrayList<ADSplashModels> splashes;
    /**
     * Starts at -1, as after clear() or resetIndex(), so the next call returns entry 0.
     */
    private int index = -1;

    private SplashPool() {
    }

    public static SplashPool getInstance() {
        return INSTANCE;
    }

    /**
     * 管理开屏缓存
     */

    void cache(ADSplashModels adModel, int size) {
        if (splashes == null) {
            splashes = new ArrayList<>(size);
        }
        splashes.add(adModel);
    }

    ADSplashModels nextSplash() {
        if (splashes == null) {
            return null;
        }
        index++;
        LogUtils.d(" zy_ZyTrackAgent:"+index);
        int size = splashes.size();
        // The cursor keeps climbing past the end: with two splashes, the third and later calls all
        // return null until a rewind.
        if (index >= size) {
            return null;
        }
        return splashes.get(index);
    }

    void clear() {
        index = -1;
        if (splashes != null) {
            splashes.clear();
        }
    }

    boolean hasSplashes() {
        return splashes != null && splashes.size() > 0;
    }

    void resetIndex() {
        this.index = -1;
    }
}
