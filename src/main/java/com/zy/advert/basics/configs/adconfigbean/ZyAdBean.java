/*
 * Holds one ad entry from an ad list or a splash list. Every field but adType is only read here,
 * so their values come from the parsed response.
 */
package com.zy.advert.basics.configs.adconfigbean;

/**
 * One ad of a list: platform name, keys, order (higher goes first) and, for interstitials, the
 * original type that picks the full-screen video model. adType is set by the client.
 */
public class ZyAdBean {

    private String name;
    private String app_key;
    private String placement_id;
    private String ad_media;
    /**
     * A boxed Double, so an entry without an order leaves it null rather than 0.
     */
    private Double order;
    private String original_type;
    private String adType;

    public String getName() {
        return name;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public String getAd_media() {
        return ad_media;
    }

    public Double getOrder() {
        return order;
    }

    public String getOriginal_type() {
        return original_type;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
