/*
 * Data part of ZyConfigBean. Each list is null when the reply leaves it out, and splash entries
 * use the same ZyAdBean type as an ad list.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

/**
 * adinfo lists the platforms to initialise, splash the splash ads to cache.
 */
public class ZyConfigDataBean {

    private ArrayList<ZyConfigAdBean> adinfo;
    private ArrayList<ZyAdBean> splash;

    public ArrayList<ZyConfigAdBean> getAdinfo() {
        return adinfo;
    }

    public ArrayList<ZyAdBean> getSplash() {
        return splash;
    }
}
