/*
 * Holds app-wide ad settings: channel, default level and page, debug switch, server region and
 * keys. page starts null; each config bean sets its own empty page.
 */
package com.rentebex.shooter.ad;

import com.zy.advert.basics.extra.ServerType;

public class ZyConstant {

    //设置渠道
    public static final int CHANNEL = 50001;

    //默认的广告关卡和位置
    public static int level = 0;
    public static String page;

    public static final boolean DEBUG = true;

    public static final ServerType SERVER_TYPE = ServerType.DOMESTIC;

    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UM_MSG_KEY = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String APP_KEY = "YOUR_APP_KEY";
}
