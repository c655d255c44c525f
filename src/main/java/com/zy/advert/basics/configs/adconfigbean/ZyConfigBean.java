/*
 * Top-level init reply: a result code, a message that explains it, and the data part with the
 * platforms and splash ads.
 */
package com.zy.advert.basics.configs.adconfigbean;

/**
 * The ad server's answer to /ad/initad. Only code "200" counts as a config.
 */
public class ZyConfigBean {

    private String code;
    private String msg;
    private ZyConfigDataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ZyConfigDataBean getData() {
        return data;
    }
}
