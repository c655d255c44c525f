/*
 * Enforces per-platform display caps for rewarded video, interstitial and fullscreen video ads.
 * Caps come from the poll info of the current control config and are rebuilt by initPool. Display
 * counts live in memory maps that are filled lazily from prefs under the key platform + type; for
 * example, platform "P" with type "interstitial" is stored as "Pinterstitial". incrementCount
 * updates both the map and prefs, and isLimitReached compares the count with the cap. A new server
 * date zeroes the stored counts of every platform in ADPlatform.DOMESTIC_PLATFORM.
 */
package com.zy.advert.polymers.polymer.control;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.bean.control.ZyControlInfo;
import com.zy.advert.basics.bean.control.poll.ZyPollInfoBean;
import com.zy.advert.basics.bean.control.poll.ZyPollItemBean;
import com.zy.advert.basics.configs.ADPlatform;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

class ZyControlPollPool {
    private static final ZyControlPollPool instance = new ZyControlPollPool();

    public static ZyControlPollPool getInstance() {
        return instance;
    }

    private final String logTag;

    private ZyControlPollPool() {
        this.logTag = "zy_ZyControlPollPool_";
    }

    /**
     * 已展示次数  视频rewardedCounts  插屏interstitialCounts  全屏fullscreenCounts
     */
    private HashMap<String, Integer> interstitialCounts;
    /**
     * Each counts map goes from platform to shows counted. A map is null until a count is read or
     * incremented, and a platform missing from it is read again from prefs on the next lookup.
     */
    private HashMap<String, Integer> rewardedCounts;
    private HashMap<String, Integer> fullscreenCounts;

    /**
     * 最大展示次数
     */
    private HashMap<String, Integer> rewardedLimits;
    /**
     * Each limits map goes from platform to the configured cap; a null or empty map means that
     * type is not limited.
     */
    private HashMap<String, Integer> interstitialLimits;
    private HashMap<String, Integer> fullscreenLimits;

    /**
     * 初始化控制 注意:需要清理一下原来的状态    插屏和视频的状态
     */
    void initPool() {
        LogUtils.d(logTag + " 开始初始化轮询控制");
        ZyPollInfoBean pollInfoBean = getPollInfo();
        // Without poll info, the existing caps and counts stay as they were.
        if (pollInfoBean == null) {
            LogUtils.d(logTag + "pollInfo null");
            return;
        }

        // The date check runs before the counts are cleared, so the in-memory counts dropped below
        // are reloaded from prefs after the stored values have been zeroed. Clearing alone keeps
        // prefs intact, so within one day a new config keeps the shows already counted.
        if (ZyTrackAgent.getInstance().isDateChanged()) {
            resetOnNewDay();
        }

        clearLimits();

        // 清除内存中数据
        clearCounts();
        LogUtils.d(logTag + " 开始更新轮询控制");

        // 视频轮询控制
        ArrayList<ZyPollItemBean> videoList = pollInfoBean.getRewarded_video();
        // A type whose list is null or empty keeps the null caps left by clearLimits and is
        // therefore not limited.
        updateRewardedLimits(videoList);
        // 更新插屏轮询控制
        ArrayList<ZyPollItemBean> interstitialList = pollInfoBean.getInterstitial();
        updateInterstitialLimits(interstitialList);
        // 更新全屏频控制
        ArrayList<ZyPollItemBean> fullscreenList = pollInfoBean.getFullscreen_video();
        updateFullscreenLimits(fullscreenList);
    }

    /**
     * 判断是否达到限制 hasShow>=maxShow
     */
    boolean isLimitReached(String platform, String type) {
        ZyPollInfoBean pollInfoBean = getPollInfo();
        // 返回false
        if (pollInfoBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(type)) {
            return false;
        }
        // 得到最大展示次数
        int maxShow = getMaxShow(platform, type);
        // 最大展示次数没有初始化,返回false
        if (maxShow == -1) {
            return false;
        }
        // 获取展示次数
        int hasShow = getShowCount(platform, type);
        // 判断check已经展示次数
        LogUtils.d(logTag + "zy_ZyTrackAgent_" + platform + " " + type + " 轮询展示控制信息，" + "hasShow:" + hasShow + " maxShow:" + maxShow);
        // Example: a cap of 3 and three recorded shows give 3 >= 3, so the fourth display is
        // blocked; a configured cap of 0 blocks from the first check.
        boolean isLimitReached = hasShow >= maxShow;
        if (isLimitReached) {
            LogUtils.d(logTag + ":" + platform + " " + type + " 已经达到展示限制，" + "hasShow:" + hasShow + " maxShow:" + maxShow);
        }
        return isLimitReached;
    }

