/*
 * Reports device details: model name, SIM carrier, network country, screen size and locale.
 * Operator and country come from one TelephonyManager read in resolveOperator, which writes both
 * static fields as a side effect. Screen width and height are likewise filled together by
 * whichever getter runs first. Each value is cached in a static field and recomputed only while
 * the cached value is empty or zero.
 */
package com.zy.advert.polymers.polymer.network;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceInfo {

    private static int screenWidth;
    private static int screenHeight;

    private static String simOperator;
    private static String countryIso;

    public static String getDeviceModel() {
        String deviceModel = "";
        if (Build.MODEL != null) {
            // Removes all whitespace, e.g. " Pixel 7 Pro" becomes "Pixel7Pro".
            deviceModel = Build.MODEL.trim().replaceAll("\\s*", "");
        }
        return deviceModel;
    }

    public static String getCountryIso(Context context) {
        if (!TextUtils.isEmpty(countryIso)) {
            return countryIso;
        }
        // countryIso is set inside resolveOperator, and the returned carrier name fills the
        // operator cache too; if the telephony read fails, countryIso stays empty and is read
        // again next call.
        simOperator = resolveOperator(context);
        return countryIso;
    }

    public static String getSimOperator(Context context) {
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }
        // The mapped carrier name overwrites the raw code written inside resolveOperator, so the
        // cache holds e.g. the carrier name for 46001, not "46001".
        simOperator = resolveOperator(context);
        return simOperator;
    }

    /**
     * Reads SIM operator and network country, and maps known operator codes to a carrier name:<br>
     * 中国移动(46000 46002 46007 46020)<br>
     * 中国联通(46001 46006 46009)<br>
     * 中国电信(46003 46005 46011)<br>
     * other codes are returned unchanged.
     */
    private static String resolveOperator(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            simOperator = telManager.getSimOperator();
            countryIso = telManager.getNetworkCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the read threw before any operator was set; the empty result keeps the cache
        // empty so the next call retries.
        if (simOperator == null) {
            return "";
        }
        switch (simOperator) {
            case "46000":
            case "46002":
            case "46007":
            case "46020":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                break;
        }
        return simOperator;
    }

    public static int getScreenWidth(Context context) {
        // Width and height are read together so one call fills both caches; a failed read leaves 0
        // and the next call retries.
        if (screenWidth > 0) {
            return screenWidth;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    public static String getLocale() {
        Locale locale = null;
        try {
            // From API 24 the first entry of the user's locale list is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                locale = LocaleList.getDefault().get(0);
            else
                //noinspection deprecation
                locale = Locale.getDefault();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locale == null) {
            return null;
        } else {
            // English in the US gives "en-US"; a locale without a country gives "en-".
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }

}
