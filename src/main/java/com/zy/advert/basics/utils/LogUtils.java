/*
 * Writes SDK messages to the Android log under the tag logger. Every method is gated by one static
 * flag, which starts off and is switched by setState. v logs at debug level, the same as d.
 * Appending an empty string turns a null message into the text null. isOpenDebug and state both
 * return the flag.
 */
package com.zy.advert.basics.utils;

import android.util.Log;

/**
 *
 * 日志输出模块
 */
public class LogUtils {

    private static boolean enabled = false;

    public static void setState(boolean state) {
        enabled = state;
    }

    public static void v(String msg) {
        if (enabled) {
            Log.d("logger", msg + "");
        }
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d("logger", msg + "");
        }
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i("logger", msg + "");
        }
    }

    public static void w(String msg) {
        if (enabled) {
            Log.w("logger", msg + "");
        }
    }


    public static void e(String msg) {
        if (enabled) {
            Log.e("logger", msg + "");
        }
    }

    public static boolean isOpenDebug() {
        return enabled;
    }

    public static boolean state() {
        return enabled;
    }
}
