/*
 * Formats a byte count as readable text by taking the largest power-of-1024 unit that fits and
 * printing at most two decimals.
 */
package com.zy.advert.polymers.ttad.utils;

import java.text.DecimalFormat;

public final class StringUtils {
    private static final long T = 1099511627776L;
    private static final long G = 1073741824L;
    private static final long M = 1048576L;
    private static final long K = 1024L;

    /**
     * 将字节长度转换为可读性人的表示形式。（用于存储空间的占用情况）
     *
     * @param size 字节长度
     * @return 返回一个可读性的带文本表示的、自动以2为单位的形式。
     */
    public static String bytesToHuman(final long size) {
        // The dividers and units are parallel arrays ordered from largest to smallest, so the
        // first divider not above size wins. For example, 1536 is below T, G and M, reaches K, and
        // gives 1536/1024 = "1.5 KB".
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};

        // Zero and negative sizes both return "0 B".
        if (size < 1) {
            return "0 " + units[units.length - 1];
        }

        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(final long size, final long divider,
                                 final String unit) {
        // Plain bytes are not divided, so 700 prints as "700 B".
        final double result = divider > 1 ? (double) size / divider
                : size;
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
