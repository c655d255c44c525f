/*
 * Public entry point for ad frequency control: limit checks, resets and show recording pass
 * through ZyControlRouter, and isDateChanged tells the pool when to zero stored counts.
 */
package com.zy.advert.polymers.polymer.control;

import android.app.Application;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.TrackInfoBean;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;

public class ZyTrackAgent {
    private static final ZyTrackAgent instance = new ZyTrackAgent();

    public static ZyTrackAgent getInstance() {
        return instance;
    }

    private ZyTrackAgent() {
    }

    public void resetCount(String platform, String adType) {
        ZyControlRouter.getInstance().resetCount(platform, adType);
    }

    public boolean isLimitReached(String platform, String adType) {
        return ZyControlRouter.getInstance().isLimitReached(platform, adType);
    }

    public void recordShow(TrackInfoBean trackInfoBean) {
        ZyControlRouter.getInstance().recordShow(trackInfoBean);
    }

    /**
     * Parses the server timestamp as a long, formats it as yyyy-MM-dd and compares it with the
     * date saved under "timeStamp" in prefs. The first call only saves the date and returns false.
     * A different date is saved and returns true, so later calls return false until the server
     * date moves again. An empty or non-numeric timestamp, or no Application, returns false and
     * changes nothing.
     */
    public boolean isDateChanged() {
        Application application = BaseAgent.getApplication();
        if (application != null) {
            String lastCacheDate = PrefsHelper.getInstance(application).getString("timeStamp");
            // Expects a config to be held; initPool reaches this only after one has been applied.
            String serverDate = ZyControlConfig.getInstance().getControlInfo(application).getTimestamp();
            if (!TextUtils.isEmpty(serverDate)) {
                try {
                    serverDate = AppUtils.getDate2String(Long.parseLong(serverDate), "yyyy-MM-dd");
                    LogUtils.d("zy_ZyTrackAgent_时间：" + serverDate);
                    if (TextUtils.isEmpty(lastCacheDate)) {
                        PrefsHelper.getInstance(application).putString("timeStamp", serverDate);
                        return false;
                    } else if (!lastCacheDate.equals(serverDate)) {
                        LogUtils.d("zy_ZyTrackAgent_" + "更新日期：" + serverDate);
                        PrefsHelper.getInstance(application).putString("timeStamp", serverDate);
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
