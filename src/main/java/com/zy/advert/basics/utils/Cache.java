/*
 * Stores small string, boolean and int values in the private SharedPreferences file zy_info behind
 * one process-wide instance. getInstance must get a non-null context at least once before anything
 * works: until then every put does nothing and every get returns null or the default. The
 * preferences and a single shared editor are created from the first non-null context and reused.
 * Each put applies at once, so the disk write is asynchronous, but later gets in the same process
 * already see the value.
 */
package com.zy.advert.basics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 应用缓存
 */
public class Cache {

    private static Cache instance;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private Cache() {
    }

    /**
     * Only the first non-null context matters; once the preferences exist, later contexts are
     * ignored.
     */
    public static Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache();
        }

        initPreferences(context);
        return instance;
    }

    /**
     * 初始化SharePreference
     */
    private static void initPreferences(Context context) {
        if (context == null) {
            return;
        }

        if (preferences == null) {
            preferences = context.getSharedPreferences("zy_info", Context.MODE_PRIVATE);
        }

        if (editor == null) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    public void put(String key, String value) {
        // Empty keys are ignored. For string values, SharedPreferences treats null as removing the
        // key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public void put(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (preferences != null) {
            // An absent key gives null, which AppUtils reads as nothing stored.
            return preferences.getString(key, null);
        }
        return null;
    }

    public boolean get(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (preferences != null) {
            return preferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public int get(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        if (preferences != null) {
            return preferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }
}
