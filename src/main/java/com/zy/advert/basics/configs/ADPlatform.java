/*
 * String identifiers for ad platforms, plus two arrays that group them into domestic and overseas
 * sets.
 */
package com.zy.advert.basics.configs;

/**
 * 广告平台的名称，最好以广告平台的 package 命名
 */
public class ADPlatform {

    public static final String SIGMOB = "sigmob";
    public static final String TTAD = "toutiao";
    public static final String GDT = "gdt";
    public static final String FB = "facebook";
    public static final String MINTEGRAL = "mintegral";
    public static final String VUNGLE = "vungle";
    public static final String UNITY = "unity";
    public static final String IRON = "ironsource";
    public static final String ADMOB = "admob";

    /**
     * TTAD appears in both arrays, so a membership check can match either group.
     */
    public static final String[] DOMESTIC_PLATFORM = {GDT, TTAD, SIGMOB, MINTEGRAL};
    public static final String[] OVERSEAS_PLATFORM = {UNITY, TTAD, VUNGLE, IRON, ADMOB};

}
