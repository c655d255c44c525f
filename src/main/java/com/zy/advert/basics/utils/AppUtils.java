/*
 * Static helpers used across the ad SDK: device and app identity lookups, screen sizes and unit
 * conversion, hops to the main thread, reflection probes for optional modules, and small parsing
 * helpers. Identity values such as the device id, version name, app name, android id and pCode are
 * kept in static fields after the first non-empty result. The device id and pCode are also stored
 * through Cache, so they outlast the process. Module probes keep a three-state int, so
 * Class.forName runs at most once per process for each module. Several helpers take the current
 * activity or application from BaseAgent and fall back to doing nothing, or to a plain value, when
 * it is null.
 */
package com.zy.advert.basics.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Toast;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.configs.adconfigbean.ZyAdBean;
import com.zy.advert.basics.listener.CallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * In-memory device id; the stored copy lives in Cache under the key terminalId.
     */
    private static String deviceId;
    private static String versionName;
    private static String appName;
    private static String androidId;

    /**
     * Three-state caches for the module probes: -1 means not yet checked, 0 means absent and 1
     * means present.
     */
    private static int umState = -1;
    private static int domesticState = -1;

    static {
        // Starts as the empty string, so getAndroidId treats it as not yet resolved.
        androidId = "";
    }


    /**
     * 获取设备的唯一标识
     *
     * @return deviceId
     */

    public static String getDeviceId(Context context) {
        // Fast path: an id already stored is reused, so the value stays stable once written.
        String deviceId = Cache.getInstance(context).get("terminalId");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return createDeviceId(context);
    }

    private static String createDeviceId(Context context) {
        String newDeviceId = "";
        // The static field is checked first and the cache second; a new id is generated only when
        // both are empty.
        if (TextUtils.isEmpty(AppUtils.deviceId)) {
            AppUtils.deviceId = Cache.getInstance(context).get("terminalId");
            if (!TextUtils.isEmpty(AppUtils.deviceId)) {
                return AppUtils.deviceId;
            }

            String imei = "";
            String serialNumber;
            try {
                // Builds a digit string from the fixed prefix followed by one digit per Build
                // field, each digit being that field's length mod 10. For example, a BOARD of
                // length 7 adds 7 and a MODEL of length 12 adds 2. If this line throws, imei stays
                // empty.
                imei = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
                // SERIAL is read by reflection. An exception from this line or the line above sets
                // serialNumber to the literal serial.
                serialNumber = Build.class.getField("SERIAL").get(null).toString();
            } catch (Exception e) {
                serialNumber = "serial";
            }
            try {
                // The two hash codes are widened to long and become the high and low halves of the
                // UUID, so the same Build values always give the same id. The id is then stored
                // under terminalId.
                newDeviceId = new UUID(imei.hashCode(), serialNumber.hashCode()).toString();

                Cache.getInstance(context).put("terminalId", newDeviceId);
            } catch (Exception e) {
                LogUtils.e("zy_get terminalId Exception,msg:" + e.getMessage());
            }
        } else {
            return AppUtils.deviceId;
        }
        return newDeviceId;
    }

    /**
     * 获取PackageInfo
     *
     * @param context context
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        // A null context gives null. A NameNotFoundException for the app's own package is printed
        // and also gives null.
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionName(Context context) {
        // The value is kept after the first non-empty result. If the package lookup fails, the
        // method returns null or the earlier value, and the next call tries again.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    /**
     * The package name is not cached; every call repeats the PackageManager lookup.
     */
    public synchronized static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return null;
    }

    /**
     * 获取app 名字
     *
     * @param context Context
     * @return String
     */
    public synchronized static String getAppName(Context context) {
        // The name comes from the manifest's label resource and is cached. If the label resource
        // is missing, this is logged and appName stays unset, so the next call tries again.
        if (!TextUtils.isEmpty(appName)) {
            return appName;
        }

        if (context == null) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo != null) {
                        int labelRes = applicationInfo.labelRes;
                        if (context.getResources() != null) {
                            try {
                                appName = context.getResources().getString(labelRes);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                LogUtils.d("zy_appName fail:" + e.getMessage());
                            }
                        }
                    }
                }
            }
            // Returns the field, which is still null if any of the nested lookups gave null.
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidthPx(Activity activity) {
        // Reads the metrics of the default display through the activity's window. A null activity
        // gives 0, which makes the banner heights that ZyBannerUtil derives from this width 0 as
        // well.
        if (activity == null) {
            LogUtils.d("zy_getScreenWidthPx activity null ");
            return 0;
        }
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeightPx(Activity activity) {
        // Same lookup as the width, using heightPixels; a null activity gives 0.
        if (activity == null) {
            return 0;
        }
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static void showToast(final String msg) {
        // The toast shows only when debug logging is on and a current activity exists. Off the
        // main thread it is handed to runOnUiThread, so the toast is always shown from the UI
        // thread.
        if (LogUtils.isOpenDebug()) {
            final Activity activity = BaseAgent.getCurrentActivity();
            if (activity == null) {
                return;
            }

            if (Looper.getMainLooper() == Looper.myLooper()) {
                Toast.makeText(activity, "debug:" + msg, Toast.LENGTH_SHORT).show();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "debug:" + msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Probes the classpath for an optional integration. An empty name and a missing class both
     * give false. When the class is found, Class.forName also runs its static initializer.
     */
    public static boolean hasClass(String className) {
        if (TextUtils.isEmpty(className)) {
            if (LogUtils.isOpenDebug()) {
                LogUtils.d("zy_hasClass className is null");
            }
            return false;
        }
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            if (LogUtils.isOpenDebug()) {
                LogUtils.d("zy_" + className + " not found");
            }
        }
        return false;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isLandScapeScreen(Activity activity) {
        // Any orientation other than portrait counts as landscape. A null or finishing activity
        // counts as not landscape.
        return activity != null && !activity.isFinishing() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Returns 0 for null, empty or unparseable input, so a failure cannot be told apart from a
     * real zero; for example, "12a" gives 0.
     */
    public static int stringToInteger(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                return Integer.parseInt(data);
            } catch (NumberFormatException e) {
                if (LogUtils.isOpenDebug()) {
                    LogUtils.e("zy_stringToInteger NumberFormatException:" + e.getMessage());
                }
            }
        }
        return 0;
    }

    /**
     * Sorts the given list in place, highest getOrder() first, and returns the same list. A null
     * or empty list comes back untouched. A null element compares equal to every other element, so
     * the sort does not fix its position.
     */
    public static ArrayList<ZyAdBean> sortAdMaxToMin(ArrayList<ZyAdBean> data) {
        if (data != null && data.size() > 0) {
            Collections.sort(data, new Comparator<ZyAdBean>() {
                @Override
                public int compare(ZyAdBean o1, ZyAdBean o2) {
                    if (o1 != null && o2 != null) {
                        return o2.getOrder().compareTo(o1.getOrder());
                    }
                    return 0;
                }
            });
        }
        return data;
    }

    /**
     * 如果当前view添加了parent，则需要先从parent中移除
     */
    public static void removeParentView(View view) {
        // Detaches the view so it can be added to a new container.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    public static String getPCode(Context context) {
        // Once loaded, the value stays in Constant.pCode. Otherwise it is read from the cache
        // under pCodeKey, the same key as Constant.P_CODE_KEY. A null context leaves it unchanged,
        // which may be null.
        if (!TextUtils.isEmpty(Constant.pCode)) {
            return Constant.pCode;
        }

        if (context != null) {
            Constant.pCode = Cache.getInstance(context).get("pCodeKey");
        }
        return Constant.pCode;
    }

    /**
     * 检查Um模块是否集成
     *
     * @return boolean
     */
    public static boolean checkHasUm() {

        // Runs the probe once per process; after the first call the stored 0 or 1 answers
        // directly.
        if (AppUtils.umState == -1) {
            AppUtils.umState = 0;
            if (hasClass("com.zy.utils.um.UmAgent")) {
                AppUtils.umState = 1;
            }
        }
        return AppUtils.umState == 1;
    }

    /**
     * 检查国内模块是否集成
     *
     * @return boolean
     */
    public static boolean checkDomestic() {

        // Same once-per-process probe as checkHasUm, here for the domestic module's class.
        if (AppUtils.domesticState == -1) {
            AppUtils.domesticState = 0;
            if (hasClass("com.zy.domestic.DomesticAgent")) {
                AppUtils.domesticState = 1;
            }
        }
        return AppUtils.domesticState == 1;
    }

    /**
     * @param context Context
     * @return android id
     */
    public static String getAndroidId(Context context) {
        // The value is cached after the first non-empty read. A null context or a resolver failure
        // is caught and leaves the empty string, so the next call repeats the lookup.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;

    }

    public static String getProcessName(Context context) {
        // Finds this process's name by matching the current pid against the running app processes.
        // Returns null when the service, the list, or a named matching entry is missing.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (null != processInfo.processName) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 根据显示密度将dp值转换为px，用于android的View的LayoutParams
     * 实现dp像素和px像素的兼容，android里面都是以px为单位
     *
     * @param dpValue dpValue
     */
    public static int dip2px(float dpValue) {
        // Scales by the application's density and rounds half up; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28px. With no application, or on an exception, the
        // dp value is returned truncated and treated as pixels.
        Context application = BaseAgent.getApplication();
        if (application != null) {
            try {
                float scale = application.getResources().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) dpValue;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(Context context, float pxValue) {
        // Divides by scaledDensity and rounds half up; for example, 30px at scaledDensity 3 gives
        // 10 + 0.5, which becomes 10. A null context throws.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 dp（像素） 的单位 转成为 sp
     */
    public static int dp2sp(Context context, float dpValue) {

        // The density comes from BaseAgent's application, while the sp step uses the given
        // context, and both steps round. For example, 10dp at density 3 becomes 30px, which
        // becomes 10sp at scaledDensity 3.
        int pxValue = dip2px(dpValue);

        return px2sp(context, pxValue);
    }

    /**
     * 毫秒数转时间
     *
     * @param milliseconds 毫秒数
     * @param format       时间格式
     */
    public static String getDate2String(long milliseconds, String format) {
        Date date = new Date(milliseconds);
        // A new formatter is built on every call, using the default locale and time zone. An
        // invalid pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    public static String toString(Object obj) {
        if (obj != null) {
            return obj.toString();
        }
        return "";
    }

    public static String[] parseAppIdAndKey(String json) {
        try {
            // Index 0 holds appId and index 1 holds appKey. Missing keys come back as empty
            // strings from optString, and malformed JSON is printed and gives null instead of an
            // array.
            JSONObject jsonObject = new JSONObject(json);
            String appId = jsonObject.optString("appId");
            String appKey = jsonObject.optString("appKey");
            return new String[]{appId, appKey};

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void workOnMain(final CallBack callBack) {
        // Runs the callback inline when already on the main thread; otherwise it is posted to
        // BaseAgent.HANDLER and runs later, after this method has returned.
        if (isMainThread()) {
            callBack.workMain();
        } else {
            BaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callBack.workMain();
                }
            });
        }
    }

}
