/*
 * Thin facade that forwards pool setup, limit checks, count resets and recorded shows to
 * ZyControlPollPool.
 */
package com.zy.advert.polymers.polymer.control;

import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.utils.LogUtils;

class ZyControlRouter {
    private static final ZyControlRouter instance = new ZyControlRouter();

    public static ZyControlRouter getInstance() {
        return instance;
    }

    private ZyControlRouter() {
    }

    /**
     * Called after a config parses successfully, so the caps are rebuilt from the new poll info.
     */
    void initPool() {
        ZyControlPollPool.getInstance().initPool();
    }

    boolean isLimitReached(String platform, String type) {
        return ZyControlPollPool.getInstance().isLimitReached(platform, type);
    }

    void resetCount(String platform, String type) {
        ZyControlPollPool.getInstance().resetCount(platform, type);
    }

    void recordShow(TrackInfoBean trackInfoBean) {
        // A null bean is only logged; otherwise its platform and ad type become the key whose
        // count is raised.
        if (trackInfoBean != null) {
            ZyControlPollPool.getInstance().incrementCount(trackInfoBean.getAdPlatform(), trackInfoBean.getAdType());
        } else {
            LogUtils.d("zy_ZyTrackAgent:" + "后台没有设置控制设置");
        }
    }

}
