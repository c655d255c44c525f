/*
 * Top-level reply for one ad type's list: a result code and a data part that holds the ads.
 */
package com.zy.advert.basics.configs.adconfigbean;

/**
 * The ad server's answer to /ad/getAdList for one ad type. Only code "200" counts as a list.
 */
public class ZyAdListBean {

    private String code;
    private ZyAdListDataBean data;

    public String getCode() {
        return code;
    }

    public ZyAdListDataBean getData() {
        return data;
    }
}
