/*
 * Process-wide settings shared by the SDK: mutable flags and identifiers assigned at runtime, plus
 * fixed keys, codes and log prefixes. pCode is filled lazily by AppUtils.getPCode from the cache
 * entry named by P_CODE_KEY, and gdprState starts as UNINTT.
 */
package com.zy.advert.basics.utils;

public class Constant {

    public static boolean isDomestic = false;
    public static boolean isEu;
    public static final String P_CODE_KEY = "pCodeKey";
    public static final String GDPR_STATE_KEY = "gdprShowKey";
    public static GDPRState gdprState = GDPRState.UNINTT;
    public static String pCode;
    public static String ip;//用户ip
    public static final String RESPOND_OK_CODE = "200";
    public static boolean showPermission;
    public static String adMobTestDeviceId;
    public static String facebookTestDeviceId;
    public static final int INIT_OK = 1;
    public static final int INIT_FAIL = -1;
    public static final int VERTICAL = 1;//竖屏
    public static final int HORIZONTAL = 0;//横屏

    public static final int AUTO_PLAY_VIDEO = 1;


    public static String USER_ID;


    public static String AD_PROCESS_AD = "zy_AdProcess_ad_";        //广告日志
    public static String AD_PROCESS_INIT = "zy_AdProcess_init_";    //初始化

}
