package com.zy.advert.polymers.polymer.config;

public class ConfigFlagHolder {
    private static final ConfigFlagHolder instance = new ConfigFlagHolder();
    private boolean enabled;

    public static ConfigFlagHolder getInstance() {
        return instance;
    }

    private ConfigFlagHolder() {
    }
    boolean isEnabled() {
        return enabled;
    }
}
