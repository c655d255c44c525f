package com.zy.advert.basics.configs;

/**
 * ad tools platform
 */
public class AdToolsPlatform {

    //appFly 统计
    public static final String APP_FLY = "appFly";
    //国内的util
    public static final String DOMESTIC_UTIL = "domesticUtil";
    //U盟统计
    public static final String UM = "um";
    //Um push
    public static final String UM_PUSH = "umPush";

}
