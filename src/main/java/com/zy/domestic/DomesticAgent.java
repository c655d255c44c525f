/*
 * Gives static entry points for runtime permissions that log and hand each request, check and
 * result to the PermissionHelper singleton.
 */
package com.zy.domestic;

import android.content.Context;

import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.utils.LogUtils;

public class DomesticAgent {
    private DomesticAgent() {
    }

    private static final DomesticAgent instance = new DomesticAgent();

    public static DomesticAgent getInstance() {
        return instance;
    }

    public static void applyPermission(CallBack callBack) {
        LogUtils.d("zy_applyPermission");
        // A null array makes the helper use its default permission list.
        PermissionHelper.getInstance().applyPermission(callBack, null);
    }

    public static void applyPermission(CallBack callBack, String[] permissions) {
        LogUtils.d("zy_applyPermission");
        PermissionHelper.getInstance().applyPermission(callBack, permissions);
    }

    public static boolean checkPermission(Context context, String[] permissions) {
        return PermissionHelper.getInstance().checkPermission(context, permissions);
    }

    /**
     * 权限回调
     */
    public static void onRequestPermissionsResult(int requestCode) {
        // The host activity must forward its permission result here for a pending callback to run.
        // The helper acts only on code 1001.
        PermissionHelper.getInstance().handlePermissionResult(requestCode);
    }
}
