/*
 * Gives the current day as a yyyy-MM-dd string.
 */
package com.zy.advert.polymers.polymer.network;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Today's date in the device's time zone, e.g. "2026-12-15".
     */
    public static String getCurrentDate() {
        // A new formatter on each call means no SimpleDateFormat is shared across threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
