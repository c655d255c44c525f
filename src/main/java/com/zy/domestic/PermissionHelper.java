/*
 * Asks for Android runtime permissions and runs a callback once they are in place or can't be
 * asked for. applyPermission checks each permission and asks the system for the missing ones
 * through the current activity with request code 1001. It parks the callback in a static field,
 * and handlePermissionResult runs and clears it when that code comes back. A static flag records
 * that the default set (phone state, external storage, coarse location) was fully granted, so
 * later default checks skip the system calls. Constant.showPermission is true while a system
 * dialog is pending.
 */
package com.zy.domestic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.listener.CallBack;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {
    private static final PermissionHelper instance=new PermissionHelper();
    private PermissionHelper() {
    }
    public static PermissionHelper getInstance(){
        return instance;
    }
    /**
     * Set only after every default permission was seen granted. Cleared when no activity is there
     * to ask.
     */
    private static boolean defaultPermissionsGranted = false;
    /**
     * Holds the callback of a request now shown to the user. A newer request overwrites it.
     */
    private static CallBack pendingCallBack = null;

     void handlePermissionResult(int requestCode) {

        LogUtils.d("zy_permissionHelper "+requestCode);
        // Grant results are not read. The callback runs once code 1001 returns, then it is dropped
        // so a repeated result can't call it twice.
        if (requestCode == 1000 + 1 && pendingCallBack != null) {
            pendingCallBack.callback();
            Constant.showPermission=false;
            pendingCallBack = null;
        }

    }
    /**
     * 通知回调并清理状态
     */
    private static void notifyCallback(CallBack callback) {
        // The dialog flag is cleared and any pending callback is dropped, so a later result code
        // can't call an old callback.
        Constant.showPermission=false;
        callback.callback();
        pendingCallBack = null;
    }

     void applyPermission(final CallBack callback, String[] permissions) {
        // Below Android 6.0 permissions are granted at install, so the callback runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyCallback(callback);
            return;
        }
        boolean isDefault = false;
        // A null array means the default set. If that set was already seen granted, no check is
        // made.
        if (permissions == null) {
            if (defaultPermissionsGranted) {
                notifyCallback(callback);
                return;
            }
            isDefault = true;
        }
        Application ctx = BaseAgent.getApplication();
        // Without an application context nothing can be checked, so the callback runs straight
        // away.
        if (ctx == null) {
            notifyCallbackFallback(callback);
            return;
        }
        if (permissions == null) {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        // Only missing permissions are collected, so the dialog asks for those alone. For example,
        // with storage already granted only phone state and location are requested.
        List<String> requestedPermissions = new ArrayList<>(permissions.length);
        boolean allPermissionGranted = true;
        for (String permission : permissions) {
            if (!isPermissionGranted(ctx, permission)) {
                allPermissionGranted = false;
                requestedPermissions.add(permission);
            }
        }
        if (allPermissionGranted) {
            //判断是否是默认权限
            if (isDefault) {
                defaultPermissionsGranted = true;
            }

            notifyCallback(callback);
            return;
        }
        int requestCode = 1000 + 1;
        // Asking needs an activity. Without one the default flag is reset and the callback runs
        // directly.
        Activity activity = BaseAgent.getCurrentActivity();
        if (activity == null) {
            defaultPermissionsGranted = false;
            notifyCallbackFallback(callback);
            return;
        }

        // The callback is stored before the request so the forwarded result can find it.
        pendingCallBack = callback;
        try {
            Constant.showPermission=true;
            ActivityCompat.requestPermissions(
                    activity,
                    requestedPermissions.toArray(new String[0]), requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查权限是否已授予
     */
    private static boolean isPermissionGranted(Context ctx, String permission) {
        // Any exception from the check counts as not granted.
        try {
            return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查权限（不弹出系统权限申请框）
     * @param ctx Context
     * @param permissions 权限数组，为 null 时使用默认权限列表
     * @return boolean 是否都已授予
     */
     boolean checkPermission(Context ctx, String[] permissions) {
        // Android M 以下默认已授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Uses the same default-set handling as applyPermission, but stops at the first missing
        // permission and never shows a dialog. A full pass over the default set also sets the
        // cached flag.
        boolean isDefault = false;
        if (permissions == null) {
            if (defaultPermissionsGranted) {
                return true;
            }
            isDefault = true;
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (isDefault) {
            defaultPermissionsGranted = true;
        }
        return true;
    }

    /**
     * 直接执行回调（无法申请权限时使用）
     */
    private static void notifyCallbackFallback(CallBack callback) {
        Constant.showPermission=false;
        callback.callback();
        pendingCallBack = null;
    }


}
