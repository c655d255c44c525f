/*
 * Keeps two registries of interstitial models keyed by platform: one for standard interstitials
 * and one for full-screen video interstitials. Each is filled once at class load, only with SDKs
 * that IntegrationChecker finds. getModel and getVideoModel look up their own map and return null
 * for an empty or unregistered key.
 */
package com.zy.advert.polymers.polymer.factory;

import android.text.TextUtils;

import com.zy.advert.basics.models.ADInterstitialModels;
import com.zy.advert.polymers.gdt.ADIntersTwoVOfGdt;
import com.zy.advert.polymers.polymer.integration.IntegrationChecker;
import com.zy.advert.polymers.sigmob.ad.ZyIntersVideoSigMob;
import com.zy.advert.polymers.ttad.AdFullInterstitialModelOfTT;
import com.zy.advert.polymers.ttad.AdIntersOneOfTT;
import com.zy.mintegral.ZyIntersOfMintegral;
import com.zy.mintegral.ZyIntersVideoOfMintegral;

import java.util.HashMap;
import java.util.Map;

public class InterstitialModelFactory {

    private static final Map<String, ADInterstitialModels> models;
    /**
     * A platform can appear in both maps with different model classes, so the caller picks the
     * lookup that fits the ad form.
     */
    private static final Map<String, ADInterstitialModels> videoModels;
    static {
        models = new HashMap<>();
        videoModels = new HashMap<>();
        if (IntegrationChecker.isAdSdk("gdt")) {
            models.put("gdt", new ADIntersTwoVOfGdt());
        }
        if (IntegrationChecker.isAdSdk("toutiao")) {
            models.put("toutiao", new AdIntersOneOfTT());
        }
        if (IntegrationChecker.isAdSdk("mintegral")) {
            models.put("mintegral", new ZyIntersOfMintegral());
        }
        //全屏
        if (IntegrationChecker.isAdSdk("toutiao")) {
            videoModels.put("toutiao", new AdFullInterstitialModelOfTT());
        }
        if (IntegrationChecker.isAdSdk("sigmob")) {
            videoModels.put("sigmob", new ZyIntersVideoSigMob());
        }
        if (IntegrationChecker.isAdSdk("mintegral")) {
            videoModels.put("mintegral", new ZyIntersVideoOfMintegral());
        }
    }

    public static ADInterstitialModels getModel(String platform) {
        if (TextUtils.isEmpty(platform) || !models.containsKey(platform)) {
            return null;
        }
        return models.get(platform);
    }

    /**
     * Same null rules as getModel, but over the video map, so a platform present only in the
     * standard map returns null here.
     */
    public static ADInterstitialModels getVideoModel(String platform) {
        if (TextUtils.isEmpty(platform) || !videoModels.containsKey(platform)) {
            return null;
        }
        return videoModels.get(platform);
    }
}