    /**
     * 获取展示次数 从map中获取,没有则从sp中取,key  platform + type
     */
    private int getShowCount(String platform, String type) {
        // Checks memory first. On a miss it reads prefs, using 0 when the key is absent, and
        // caches the value so later reads of that platform skip prefs. With no Application
        // available it returns 0 and caches nothing.
        if ("rewarded_video".equals(type) && rewardedCounts != null && rewardedCounts.containsKey(platform)) {
            return rewardedCounts.get(platform);
        }

        if ("interstitial".equals(type) && interstitialCounts != null && interstitialCounts.containsKey(platform)) {
            return interstitialCounts.get(platform);
        }

        if ("fullscreen_video".equals(type) && fullscreenCounts != null && fullscreenCounts.containsKey(platform)) {
            return fullscreenCounts.get(platform);
        }

        Application app = BaseAgent.getApplication();
        if (app != null) {
            // 从缓存中获取轮询数据
            int hasShow = PrefsHelper.getInstance(app).getInt(platform + type, 0);
            setShowCount(platform, type, hasShow);
            return hasShow;
        }
        return 0;
    }

    /**
     * 添加数据到Map中
     */
    private void setShowCount(String platform, String type, int hasShow) {
        // A type other than the three known ones is not stored anywhere.
        if ("rewarded_video".equals(type)) {
            if (rewardedCounts == null) {
                rewardedCounts = new HashMap<>();
            }
            rewardedCounts.put(platform, hasShow);
        } else if ("interstitial".equals(type)) {
            if (interstitialCounts == null) {
                interstitialCounts = new HashMap<>();
            }
            interstitialCounts.put(platform, hasShow);
        } else if ("fullscreen_video".equals(type)) {
            if (fullscreenCounts == null) {
                fullscreenCounts = new HashMap<>();
            }
            fullscreenCounts.put(platform, hasShow);
        }
    }

    /**
     * Returns the platform's cap, or -1 when the type has no caps at all. It returns 5 when the
     * type has caps but none for this platform, or when the type is unknown. Example: rewarded
     * caps {A: 2} give 2 for A and 5 for B, and -1 once the map is null.
     */
    private int getMaxShow(String platform, String type) {
        if ("rewarded_video".equals(type)) {
            if (rewardedLimits != null && rewardedLimits.containsKey(platform)) {
                return rewardedLimits.get(platform);
            } else if (rewardedLimits == null || rewardedLimits.size() <= 0) {
                return -1;
            }
        }

        if ("interstitial".equals(type)) {
            if (interstitialLimits != null && interstitialLimits.containsKey(platform)) {
                return interstitialLimits.get(platform);
            } else if (interstitialLimits == null || interstitialLimits.size() <= 0) {
                return -1;
            }
        }

        if ("fullscreen_video".equals(type)) {
            if (fullscreenLimits != null && fullscreenLimits.containsKey(platform)) {
                return fullscreenLimits.get(platform);
            } else if (fullscreenLimits == null || fullscreenLimits.size() <= 0) {
                return -1;
            }
        }
        // 当前平台没有值,但是其他平台有值的情况下 不放开限制 使用默认次数
        return 5;
    }

