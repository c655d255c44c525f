/*
 * Checks bytesToHuman's 1024-based unit, its rounding to at most two decimals, and 0 B for sizes
 * of zero or less.
 */
package com.zy.advert.polymers.ttad.utils;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;

public class StringUtilsTest {

    @BeforeClass
    public static void decimalPoint() {
        // Fixes the decimal point the expectations use, whatever the machine's locale; the change
        // stays for the rest of the JVM.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void theUnitIsTheLargestNotAboveTheSize() {
        assertEquals("1023 B", StringUtils.bytesToHuman(1023));
        assertEquals("1 KB", StringUtils.bytesToHuman(1024));
        assertEquals("1 MB", StringUtils.bytesToHuman(1048576));
        assertEquals("1 GB", StringUtils.bytesToHuman(1073741824L));
        assertEquals("2 TB", StringUtils.bytesToHuman(2199023255552L));
    }

    @Test
    public void atMostTwoDecimalsAreKept() {
        assertEquals("1.5 KB", StringUtils.bytesToHuman(1536));
        // 1431655765 bytes are 4/3 of 1 GB (1.333...), which is kept as 1.33.
        assertEquals("1.33 GB", StringUtils.bytesToHuman(1431655765L));
    }

    @Test
    public void nothingOrLessIsZeroBytes() {
        assertEquals("0 B", StringUtils.bytesToHuman(0));
        assertEquals("0 B", StringUtils.bytesToHuman(-7));
    }
}
