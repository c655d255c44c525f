package com.zy.advert.basics.extra;

/**
 * 本次数据来源服务器类型  是开发？ 海外？ 国内？
 */
public enum ServerType {
    /**
     * DOMESTIC is what ZyInitInfo reports when no init info has been cached yet.
     */
    TEST,
    DOMESTIC,//国内
    OVERSEAS//海外
}
