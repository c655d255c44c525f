/** Stand-in for the Sigmob SDK's WindAdOptions: the app id and key handed to WindAds.startWithOptions. */
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
