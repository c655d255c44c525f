/*
 * Two fixed banner sizes; BANNER_320_50 is the smaller one.
 */
package com.zy.advert.basics.configs;

/**
 * Banner sizes the game can ask for. BANNER_320_100 gets the taller container and request.
 */
public enum ZyBannerSize {
    BANNER_320_50,
    BANNER_320_100
}
