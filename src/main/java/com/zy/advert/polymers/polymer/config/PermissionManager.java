/*
 * Shows the permission dialog of the "domesticUtil" SDK during initialization and, when the user
 * closes it, decides which init callback code to send. requestPermission always runs checkAndApply
 * on the main thread, posting to BaseAgent.HANDLER when it is called from another thread.
 * permissionPending is true only between starting the dialog and its close callback, and isPending
 * exposes that to other classes. The close callback sends nothing while a splash or privacy screen
 * is showing, or once ConfigManager already records a callback. Otherwise it sets that record
 * before sending, so later closes skip it.
 */
package com.zy.advert.polymers.polymer.config;

import android.content.Context;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.extra.ZyInitInfo;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.LogUtils;
import com.zy.advert.polymers.polymer.ads.SplashAd;
import com.zy.advert.polymers.polymer.callback.InitCallBack;
import com.zy.advert.polymers.polymer.callback.ZyCallBackAgent;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.domestic.DomesticAgent;

/**
 * Permission manager
 */
public class PermissionManager {

    private static final PermissionManager instance = new PermissionManager();
    private final String TAG = "zy_ZyPermission_";

    private boolean permissionPending;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    public boolean isPending() {
        return permissionPending;
    }

    /**
     * Clears the pending flag first; checkAndApply sets it again only when a dialog is actually
     * requested.
     */
    void requestPermission(final Context context, final InitCallBack callBack) {
        permissionPending = false;
        if (AppUtils.isMainThread()) {
            LogUtils.d(TAG + "apply permission " + -1);
            checkAndApply(context, callBack);
            return;
        }

        Runnable permissionRun = new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG + "apply permission " + 0);
                checkAndApply(context, callBack);
            }
        };

        BaseAgent.HANDLER.post(permissionRun);
    }

    private void checkAndApply(final Context context, final InitCallBack callBack) {
        // Without that util SDK nothing happens and pending stays false.
        if (IntegrationChecker.isUtilSdk("domesticUtil")) {
            // When every permission is already granted, the method returns without calling
            // callBack, so no init callback comes from this class.
            if (DomesticAgent.checkPermission(context, null)) {
                permissionPending = false;
                LogUtils.d(TAG + "has all permission");
                return;
            }

            CallBack permissionCallBack = new CallBack() {
                @Override
                public void callback() {
                    permissionPending = false;

                    if (SplashAd.getInstance().isSplashShowing()) {
                        LogUtils.d(TAG + "正在展示开屏");
                        return;
                    }

                    if (ConfigFlagHolder.getInstance().isPrivacyShowing()) {
                        LogUtils.d(TAG + "正在展示隐私协议");
                        return;
                    }

                    if (ConfigManager.getInstance().isCalledBack()) {
                        LogUtils.d(TAG + "关闭权限框：配置已经回调过了，不需要再回调！");
                        return;
                    }
                    // Code 2 is sent when a splash ad model exists, an activity is current and
                    // splash info was configured. Code 3 is sent when splash info is missing or
                    // there is no splash ad, meaning the splash page is closed, as the messages
                    // state.
                    if (SplashAd.getInstance().ensureModel() && BaseAgent.getCurrentActivity() != null) {
                        if (callBack != null) {
                            if(ZyInitInfo.getInstance().getSplashInfo() == null) {
                                ConfigManager.getInstance().setCalledBack(true);
                                ZyCallBackAgent.initCallBack(callBack, 3, "关闭权限框，有开屏广告，但是用户没初始化开屏信息，关闭开屏页");
                            } else {
                                ConfigManager.getInstance().setCalledBack(true);
                                ZyCallBackAgent.initCallBack(callBack, 2, "关闭权限框的时候展示开屏");
                            }
                        }
                        return;
                    }
                    if (callBack != null) {
                        ConfigManager.getInstance().setCalledBack(true);
                        ZyCallBackAgent.initCallBack(callBack, 3, "关闭权限框的时候没有开屏广告，关闭开屏页");
                    }
                }
            };

            // Set before the dialog is requested, so isPending reads true for the whole time it is
            // open.
            permissionPending = true;
            LogUtils.d(TAG + "apply permission");
            DomesticAgent.applyPermission(permissionCallBack);
        }
    }
}
