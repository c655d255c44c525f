/*
 * Read-only pair of platform name and app key, one for each entry of ZyConfigDataBean's adinfo.
 */
package com.zy.advert.basics.configs.adconfigbean;

/**
 * One platform of the init config: its name and the app key its agent parses.
 */
public class ZyConfigAdBean {

    private String adname;
    private String appkey;

    public String getAdname() {
        return adname;
    }

    public String getAppkey() {
        return appkey;
    }
}
