/*
 * Lazily sets a default base address once, then appends the fixed log path to form the log URL.
 */
package com.zy.advert.polymers.polymer.network;

import android.text.TextUtils;

public class LogPath {

    private static String baseUrl;

    public static String getLogPath() {
        ensureBaseUrl();
        return baseUrl + "/data/log";
    }

    private static void ensureBaseUrl() {
        // Null or empty counts as unset, so a base already stored is kept.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "https://ad.adserver.example";
        }
    }

}
