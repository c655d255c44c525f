/*
 * Singleton holding a privacy flag that starts false and is read in this package through
 * isPrivacyShowing().
 */
package com.zy.advert.polymers.polymer.config;

public class ConfigFlagHolder {
    private static final ConfigFlagHolder instance = new ConfigFlagHolder();
    private boolean privacyShowing;

    public static ConfigFlagHolder getInstance() {
        return instance;
    }

    private ConfigFlagHolder() {
    }
    boolean isPrivacyShowing() {
        return privacyShowing;
    }
}
