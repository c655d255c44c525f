/*
 * Data part of a ZyAdListBean: the ads, or null when absent.
 */
package com.zy.advert.basics.configs.adconfigbean;

import java.util.ArrayList;

public class ZyAdListDataBean {

    private ArrayList<ZyAdBean> adinfo;

    public ArrayList<ZyAdBean> getAdinfo() {
        return adinfo;
    }
}
