/*
 * Compile-time constants: the SDK version string and the OVERSEAS build flag.
 */
package com.zy.advert.basics.utils;

public class PkgConfig {

    public static final String SDK_VERSION = "10019";
    public static final boolean OVERSEAS = false; // 是否为ovs
}
