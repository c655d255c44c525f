/*
 * Wraps one private SharedPreferences file, "zy_control", behind a singleton whose preferences
 * object and editor are static and shared by every caller. getInstance must get a non-null Context
 * at least once before reads or writes take effect. Until then, getters return null or the
 * caller's default and setters do nothing. Each put is applied straight away with apply(), so the
 * next get in the same process already sees it.
 */
package com.zy.advert.polymers.polymer.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

class PrefsHelper {
    private static PrefsHelper instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PrefsHelper() {
    }

    /**
     * Runs initPrefs on every call, so a call with a null Context still returns the instance, and
     * the file is opened by the first later call that passes a real Context.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        initPrefs(context);
        return instance;
    }

    private static void initPrefs(Context context) {
        if (context == null) {
            return;
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("zy_control", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
            editor.apply();
        }
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (prefs != null) {
            return prefs.getString(key, null);
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        if (prefs != null) {
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

}