    /**
     * When items repeat a platform, the later item overwrites the earlier one, and items with an
     * empty platform are skipped.
     */
    private void updateRewardedLimits(ArrayList<ZyPollItemBean> videoList) {
        if (videoList != null && videoList.size() > 0) {
            rewardedLimits = new HashMap<>(videoList.size());
            for (ZyPollItemBean item : videoList) {
                int showCount = item.getShowCount();
                String platform = item.getPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    rewardedLimits.put(platform, showCount);
                }
            }
            LogUtils.d(logTag + " 开始更新视频轮询控制:" + rewardedLimits.size());
        }
    }

    private void updateInterstitialLimits(ArrayList<ZyPollItemBean> list) {
        if (list != null && list.size() > 0) {
            interstitialLimits = new HashMap<>(list.size());
            for (ZyPollItemBean item : list) {
                int showCount = item.getShowCount();
                String platform = item.getPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    interstitialLimits.put(platform, showCount);
                }
            }
            LogUtils.d(logTag + " 开始更新插屏轮询控制:" + interstitialLimits.size());
        }
    }

    private void updateFullscreenLimits(ArrayList<ZyPollItemBean> list) {
        if (list != null && list.size() > 0) {
            fullscreenLimits = new HashMap<>(list.size());
            for (ZyPollItemBean item : list) {
                int showCount = item.getShowCount();
                String platform = item.getPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    fullscreenLimits.put(platform, showCount);
                }
            }
            LogUtils.d(logTag + " 开始更新全屏视频轮询控制:" + fullscreenLimits.size());
        }
    }

    public void incrementCount(String platform, String type) {
        ZyPollInfoBean pollInfo = getPollInfo();
        // Nothing is counted while no poll info is loaded, so shows made before a config arrives
        // are not recorded.
        if (pollInfo != null && !TextUtils.isEmpty(platform) && !TextUtils.isEmpty(type)) {
            // Brings a count kept in prefs into memory first, so the increment adds to it.
            getShowCount(platform, type);
            if ("rewarded_video".equals(type)) {
                incrementRewarded(platform, type);
            } else if ("interstitial".equals(type)) {
                incrementInterstitial(platform, type);
            } else if ("fullscreen_video".equals(type)) {
                incrementFullscreen(platform, type);
            }
        }
    }

    /**
     * 注意:这里是视频的Increment
     */
    private void incrementRewarded(String platform, String type) {
        // Reached when getShowCount could not cache a value, for example with no Application; the
        // count then restarts at 1.
        if (rewardedCounts == null) {
            rewardedCounts = new HashMap<>();
            rewardedCounts.put(platform, 1);
            saveCount(platform, type, 1);
        } else if (rewardedCounts.containsKey(platform)) {
            // Example: a stored count of 2 becomes 3, both in the map and in prefs.
            int count = rewardedCounts.get(platform) + 1;
            rewardedCounts.put(platform, count);
            saveCount(platform, type, count);
        } else {
            rewardedCounts.put(platform, 1);
            saveCount(platform, type, 1);
        }
    }

    /**
     * 注意:这里是插屏的Increment
     */
    private void incrementInterstitial(String platform, String type) {
        if (interstitialCounts == null) {
            interstitialCounts = new HashMap<>();
            interstitialCounts.put(platform, 1);
            saveCount(platform, type, 1);
        } else if (interstitialCounts.containsKey(platform)) {
            int count = interstitialCounts.get(platform) + 1;
            interstitialCounts.put(platform, count);
            saveCount(platform, type, count);
        } else {
            interstitialCounts.put(platform, 1);
            saveCount(platform, type, 1);
        }
    }

    private void incrementFullscreen(String platform, String type) {
        if (fullscreenCounts == null) {
            fullscreenCounts = new HashMap<>();
            fullscreenCounts.put(platform, 1);
            saveCount(platform, type, 1);
        } else if (fullscreenCounts.containsKey(platform)) {
            int count = fullscreenCounts.get(platform) + 1;
            fullscreenCounts.put(platform, count);
            saveCount(platform, type, count);
        } else {
            fullscreenCounts.put(platform, 1);
            saveCount(platform, type, 1);
        }
    }

    /**
     * 信息保存到SP中, key:platform + type
     *
     * @param hasShow  如果有返回的值,写入到sp中,如果没有返回值,从sp中取出来自增之后写入到sp中
     */
    private void saveCount(String platform, String type, int hasShow) {
        Application app = BaseAgent.getApplication();
        if (app == null) {
            return;
        }
        // A hasShow of 0 means read the stored count and add one; the increment methods here pass
        // the new count directly.
        if (hasShow == 0) {
            hasShow = PrefsHelper.getInstance(app).getInt(platform + type, 0) + 1;
        }
        PrefsHelper.getInstance(app).putInt(platform + type, hasShow);
    }

    private ZyPollInfoBean getPollInfo() {
        ZyControlInfo controlInfo = getControlInfo();
        if (controlInfo != null) {
            return controlInfo.getPollControl();
        }
        return null;
    }

    public ZyControlInfo getControlInfo() {
        // Prefers getApp and falls back to getApplication; asking ZyControlConfig may load the
        // cached config when none is held yet.
        Application application = BaseAgent.getApp();
        if (application == null) {
            application = BaseAgent.getApplication();
            if (application == null) {
                return null;
            }

        }
        return ZyControlConfig.getInstance().getControlInfo(application);
    }

    private void clearLimits() {
        // 清除内存数据
        if (rewardedLimits != null) {
            rewardedLimits.clear();
            rewardedLimits = null;
        }
        if (interstitialLimits != null) {
            interstitialLimits.clear();
            interstitialLimits = null;
        }
        if (fullscreenLimits != null) {
            fullscreenLimits.clear();
            fullscreenLimits = null;
        }
    }

    /**
     * Zeroes in prefs only the platforms currently held in memory for the type, then drops the
     * map; platforms whose counts were never read in this process keep their stored value.
     */
    void resetCount(String platform, String type) {
        // 重置内存中的数量
        if ("rewarded_video".equals(type)) {
            if (rewardedCounts != null) {
                Set<String> platforms = rewardedCounts.keySet();
                // Prefs are reset before the map is cleared, because platforms is a live key view
                // of the map and would be empty afterwards.
                resetStoredCounts(platforms, type);
                rewardedCounts.clear();
                rewardedCounts = null;
            }
        }
        if ("interstitial".equals(type)) {
            if (interstitialCounts != null) {
                Set<String> platforms = interstitialCounts.keySet();
                resetStoredCounts(platforms, type);
                interstitialCounts.clear();
                interstitialCounts = null;
            }
        }

        if ("fullscreen_video".equals(type)) {
            if (fullscreenCounts != null) {
                Set<String> platforms = fullscreenCounts.keySet();
                resetStoredCounts(platforms, type);
                fullscreenCounts.clear();
                fullscreenCounts = null;
            }
        }
    }

    /**
     * Only memory is cleared; counts in prefs survive and are reloaded on the next read.
     */
    private void clearCounts() {
        if (rewardedCounts != null) {
            rewardedCounts.clear();
            rewardedCounts = null;
        }
        if (interstitialCounts != null) {
            interstitialCounts.clear();
            interstitialCounts = null;
        }
        if (fullscreenCounts != null) {
            fullscreenCounts.clear();
            fullscreenCounts = null;
        }
    }

    private void resetStoredCounts(Set<String> platforms, String type) {
        Application app = BaseAgent.getApplication();
        if (app == null) {
            return;
        }
        if (platforms != null && platforms.size() > 0) {
            for (String key : platforms) {
                PrefsHelper.getInstance(app).putInt(key + type, 0);
            }
        }
    }

    private void resetOnNewDay() {
        Application application = BaseAgent.getApplication();
        if (application != null) {
            LogUtils.d("zy_ZyTrackAgent_" + "日期变换重置：");
            // Only platforms listed in DOMESTIC_PLATFORM are zeroed; any other platform keeps its
            // stored counts across days.
            resetPlatforms(application, ADPlatform.DOMESTIC_PLATFORM);
        }
    }

    /**
     * 重置所有的平台轮询控制信息
     */
    private void resetPlatforms(Context context, String[] platforms) {
        for (String platform : platforms) {
            PrefsHelper.getInstance(context).putInt(platform + "rewarded_video", 0);
            PrefsHelper.getInstance(context).putInt(platform + "interstitial", 0);
            PrefsHelper.getInstance(context).putInt(platform + "fullscreen_video", 0);
        }
    }

}
