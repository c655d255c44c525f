/*
 * Reads the WebView User-Agent string and keeps it in memory and in the Cache under "userAgent".
 * init always does the work on the main thread, posting to BaseAgent.HANDLER when called
 * elsewhere, because a WebView is created to read the value. getUserAgent never creates a WebView;
 * it returns whatever Cache holds, which is empty until init has stored a value in this or an
 * earlier run.
 */
package com.zy.advert.polymers.polymer.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Cache;

/**
 * WebView User-Agent 获取管理类
 * <p>
 * 负责获取并缓存 WebView 的 User-Agent 字符串
 * 支持在多进程环境下正确设置 WebView 数据目录
 */
public class UserAgentManager {

    private static final UserAgentManager instance = new UserAgentManager();
    private String userAgent;

    private UserAgentManager() {
    }

    public static UserAgentManager getInstance() {
        return instance;
    }

    /**
     * 获取 User-Agent 字符串
     * 优先从内存缓存获取，其次从本地缓存获取
     *
     * @param context 上下文
     * @return User-Agent 字符串
     */
    public String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        // A cache hit also fills the memory field, so later calls skip the Cache.
        userAgent = Cache.getInstance(context).get("userAgent");
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        return userAgent;
    }

    /**
     * 在主线程初始化 User-Agent
     *
     * @param context 上下文
     */
    public void init(Context context) {
        initOnMainThread(context);
    }

    private void initOnMainThread(final Context context) {
        if (AppUtils.isMainThread()) {
            initSettings(context);
            return;
        }

        Runnable uaRun = new Runnable() {
            @Override
            public void run() {
                initSettings(context);
            }
        };

        BaseAgent.HANDLER.post(uaRun);
    }

    /**
     * 设置 WebView 数据目录后读取并缓存 User-Agent
     *
     * @param context 上下文
     */
    private void initSettings(Context context) {
        // 确保 WebView 数据目录根据进程名称设置正确的后缀
        setProcessDataDirectory(context);
        // Must come after setProcessDataDirectory: WebView.setDataDirectorySuffix has to be called
        // before the first WebView is created in the process.
        loadUserAgent(context);
    }

    /**
     * From Android 9, processes cannot share one WebView data directory. A process whose name
     * differs from the package name is a secondary process and gets its own suffix.
     */
    private void setProcessDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String pkgName = context.getPackageName();
            String procName = AppUtils.getProcessName(context);
            if (!TextUtils.isEmpty(pkgName) && !pkgName.equals(procName)) {
                WebView.setDataDirectorySuffix(procName);
            }
        }
    }

    private void loadUserAgent(Context context) {
        // Creates a WebView only to read its default string, and overwrites the cached copy every
        // time init runs.
        userAgent = new WebView(context).getSettings().getUserAgentString();
        Cache.getInstance(context).put("userAgent", userAgent);
    }
}
