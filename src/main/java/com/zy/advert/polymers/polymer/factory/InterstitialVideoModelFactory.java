/*
 * Registry of full-screen video interstitial models keyed by platform. It is filled once at class
 * load for the SDKs IntegrationChecker reports, and getModel returns the shared instance or null.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.polymers.gdt.ADIntersVideoTwoVOfGdt;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.sigmob.ad.ZyIntersVideoSigMob;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;
import com.zy.mintegral.ZyIntersVideoOfMintegral;

import java.util.HashMap;
import java.util.Map;

public class InterstitialVideoModelFactory {

    /**
     * Its instances are created separately from the video map in InterstitialModelFactory, so the
     * two factories never hand out the same object for a platform.
     */
    private static final Map<String, ADInterstitialModels> models;
    static {
        models = new HashMap<>();
        if (IntegrationChecker.isAdSdk("toutiao")) {
            models.put("toutiao", new AdFullInterstitialModelOfTT());
        }
        if (IntegrationChecker.isAdSdk("gdt")) {
            models.put("gdt", new ADIntersVideoTwoVOfGdt());
        }
        if (IntegrationChecker.isAdSdk("sigmob")) {
            models.put("sigmob", new ZyIntersVideoSigMob());
        }
        if (IntegrationChecker.isAdSdk("mintegral")) {
            models.put("mintegral", new ZyIntersVideoOfMintegral());
        }
    }

    public static ADInterstitialModels getModel(String platform) {
        // An empty, null or unregistered platform key yields null.
        if (TextUtils.isEmpty(platform) || !models.containsKey(platform)) {
            return null;
        }
        return models.get(platform);
    }

}
